// Stand-in for the Dropbox Core client's app key pair; the local DropboxAPI stand-in needs no key.
package com.dropbox.client2.session;

public class AppKeyPair {

    public AppKeyPair(String key, String secret) {
    }
}
