// Stand-in for the Dropbox Core client (DropboxAPI): the "Dropbox" store is a local folder, named
// by the system property "dropbox.stub.dir" (default <java.io.tmpdir>/dropbox-stub). Paths are taken
// with or without a leading "/"; a missing path throws DropboxServerException "Not Found".
package com.dropbox.client2;

import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.exception.DropboxServerException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

public class DropboxAPI<SESS> {

    /**
     * The session is ignored in this stub, unlike the Dropbox client, which uses it to authorize
     * each request.
     */
    public DropboxAPI(SESS session) {
    }

    public interface UploadRequest {
    }

    public static class Entry {
        public String path;
        public List<Entry> contents = new ArrayList<Entry>();
    }

    public Entry putFileOverwrite(String path, InputStream is, long length, ProgressListener listener) throws DropboxException {
        File f = file(path);
        f.getParentFile().mkdirs();
        try {
            Files.copy(is, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new DropboxException(e.toString());
        }
        return entry(path);
    }

    /**
     * parentRev is ignored and the file is always overwritten in this stub, unlike the Dropbox
     * client, which renames the upload when parentRev is not the latest revision.
     */
    public Entry putFile(String path, InputStream is, long length, String parentRev, ProgressListener listener) throws DropboxException {
        return putFileOverwrite(path, is, length, listener);
    }

    /** Lists the direct children of a folder as "/<folder>/<name>", sorted by name. */
    public Entry metadata(String path, int fileLimit, String hash, boolean list, String rev) throws DropboxException {
        // fileLimit, hash and rev are ignored in this stub, and the Entry carries only path and
        // contents, unlike the Dropbox client, whose Entry also gives fields such as size and
        // revision.
        Entry entry = entry(path);
        String[] names = existing(path).list();
        if (list && names != null) {
            java.util.Arrays.sort(names);
            for (String name : names) entry.contents.add(entry(path + "/" + name));
        }
        return entry;
    }

    public Entry getFile(String path, String rev, OutputStream os, ProgressListener listener) throws DropboxException {
        try {
            Files.copy(existing(path).toPath(), os);
            os.flush();
        } catch (IOException e) {
            throw new DropboxException(e.toString());
        }
        return entry(path);
    }

    public void delete(String path) throws DropboxException {
        delete(existing(path));
    }

    private static void delete(File f) {
        File[] children = f.listFiles();
        if (children != null) for (File c : children) delete(c);
        f.delete();
    }

    private static String clean(String path) {
        return path.replaceAll("/+", "/").replaceAll("^/|/$", "");
    }

    private static Entry entry(String path) {
        Entry e = new Entry();
        e.path = "/" + clean(path);
        return e;
    }

    private static File file(String path) {
        String dir = System.getProperty("dropbox.stub.dir", System.getProperty("java.io.tmpdir") + "/dropbox-stub");
        return new File(dir, clean(path));
    }

    private static File existing(String path) throws DropboxServerException {
        File f = file(path);
        if (!f.exists()) throw new DropboxServerException("Not Found");
        return f;
    }
}
