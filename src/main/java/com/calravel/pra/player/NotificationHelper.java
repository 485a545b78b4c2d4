/*
 * Keeps the title, text, playing flag and artwork that feed the media session, and republishes
 * them when playback controls change. As a standard-controls view it drives a notification
 * presenter. goPlay fills the text from live mode or from the current on-demand segment, while
 * goPause only clears the playing flag. update merges its non-null arguments into the cached
 * fields and starts an asynchronous load of resized artwork when the URL changes. It republishes
 * at once with the old or default art, and again when the image arrives.
 */
package com.calravel.pra.player;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;

import com.google.common.base.Strings;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.calravel.App;
import com.calravel.R;
import com.calravel.commons.android.app.Ctx;
import com.calravel.commons.lang.LangUtils;
import com.calravel.pma.common.imageloader.Resizer;
import com.calravel.pma.feature.player.presenter.PlayerControlPresenterForNotification;
import com.calravel.pra.player.service.MediaSessionHelper;
import com.calravel.rbm.data.Segment;

public class NotificationHelper implements Player.View.StandardControls {

    private static final String TAG = "NotificationHelper";

    String mTitle = "";
    String mText = "";
    Boolean mIsPlaying = false;
    String mImageUrl = "";
    Bitmap mCachedImageBitmap;

    private static Bitmap defaultArtImage;

    private final Player.Presenter mPresenter = new PlayerControlPresenterForNotification(
        this, null, null, null
    );

    @Override
    public void goStart() {
        // unused
    }

    @Override
    public void goPlay() {
        if (App.getAudioService().isLiveMode()) {
            // Nulls keep the current title, text and image, so in live mode only the playing flag
            // changes.
            update(null, null, null, true);
        } else {
            Segment segment = App.getAudioService().getSegment();
            update(
                    segment.isNewsFeed() ? "News" : "On Demand",
                    Strings.nullToEmpty(segment.getTitle()),
                    Strings.nullToEmpty(segment.getImageUrl()), true
            );
        }
    }

    @Override
    public void goPause() {
        update(null, null, null, false);
    }

    @Override
    public void showDisabledPause() {
        // skip
    }

    @Override
    public void goStop() {
        // skip
    }

    public Player.Presenter getPresenter() {
        return mPresenter;
    }

    public void update(final String topText, final String bottomText, String imageUrl, final Boolean isPlaying) {
        if (topText != null) {
            mTitle = topText;
        }
        if (bottomText != null) {
            mText = bottomText;
        }
        if (isPlaying != null) {
            mIsPlaying = isPlaying;
        }

        Log.d(TAG, "imageUrl = " + imageUrl);

        // A new non-null URL replaces the cached one: an empty URL drops the bitmap, and any other
        // URL triggers a load at 250 by 250.
        if (!LangUtils.equals(imageUrl, mImageUrl) && imageUrl != null) {
            mImageUrl = imageUrl;

            if (imageUrl.isEmpty()) {
                mCachedImageBitmap = null;
            } else {
                final String resizedUrl = resize(imageUrl);
                ImageLoader.getInstance().loadImage(resizedUrl, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                        // check that image is still required
                        if (!LangUtils.equals(Resizer.getThisOrOriginalUrl(imageUri), mImageUrl)) {
                            return;
                        }
                        // Reaching here means the loaded URI, mapped back to its original URL,
                        // still matches mImageUrl; a load for a superseded image returns above.
                        mCachedImageBitmap = bitmap;
                        updateMediaSession(mTitle, mText, mImageUrl, mCachedImageBitmap);
                    }
                });
            }
        } else {
            // Either the URL is unchanged or it is null: null clears both the URL and the bitmap,
            // while an unchanged URL keeps the cached bitmap.
            if (imageUrl == null) {
                mImageUrl = "";
                mCachedImageBitmap = null;
            }
        }

        // Publishes immediately, so the session shows the default art until an asynchronous load
        // completes.
        updateMediaSession(mTitle, mText, mImageUrl, mCachedImageBitmap);
    }

    static void updateMediaSession(CharSequence title, CharSequence text, String imageUrl, final Bitmap albumArt) {
        final Player audioService = App.getAudioService();
        // Live mode passes -1 as the duration instead of asking the player.
        final long duration = audioService.isLiveMode() ? -1 : audioService.getDuration();
        Bitmap albumArtFinal = (albumArt == null ? getDefaultArtImage() : albumArt);
        MediaSessionHelper.updateMediaSessionIfNeeded(title, text, duration, imageUrl, albumArtFinal);
    }

    private static Bitmap getDefaultArtImage() {
        int appIconResId = getAppIconId();

        // The default art is decoded once and cached in a static field shared by every instance.
        if (defaultArtImage == null) {
            defaultArtImage = BitmapFactory.decodeResource(Ctx.res(), appIconResId);
        }

        return defaultArtImage;
    }

    @SuppressWarnings("SameParameterValue")
    private static String resize(String url) {
        final int size = 250;
        return Resizer.getResizedImageUrl(size, size, 100, Resizer.ImageJustify.NONE, url);
    }

    public static int getAppIconId() {
        return R.drawable.default_album_art;
    }

}
