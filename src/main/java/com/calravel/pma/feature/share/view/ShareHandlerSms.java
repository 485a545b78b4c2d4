/*
 * Opens the device SMS composer, prefilled with a caption and share URL that together fit in one
 * 160-character message. When a URL is present it is first shortened through UrlUtils, and the
 * composer starts from the shortening callback. Without a URL the composer starts immediately.
 */
package com.calravel.pma.feature.share.view;

import static com.calravel.commons.lang.LangUtils.isEmpty;
import static com.calravel.commons.lang.LangUtils.isNotEmpty;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.calravel.commons.android.app.Ctx;
import com.calravel.utils.UrlUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class ShareHandlerSms implements ShareHandler {
    /**
     * Budget for the whole sms_body text, counted in Java chars.
     */
    private static final int MAX_SMS_LENGTH = 160;

    @Override
    public void share(@NotNull Context c, @Nullable CharSequence captionPrefix, @Nullable String shareUrl) {
        // Normalising to "" lets createCaptions measure the caption length without null checks.
        if (captionPrefix == null) {
            captionPrefix = "";
        }
        if (isNotEmpty(shareUrl)) {
            // The parameter is reassigned above, so the lambda needs an effectively final copy.
            CharSequence finalCaptionPrefix = captionPrefix;
            // The composer opens only when this callback fires with the shortened URL, so the SMS
            // app appears after the shortening step.
            UrlUtils.shorten(Ctx.activity(c), shareUrl, shareUrlShort -> {
                // An "sms:" URI with no recipient opens the composer and leaves the addressee for
                // the user to choose.
                final Intent smsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:"));
                smsIntent.putExtra("sms_body", createCaptions(finalCaptionPrefix, shareUrlShort));
                startSms(c, smsIntent);
            });
        } else {
            final Intent smsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:"));
            // shareUrl is null or empty here, so createCaptions adds no URL part.
            smsIntent.putExtra("sms_body", createCaptions(captionPrefix, shareUrl));
            startSms(c, smsIntent);
        }
    }

    private static void startSms(@NotNull Context c, Intent smsIntent) {
        try {
            c.startActivity(smsIntent);
        } catch (ActivityNotFoundException e) {
            // No app available to send it; ignore it.
        }
    }

    /**
     * The URL always survives whole and only the caption is cut. Example: a 200-char caption and a
     * 20-char URL give a URL part of 21 chars (with its leading blank). 221 > 160 adds an
     * ellipsis, freeSpace = 160 - 21 - 1 = 138, and the result is 138 + 1 + 21 = 160 chars.
     */
    private static String createCaptions(@NotNull CharSequence captionPrefix, @Nullable String shareUrl) {
        String shareUrlWithLeadBlank = isEmpty(shareUrl)
                ? ""
                : " " + shareUrl;

        String url = shareUrlWithLeadBlank;
        // The ellipsis is added only when caption plus URL would exceed the limit. Text of exactly
        // 160 chars is kept as is.
        String ellipsis = captionPrefix.length() + url.length() > MAX_SMS_LENGTH
                ? "\u2026"
                : "";
        int freeSpace = MAX_SMS_LENGTH - url.length() - ellipsis.length();
        CharSequence caption = freeSpace < captionPrefix.length()
                ? captionPrefix.subSequence(0, freeSpace)
                : captionPrefix;
        return caption + ellipsis + url;
    }
}
