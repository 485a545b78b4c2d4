package com.calravel.pma.common.imageloader;

import android.net.Uri;

import com.calravel.Constants;

/**
 * URLs of images scaled by the image resizer service ({@link Constants#RESIZER_URL}): the original
 * image's URL goes in the {@code url} query parameter, with the wanted width and height in pixels and
 * the JPEG quality (1-100), e.g. {@code RESIZER_URL?url=https%3A%2F%2Fhost%2Fa.jpg&w=250&h=250&q=100}.
 */
public final class Resizer {

    private static final String PARAM_URL = "url";
    private static final String PARAM_WIDTH = "w";
    private static final String PARAM_HEIGHT = "h";
    private static final String PARAM_QUALITY = "q";

    private static final int DEFAULT_QUALITY = 100;

    /** How the image is placed in the wanted size when its aspect ratio differs. */
    public enum ImageJustify {
        /** Scaled to fit, neither cropped nor aligned. */
        NONE
    }

    private Resizer() {}

    public static String createResizerUri(int width, int height, String url) {
        return getResizedImageUrl(width, height, DEFAULT_QUALITY, ImageJustify.NONE, url);
    }

    public static String getResizedImageUrl(int width, int height, int quality, ImageJustify justify, String url) {
        // ImageJustify.NONE, the only placement there is, is the resizer's default: no parameter for it
        return Uri.parse(Constants.RESIZER_URL).buildUpon()
                .appendQueryParameter(PARAM_URL, url)
                .appendQueryParameter(PARAM_WIDTH, String.valueOf(width))
                .appendQueryParameter(PARAM_HEIGHT, String.valueOf(height))
                .appendQueryParameter(PARAM_QUALITY, String.valueOf(quality))
                .build()
                .toString();
    }

    /**
     * @return the original image's URL when the URL is one of the resizer's, otherwise the URL itself
     */
    public static String getThisOrOriginalUrl(String url) {
        if (url == null || !url.startsWith(Constants.RESIZER_URL)) {
            return url;
        }
        String original = Uri.parse(url).getQueryParameter(PARAM_URL);
        return original != null ? original : url;
    }
}
