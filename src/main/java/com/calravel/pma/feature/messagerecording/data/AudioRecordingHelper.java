/*
 * Maps MediaRecorder output-format constants to file-name extensions and builds recording files in
 * the app's external cache directory. The table is filled once, when the class loads. Formats that
 * are added only on API 26 and above are absent on older devices. Any format missing from the
 * table gets a fallback extension from extensionPartFor.
 */
package com.calravel.pma.feature.messagerecording.data;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Build;
import android.util.SparseArray;

import java.io.File;

public final class AudioRecordingHelper {
    private static final SparseArray<String> FILE_EXTENSIONS_MAP = createFileExtensionMap();

    private AudioRecordingHelper() {}

    private static SparseArray<String> createFileExtensionMap() {
        final SparseArray<String> map =  new SparseArray<>();
        map.put(MediaRecorder.OutputFormat.AAC_ADTS,"aac");
        map.put(MediaRecorder.OutputFormat.AMR_NB,"amr");
        map.put(MediaRecorder.OutputFormat.AMR_WB,"awb");
        map.put(MediaRecorder.OutputFormat.MPEG_4,"m4a");
        map.put(MediaRecorder.OutputFormat.THREE_GPP,"3gp");
        // MPEG_2_TS and WEBM are mapped only on API 26 and above, so on older devices
        // extensionPartFor returns the fallback for them.
        if (Build.VERSION.SDK_INT >= 26) {
            map.put(MediaRecorder.OutputFormat.MPEG_2_TS,"ts");
            map.put(MediaRecorder.OutputFormat.WEBM,"webm");
        }
        map.put(MediaRecorder.OutputFormat.DEFAULT,"default.m4a");
        return map;
    }

    /**
     * getExternalCacheDir can return null when external storage is unavailable. In that case File
     * treats fileName as a plain relative path.
     */
    public static File file(Context context, String fileName) {
        return new File(context.getExternalCacheDir(), fileName);
    }

    /**
     * Never returns null, because any format missing from the table yields "unknown.m4a".
     */
    public static String extensionPartFor(int outputFormat) {
        final String extension = extensionFor(outputFormat);
        return extension == null ? "unknown.m4a" : extension;
    }

    private static String extensionFor(int outputFormat) {
        return FILE_EXTENSIONS_MAP.get(outputFormat);
    }
}
