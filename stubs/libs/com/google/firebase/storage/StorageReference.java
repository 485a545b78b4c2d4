// Stand-in for Firebase Storage's StorageReference (firebase-storage is not served by the registry):
// a path in the bucket kept under the app's files dir (see FirebaseStorage).
package com.google.firebase.storage;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class StorageReference {

    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    @NonNull
    public StorageReference child(@NonNull String pathString) {
        String child = pathString.replaceAll("/+", "/").replaceAll("^/|/$", "");
        return new StorageReference(storage, path.isEmpty() ? child : path + "/" + child);
    }

    @NonNull
    public String getName() {
        int slash = path.lastIndexOf('/');
        return slash < 0 ? path : path.substring(slash + 1);
    }

    @NonNull
    public String getPath() {
        return "/" + path;
    }

    @NonNull
    public String getBucket() {
        return storage.getBucket();
    }

    /** Writes the bytes to this path; the task ends with the stored object's metadata or a StorageException. */
    @NonNull
    public UploadTask putBytes(@NonNull byte[] bytes) {
        final UploadTask task = new UploadTask();
        final byte[] content = bytes.clone();
        FirebaseStorage.WORKER.execute(() -> {
            File file = storage.fileOf(path);
            try {
                if (path.isEmpty()) {
                    throw new IOException("Cannot upload to the root of the bucket");
                }
                File dir = file.getParentFile();
                if (!dir.isDirectory() && !dir.mkdirs()) {
                    throw new IOException("Cannot create " + dir);
                }
                try (OutputStream out = new FileOutputStream(file)) {
                    out.write(content);
                }
                task.succeed(new UploadTask.TaskSnapshot(new StorageMetadata(this, file)));
            } catch (IOException e) {
                task.fail(new StorageException("An unknown error occurred, please check the server response.", e));
            }
        });
        return task;
    }

    /** The metadata of the object stored at this path; fails with a StorageException when there is none. */
    @NonNull
    public Task<StorageMetadata> getMetadata() {
        final TaskCompletionSource<StorageMetadata> source = new TaskCompletionSource<>();
        FirebaseStorage.WORKER.execute(() -> {
            File file = storage.fileOf(path);
            if (!path.isEmpty() && file.isFile()) {
                source.setResult(new StorageMetadata(this, file));
            } else {
                source.setException(new StorageException("Object does not exist at location.", null));
            }
        });
        return source.getTask();
    }

    @NonNull
    @Override
    public String toString() {
        return "gs://" + storage.getBucket() + "/" + path;
    }
}
