// Stand-in for a Firebase Realtime Database reference: setValue writes String.valueOf(value), UTF-8,
// to the file at this reference's path (e.g. "X-28 Casas/<key>/Email") under the folder that
// FirebaseDatabase's stand-in names.
package com.google.firebase.database;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class DatabaseReference {

    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(path.isEmpty() ? pathString : path + "/" + pathString);
    }

    public void setValue(Object value) {
        String dir = System.getProperty("firebase.stub.dir", System.getProperty("java.io.tmpdir") + "/firebase-stub");
        File f = new File(dir, path);
        f.getParentFile().mkdirs();
        try {
            Files.write(f.toPath(), String.valueOf(value).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
