/* Stand-in for Firebase Storage (see FirebaseStorage). */
package com.google.firebase.storage;

import android.util.Log;

import com.google.android.gms.tasks.Task;

/**
 * Reads and writes FirebaseStorage.objects under "bucket/path" keys and answers at once, where the
 * real class talks to the storage server.
 */
public class StorageReference {
    private final String bucket;
    private final String path;

    StorageReference(String bucket, String path) {
        this.bucket = bucket;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        return new StorageReference(bucket, path.isEmpty() ? pathString : path + "/" + pathString);
    }

    public UploadTask putBytes(byte[] bytes) {
        FirebaseStorage.objects.put(bucket + "/" + path, bytes.clone());
        Log.i("FirebaseStorage", "putBytes gs://" + bucket + "/" + path + " " + bytes.length + " bytes");
        return new UploadTask(new UploadTask.TaskSnapshot(bytes.length));
    }

    /** Fails when nothing is stored there, or when the object is larger than maxDownloadSizeBytes. */
    public Task<byte[]> getBytes(long maxDownloadSizeBytes) {
        byte[] bytes = FirebaseStorage.objects.get(bucket + "/" + path);
        Log.i("FirebaseStorage", "getBytes gs://" + bucket + "/" + path + (bytes == null ? " not found" : " " + bytes.length + " bytes"));
        if (bytes == null) {
            return new Task<>(null, new StorageException(StorageException.ERROR_OBJECT_NOT_FOUND, "Object does not exist at location."));
        }
        if (bytes.length > maxDownloadSizeBytes) {
            return new Task<>(null, new StorageException(StorageException.ERROR_UNKNOWN, "the maximum allowed buffer size was exceeded."));
        }
        return new Task<>(bytes.clone(), null);
    }
}
