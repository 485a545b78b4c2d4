/*
 * Delivers a Bitmap for an image URL through a callback, looking first in an in-memory
 * WeakHashMap, then in an app-private file named by EncryptionUtils.md5 of the URL, and finally
 * downloading with Httpx. The map is created lazily on the first fetch and every access to it
 * holds the DrawableCache class lock, because downloads run on the AsyncTask thread pool. A memory
 * hit calls the handler synchronously on the caller's thread; otherwise the handler runs later in
 * onPostExecute. A freshly downloaded bitmap is both written to disk and put in the map, while one
 * read back from disk is returned without being added to the map.
 */
package com.calravel.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.google.common.io.Closeables;
import com.calravel.App;
import com.calravel.commons.connection.http.Httpx;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.WeakHashMap;

public class DrawableCache {

  public static final String TAG = "DrawableCache";
  /**
   * Keys are held weakly, so an entry can vanish once no other strong reference to its URL string
   * remains; a later fetch then falls back to disk or network.
   */
  private static WeakHashMap<String, Bitmap> bitmapCacheMap;

  public interface DrawableHandler {
    void handle(Bitmap bitmap);
  }

  private static class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {

    private DrawableHandler handler;

    public DownloadImageTask(DrawableHandler handler) {
      this.handler = handler;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
      Bitmap bitmap = null;
      String imageURL = params[0];
      InputStream is = null;

      try {
        // Disk is checked before the network; a null result, from a missing or undecodable file,
        // triggers the download.
        bitmap = loadBitmapFromDisk(imageURL);
        if (bitmap == null) {
          is = Httpx.getInputStream(imageURL);
          bitmap = BitmapFactory.decodeStream(is);
          if (bitmap != null) {
            saveBitmapToDisk(bitmap, imageURL);
            // Same lock as in fetchDrawble, since this runs on a pool thread while lookups may run
            // on others.
            synchronized (DrawableCache.class) {
              bitmapCacheMap.put(imageURL, bitmap);
            }
          }
        }
      } catch (Throwable e) {
        // Any Throwable, including decode or out-of-memory errors, is only logged, so the handler
        // can receive null.
        Log.e(TAG, String.format("Failed to download %s", imageURL), e);
      } finally {
        Closeables.closeQuietly(is);
      }

      return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
      // onPostExecute runs on the main thread; a null handler means the result only warms the
      // caches.
      if (handler != null) {
        handler.handle(result);
      }
    }
  }

  public static void fetchDrawble(String imagePath, DrawableHandler handler) {
    boolean cached;
    Bitmap cachedBitmap = null;
    synchronized (DrawableCache.class) {
      if (bitmapCacheMap == null) {
        bitmapCacheMap = new WeakHashMap<String, Bitmap>();
      }
      // The containsKey and get run under one lock so the entry cannot change between them; only
      // non-null bitmaps are stored, so a hit is never null.
      cached = bitmapCacheMap.containsKey(imagePath);
      if (cached) {
        cachedBitmap = bitmapCacheMap.get(imagePath);
      }
    }

    if (cached) {
      if (handler != null) {
        handler.handle(cachedBitmap);
      }
    } else {
      // THREAD_POOL_EXECUTOR lets several fetches run in parallel; two fetches for the same
      // uncached URL each start their own task.
      new DownloadImageTask(handler).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, imagePath);
    }
  }

  private static Bitmap loadBitmapFromDisk(String url) {
    Bitmap result = null;
    FileInputStream fis = null;

    try {
      // The file name is the same md5 key that saveBitmapToDisk writes under; a missing file is
      // expected on first use and only logged.
      fis = App.ctx().openFileInput(EncryptionUtils.md5(url));
    } catch (FileNotFoundException e) {
      Log.v(TAG, "Can't load image from disk");
      e.printStackTrace();
    }

    if (fis != null) {
      // decodeStream returns null for unreadable contents, which sends the caller on to the
      // network.
      result = BitmapFactory.decodeStream(fis);

      try {
        fis.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }

    return result;
  }

  private static void saveBitmapToDisk(Bitmap bitmap, String url) {
    FileOutputStream fos = null;

    try {
      fos = App.ctx().openFileOutput(EncryptionUtils.md5(url), Context.MODE_PRIVATE);
      // PNG is lossless, so the quality value 100 has no effect; the file is private to the app.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
    } catch (FileNotFoundException e) {
      Log.v(TAG, "Can't save image to disk");
      e.printStackTrace();
    }

    try {
      // fos is still null if opening failed; the true flag makes close log and swallow any
      // IOException.
      Closeables.close(fos, true);
    } catch (IOException e) {
      // ignored: exceptions are swallowed on close
    }
  }
}
