/*
 * Opens the Twitter tweet composer, prefilled with a caption and an optional shortened link. With
 * a URL, the link is shortened first; the caption is truncated to fit a 140-char budget and the
 * link is appended after a space. Without a URL the caption is posted untouched.
 */
package com.calravel.pma.feature.share.view;

import static com.calravel.commons.lang.LangUtils.isNotEmpty;

import android.content.Context;

import com.calravel.commons.android.app.Ctx;
import com.calravel.utils.UrlUtils;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class ShareHandlerTwitter implements ShareHandler {
    /**
     * Character budget for the caption plus the link.
     */
    private static final int MAX_TWITTER_LENGTH = 140;

    @Override
    public void share(@NotNull Context c, @Nullable CharSequence captionPrefix, @Nullable String shareUrl) {
        if (captionPrefix == null) {
            captionPrefix = "";
        }
        if (isNotEmpty(shareUrl)) {
            // The parameter is reassigned above, so the lambda needs an effectively final copy.
            CharSequence finalCaptionPrefix = captionPrefix;
            UrlUtils.shorten(Ctx.activity(c), shareUrl, shareUrlShort -> {
                CharSequence captionOrSubject = truncateTwitterMsgIfNeeded(finalCaptionPrefix, shareUrlShort);
                // The link goes after a single space, which is the extra 1 subtracted in
                // truncateTwitterMessage.
                String twitterMessageWithLinkUnderneath = captionOrSubject + " " + shareUrlShort;
                updateTwitterStatus(c, twitterMessageWithLinkUnderneath);
            });
        } else {
            // With no URL there is no length check, so a long caption is passed through in full.
            updateTwitterStatus(c, captionPrefix.toString());
        }
    }

    @NotNull
    private static CharSequence truncateTwitterMsgIfNeeded(@NotNull CharSequence captionPrefix, @Nullable String shareUrl) {
        // Truncates only when caption length plus URL length reaches 140. A sum of 139 is kept,
        // giving 140 chars once the space is added.
        return !isTwitterMessageNotLong(captionPrefix, shareUrl)
                ? truncateTwitterMessage(captionPrefix, shareUrl)
                : captionPrefix;
    }

    @NotNull
    private static CharSequence truncateTwitterMessage(@NotNull CharSequence captionPrefix, @Nullable String shareUrl) {
        // Reserves five chars for the ellipsis, although only a single "…" char is appended.
        int TWITTER_ELLIPSIS_LENGTH = 5;
        // Example: with a 23-char link the caption is cut to 140 - 23 - 1 - 5 = 111 chars plus
        // "…". The final tweet is 111 + 1 + 1 + 23 = 136 chars.
        return captionPrefix.subSequence(0, MAX_TWITTER_LENGTH - shareUrl.length() - 1 - TWITTER_ELLIPSIS_LENGTH) + "\u2026";
    }

    private static boolean isTwitterMessageNotLong(@NotNull CharSequence captionPrefix, String shareUrl) {
        return captionPrefix.length() + shareUrl.length() < MAX_TWITTER_LENGTH;
    }

    /**
     * Uses the composer's show(), which presents the prepared text for the user to edit and post.
     */
    private void updateTwitterStatus(@NotNull Context c, @NotNull String caption) {
        new TweetComposer.Builder(c)
                .text(caption)
                .show();
    }
}
