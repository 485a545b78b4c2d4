/*
 * Copies a file byte for byte through an 8 KB buffer, truncating and overwriting the destination;
 * the enum has no constants and serves only as a holder for the static method.
 */
package com.calravel.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public enum FileUtils {
    ;

  private static final String TAG = "FileUtils";
  private static final int BUFFER_SIZE = 8192;

  public static void copyFile(File src, File dst) throws IOException {
    // Checked up front so a missing source is reported with its path before the destination is
    // opened and truncated.
    if (src.exists() == false) {
      throw new IOException("File does not exist: " + src.getPath());
    }

    FileInputStream inputStream = new FileInputStream(src);
    FileOutputStream outputStream = new FileOutputStream(dst, false);

    try {
      byte[] buffer = new byte[BUFFER_SIZE];
      int noOfBytes;
      while ((noOfBytes = inputStream.read(buffer, 0, BUFFER_SIZE)) != -1) {
        outputStream.write(buffer, 0, noOfBytes);
      }

      outputStream.flush();
    }
    catch (IOException e) {
      // The original exception is replaced by a message naming both paths; its cause is not
      // attached.
      throw new IOException("Cannot copy file " + src.getPath() + " to " + dst.getPath());
    }
    finally {
      try {
        inputStream.close();
        outputStream.close();
      }
      catch (IOException e) {
        // Close failures are only logged and never rethrown, so a completed copy still returns
        // normally.
        LogUtils.e(TAG, "Cannot close files");
      }
    }
  }
}
