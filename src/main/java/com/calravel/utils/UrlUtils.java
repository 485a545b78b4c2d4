package com.calravel.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.Nullable;

import com.calravel.R;
import com.calravel.commons.android.app.Ctx;
import com.calravel.commons.func.Consumer;
import com.calravel.commons.lang.LangUtils;
import com.calravel.pra.urlshortener.UrlShortener;
import com.calravel.pra.urlshortener.bitly.BitlyUrlShortener;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

public final class UrlUtils {

  private static final String TAG = "UrlUtils";

  private static UrlShortener shortener;

  private UrlUtils() {}

  /**
   * The file name of the URL's last path segment, without its extension,
   * e.g. "station_logo" for "https://host/images/station_logo.png?v=2".
   */
  public static String getImageName(String url) {
    String segment = Uri.parse(url).getLastPathSegment();
    if (segment == null) {
      return "";
    }
    int dot = segment.lastIndexOf('.');
    return dot > 0 ? segment.substring(0, dot) : segment;
  }

  /**
   * Shortens the URL with the station's Bitly account in the background, showing a progress dialog
   * over the activity meanwhile, and hands the short URL to the callback on the main thread.
   * When no Bitly access token is configured or the shortening fails, the callback gets the URL as it is.
   */
  public static void shorten(@Nullable Activity activity, String url, Consumer<String> callback) {
    final UrlShortener urlShortener = getShortener();
    if (urlShortener == null) {
      callback.accept(url);
      return;
    }
    final ProgressDialog progress = activity != null ? DialogUtils.showProgressDialog(activity) : null;
    Single.fromCallable(() -> urlShortener.shorten(url))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(shortUrl -> {
          dismiss(progress);
          callback.accept(shortUrl);
        }, error -> {
          Log.w(TAG, "Can't shorten " + url, error);
          dismiss(progress);
          callback.accept(url);
        });
  }

  @Nullable
  private static synchronized UrlShortener getShortener() {
    if (shortener == null) {
      String token = Ctx.str(R.string.bitly__access_token);
      if (LangUtils.isNotEmpty(token)) {
        shortener = new BitlyUrlShortener(token);
      }
    }
    return shortener;
  }

  private static void dismiss(@Nullable ProgressDialog progress) {
    if (progress != null) {
      progress.dismiss();
    }
  }
}
