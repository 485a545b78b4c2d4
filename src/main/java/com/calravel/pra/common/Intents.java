/*
 * Builds an e-mail intent from optional parts; each null argument leaves its extra out, so callers
 * pass only what they have.
 */
package com.calravel.pra.common;

import android.content.Intent;
import android.net.Uri;

import androidx.annotation.Nullable;

public final class Intents {

  private Intents() {}

  /**
   * An intent to send an e-mail with an e-mail app; the attachment, if any, is granted for reading.
   */
  public static Intent email( @Nullable final String message,
                              @Nullable final String[] recipients,
                              @Nullable final String[] cc,
                              @Nullable final String[] bcc,
                              @Nullable final String subject,
                              @Nullable final Uri attachment ) {
    // The message/rfc822 type limits the handlers to apps that declare they take e-mail.
    final Intent intent = new Intent( Intent.ACTION_SEND ).setType( "message/rfc822" );
    if ( recipients != null ) {
      intent.putExtra( Intent.EXTRA_EMAIL, recipients );
    }
    if ( cc != null ) {
      intent.putExtra( Intent.EXTRA_CC, cc );
    }
    if ( bcc != null ) {
      intent.putExtra( Intent.EXTRA_BCC, bcc );
    }
    if ( subject != null ) {
      intent.putExtra( Intent.EXTRA_SUBJECT, subject );
    }
    if ( message != null ) {
      intent.putExtra( Intent.EXTRA_TEXT, message );
    }
    if ( attachment != null ) {
      intent.putExtra( Intent.EXTRA_STREAM, attachment );
      // Without this flag the receiving app could not open an attachment given as a content URI
      // that it has no permission of its own to read.
      intent.addFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION );
    }
    return intent;
  }
}
