/*
 * Builds a plain-text share intent whose body is the caption, then the share URL, then a localized
 * email footer, each block separated by a blank line, and starts it with the localized email
 * subject.
 */
package com.calravel.pma.feature.share.view;

import static com.calravel.commons.lang.LangUtils.isNotEmpty;

import android.content.Context;

import com.calravel.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class ShareHandlerGeneric implements ShareHandler {

    @Override
    public void share(@NotNull Context c, @Nullable CharSequence caption, @Nullable String shareUrl) {
        // Subject and footer come from resources, so the email text follows the device locale.
        String subj = c.getString(R.string.shareCaptionEmail_subject);
        String emailPostfix = c.getString(R.string.shareCaptionEmail_footer);
        if (isNotEmpty(shareUrl)) {
            // The URL goes above the footer. With URL "u" and footer "f" the tail becomes
            // "u\n\nf".
            emailPostfix = shareUrl + "\n\n" + emailPostfix;
        }
        // A null or empty caption leaves only the URL-and-footer block, so the body never starts
        // with blank lines.
        String body = isNotEmpty(caption)
                ? caption + "\n\n" + emailPostfix
                : emailPostfix;
        // The URL is already inside the body, so null is passed and the joiner skips it. No
        // chooser wraps the intent.
        c.startActivity(ShareUtils.createShareIntent(subj, body, null));
    }
}
