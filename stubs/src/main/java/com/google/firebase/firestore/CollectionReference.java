// Stand-in for Firebase's CollectionReference (in-memory, for running the app without Firebase).
package com.google.firebase.firestore;

public class CollectionReference extends Query {
    CollectionReference(FirebaseFirestore db, String path) {
        super(db, path);
    }

    /** A reference with a new random 20-character id; nothing is written. */
    public DocumentReference document() {
        return new DocumentReference(db, path, FirebaseFirestore.randomId(20));
    }

    public DocumentReference document(String id) {
        return new DocumentReference(db, path, id);
    }
}
