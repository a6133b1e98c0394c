// Stand-in for the Dropbox Core client's server error: the local DropboxAPI stand-in throws it with
// the reason "Not Found" for a path that does not exist.
package com.dropbox.client2.exception;

public class DropboxServerException extends DropboxException {

    public String reason;

    public DropboxServerException(String reason) {
        super(reason);
        this.reason = reason;
    }
}
