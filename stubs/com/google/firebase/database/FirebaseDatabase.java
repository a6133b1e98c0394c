// Stand-in for the Firebase Realtime Database client: values are kept as files in a local folder,
// named by the system property "firebase.stub.dir" (default <java.io.tmpdir>/firebase-stub).
package com.google.firebase.database;

public class FirebaseDatabase {

    private static final FirebaseDatabase instance = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference("");
    }
}
