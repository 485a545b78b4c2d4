package com.calravel.pra.common.android;

import android.content.Context;
import android.util.Log;

import com.calravel.commons.android.app.Ctx;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Reading of the app's asset files as text (UTF-8).
 */
public final class Assets {

  private static final String TAG = "Assets";

  private Assets() {}

  public static String read( final Context context, final String path ) throws IOException {
    try ( InputStream in = context.getAssets().open( path ) ) {
      final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      final byte[] buffer = new byte[ 8192 ];
      for ( int n; ( n = in.read( buffer ) ) > 0; ) {
        bytes.write( buffer, 0, n );
      }
      return bytes.toString( StandardCharsets.UTF_8.name() );
    }
  }

  /**
   * @return the asset's text, or an empty string when it can't be read
   */
  public static String readQuietly( final Context context, final String path ) {
    try {
      return read( context, path );
    } catch ( IOException e ) {
      Log.e( TAG, "Can't read asset " + path, e );
      return "";
    }
  }

  /**
   * @return the script of the asset as one line (its lines trimmed and joined by spaces, blank ones left out),
   * for a "javascript:" URL; an empty string when it can't be read
   */
  public static String loadJsAsOneliner( final String path ) {
    final StringBuilder script = new StringBuilder();
    try ( BufferedReader reader = new BufferedReader(
        new InputStreamReader( Ctx.get().getAssets().open( path ), StandardCharsets.UTF_8 ) ) ) {
      for ( String line; ( line = reader.readLine() ) != null; ) {
        line = line.trim();
        if ( !line.isEmpty() ) {
          if ( script.length() > 0 ) {
            script.append( ' ' );
          }
          script.append( line );
        }
      }
    } catch ( IOException e ) {
      Log.e( TAG, "Can't read asset " + path, e );
      return "";
    }
    return script.toString();
  }
}
