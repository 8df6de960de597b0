// Stand-in for Firebase's WriteBatch (in-memory, for running the app without Firebase).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WriteBatch {
    private final FirebaseFirestore db;
    private final List<Runnable> ops = new ArrayList<>();

    WriteBatch(FirebaseFirestore db) {
        this.db = db;
    }

    public WriteBatch set(DocumentReference ref, Object data) {
        Map<String, Object> doc = FirebaseFirestore.toDocument(data); // captured now, like the SDK
        ops.add(() -> db.write(ref.collection, ref.id, doc));
        return this;
    }

    public WriteBatch delete(DocumentReference ref) {
        ops.add(() -> db.remove(ref.collection, ref.id));
        return this;
    }

    /**
     * Unlike the SDK, a committed batch can still be changed and committed again here, replaying
     * every op.
     */
    public Task<Void> commit() {
        synchronized (db) {
            for (Runnable op : ops) op.run();
        }
        return Tasks.forResult(null);
    }
}
