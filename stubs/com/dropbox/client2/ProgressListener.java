// Stand-in for the Dropbox Core client's progress callback; the local DropboxAPI stand-in never calls it.
package com.dropbox.client2;

public abstract class ProgressListener {

    public abstract void onProgress(long bytes, long total);

    public long progressInterval() {
        return 500;
    }
}
