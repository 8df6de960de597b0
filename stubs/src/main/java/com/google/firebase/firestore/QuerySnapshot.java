// Stand-in for Firebase's QuerySnapshot (in-memory, for running the app without Firebase).
package com.google.firebase.firestore;

import java.util.Iterator;
import java.util.List;

public class QuerySnapshot implements Iterable<QueryDocumentSnapshot> {
    private final List<QueryDocumentSnapshot> docs;

    QuerySnapshot(List<QueryDocumentSnapshot> docs) {
        this.docs = docs;
    }

    public int size() {
        return docs.size();
    }

    @Override
    public Iterator<QueryDocumentSnapshot> iterator() {
        return docs.iterator();
    }
}
