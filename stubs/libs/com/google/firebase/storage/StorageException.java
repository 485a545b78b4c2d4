// Stand-in for Firebase Storage's StorageException (firebase-storage is not served by the registry):
// the failure that the stand-in's tasks end with.
package com.google.firebase.storage;

import androidx.annotation.Nullable;

public class StorageException extends Exception {

    StorageException(String message, @Nullable Throwable cause) {
        super(message, cause);
    }
}
