// Stand-in for Firebase Storage (com.google.firebase:firebase-storage), which the registry does not serve.
// It keeps the files in the app's files dir on this machine, under firebase-storage/<bucket>/<path>,
// and answers through Play services Tasks, as the callers (account deletion upload) expect.
package com.google.firebase.storage;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.firebase.FirebaseApp;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FirebaseStorage {

    static final Executor WORKER = Executors.newSingleThreadExecutor();

    private final File root;
    private final String bucket;

    private FirebaseStorage(Context context, String bucket) {
        this.bucket = bucket;
        this.root = new File(new File(context.getFilesDir(), "firebase-storage"), bucket);
    }

    /** The storage of the default FirebaseApp's bucket. */
    @NonNull
    public static FirebaseStorage getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        String bucket = app.getOptions().getStorageBucket();
        if (bucket == null || bucket.isEmpty()) {
            throw new IllegalStateException("FirebaseApp was not initialized with a bucket name.");
        }
        // Each call makes a new instance in this stub; Firebase Storage keeps one per app and
        // bucket.
        return new FirebaseStorage(app.getApplicationContext(), bucket);
    }

    /** The storage of the bucket named by {@code url} ("gs://bucket" or "bucket"). */
    @NonNull
    public static FirebaseStorage getInstance(@NonNull String url) {
        String bucket = url.startsWith("gs://") ? url.substring(5) : url;
        while (bucket.endsWith("/")) {
            bucket = bucket.substring(0, bucket.length() - 1);
        }
        if (bucket.isEmpty()) {
            throw new IllegalArgumentException("The storage Uri could not be parsed: " + url);
        }
        return new FirebaseStorage(FirebaseApp.getInstance().getApplicationContext(), bucket);
    }

    @NonNull
    public StorageReference getReference() {
        return new StorageReference(this, "");
    }

    String getBucket() {
        return bucket;
    }

    File fileOf(String path) {
        return new File(root, path);
    }
}
