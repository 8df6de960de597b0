// Stand-in for Firebase's QueryDocumentSnapshot (in-memory, for running the app without Firebase).
package com.google.firebase.firestore;

import java.util.Map;

/** A snapshot returned by a query; it always exists. */
public class QueryDocumentSnapshot extends DocumentSnapshot {
    QueryDocumentSnapshot(String id, Map<String, Object> data) {
        super(id, data);
    }
}
