package com.calravel.pma.common.gms.tasks;

import android.util.Log;

import com.google.android.gms.tasks.Task;

/**
 * Helpers for Play services Tasks.
 */
public final class GmsTasks {

    private static final String TAG = "GmsTasks";

    private GmsTasks() {}

    /** Logs the task's outcome: its result at debug level, its failure as a warning. */
    public static <T> void addDebugLogging(Task<T> task) {
        task.addOnSuccessListener(result -> Log.d(TAG, "Task " + task + " succeeded: " + result))
            .addOnFailureListener(e -> Log.w(TAG, "Task " + task + " failed", e));
    }
}
