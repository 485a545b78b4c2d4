/*
 * share shortens a non-empty link with UrlUtils and builds the e-mail in the callback, or builds
 * it at once when there is no link. sendEmail puts the fixed subject and the composed body into a
 * mailto: ACTION_SENDTO intent.
 */
package com.calravel.pma.feature.share.view;

import static com.calravel.commons.lang.LangUtils.isNotEmpty;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.calravel.R;
import com.calravel.commons.android.app.Ctx;
import com.calravel.utils.UrlUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Hands the message to an e-mail app: the caption, the shortened link and the app's footer in the body.
 */
class ShareHandlerEmail implements ShareHandler {

    @Override
    public void share(@NotNull Context c, @Nullable CharSequence caption, @Nullable String shareUrl) {
        if (isNotEmpty(shareUrl)) {
            // Shortening runs with the activity behind the context, and the e-mail is built only
            // when the short link comes back.
            UrlUtils.shorten(Ctx.activity(c), shareUrl, shareUrlShort -> sendEmail(c, caption, shareUrlShort));
        } else {
            sendEmail(c, caption, null);
        }
    }

    private static void sendEmail(@NotNull Context c, @Nullable CharSequence caption, @Nullable String shareUrl) {
        String subject = c.getString(R.string.shareCaptionEmail_subject);
        String footer = c.getString(R.string.shareCaptionEmail_footer);
        if (isNotEmpty(shareUrl)) {
            footer = shareUrl + "\n\n" + footer;
        }
        // With caption "Hi" and link "u", the body is "Hi", a blank line, "u", a blank line and
        // then the footer; with neither, it is the footer alone.
        String body = isNotEmpty(caption)
                ? caption + "\n\n" + footer
                : footer;
        // The mailto: URI has no address, so the user enters the recipients, and ACTION_SENDTO
        // limits the choice to apps that handle mailto.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                .putExtra(Intent.EXTRA_SUBJECT, subject)
                .putExtra(Intent.EXTRA_TEXT, body);
        // startActivity throws ActivityNotFoundException when no app handles the intent.
        c.startActivity(intent);
    }
}
