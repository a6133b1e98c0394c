// Stand-in for the Dropbox Core client's Android session; the local DropboxAPI stand-in needs no sign-in.
package com.dropbox.client2.android;

import com.dropbox.client2.session.AppKeyPair;

public class AndroidAuthSession {

    public AndroidAuthSession(AppKeyPair appKeyPair) {
    }

    public void setOAuth2AccessToken(String accessToken) {
    }
}
