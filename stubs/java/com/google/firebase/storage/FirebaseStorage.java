/*
 * Stand-in for Firebase Storage: a small working object store in memory, keyed by bucket and
 * path, that lives as long as the process (the real one is a server that can't be reached here).
 */
package com.google.firebase.storage;

import java.util.HashMap;
import java.util.Map;

public class FirebaseStorage {
    /** Every bucket's objects, by "bucket/path". */
    public static final Map<String, byte[]> objects = new HashMap<>();

    private final String bucket;

    private FirebaseStorage(String bucket) {
        this.bucket = bucket;
    }

    /** url is gs://bucket. */
    public static FirebaseStorage getInstance(String url) {
        return new FirebaseStorage(url.replaceFirst("^gs://", ""));
    }

    public StorageReference getReference() {
        return new StorageReference(bucket, "");
    }
}
