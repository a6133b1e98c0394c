// Stand-in for the Dropbox Core client's base exception, thrown by the local DropboxAPI stand-in.
package com.dropbox.client2.exception;

public class DropboxException extends Exception {

    public DropboxException(String message) {
        super(message);
    }
}
