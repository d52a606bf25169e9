/*
 * Stand-in for Firebase Storage (see FirebaseStorage): an upload that has finished when it is
 * made. Its progress is reported once, at the end; it is never paused.
 */
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;

public class UploadTask extends Task<UploadTask.TaskSnapshot> {
    public static class TaskSnapshot {
        private final long totalByteCount;

        TaskSnapshot(long totalByteCount) {
            this.totalByteCount = totalByteCount;
        }

        public long getTotalByteCount() {
            return totalByteCount;
        }
    }

    UploadTask(TaskSnapshot snapshot) {
        super(snapshot, null);
    }

    public UploadTask addOnProgressListener(OnProgressListener<? super TaskSnapshot> listener) {
        post(() -> listener.onProgress(getResult()));
        return this;
    }

    public UploadTask addOnPausedListener(OnPausedListener<? super TaskSnapshot> listener) {
        return this;
    }
}
