// Stand-in for Firebase's DocumentReference (in-memory, for running the app without Firebase).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DocumentReference {
    final FirebaseFirestore db;
    final String collection;
    final String id;

    DocumentReference(FirebaseFirestore db, String collection, String id) {
        this.db = db;
        this.collection = collection;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    String path() {
        return collection + "/" + id;
    }

    public Task<DocumentSnapshot> get() {
        return Tasks.forResult(new DocumentSnapshot(id, db.read(collection, id)));
    }

    public Task<Void> set(Object data) {
        db.write(collection, id, FirebaseFirestore.toDocument(data));
        return Tasks.forResult(null);
    }

    /**
     * The field name is stored as one literal key, whereas Firestore reads a dotted name as a path
     * into nested maps.
     */
    public Task<Void> update(String field, Object value) {
        if (!db.updateField(collection, id, field, value)) {
            return Tasks.forException(new IllegalStateException("NOT_FOUND: No document to update: " + path()));
        }
        return Tasks.forResult(null);
    }

    public Task<Void> delete() {
        db.remove(collection, id);
        return Tasks.forResult(null);
    }

    public CollectionReference collection(String name) {
        return new CollectionReference(db, path() + "/" + FirebaseFirestore.trimSlashes(name));
    }
}
