/*
 * Adapts a plain InputStream to ExoPlayer's DataSource interface so the player can pull bytes from
 * it. open only records the requested Uri and reports an unknown length. read passes straight
 * through to the wrapped stream. close clears the Uri and leaves the wrapped stream open.
 */
package com.calravel.player.live;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class InputStreamDataSource implements DataSource {

    private static final String TAG = "InputStreamDataSource";

    private final InputStream inputStream;
    private Uri uri;

    public InputStreamDataSource(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    @Override
    public void addTransferListener(TransferListener transferListener) {

    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        uri = dataSpec.uri;

        // -1 is ExoPlayer's C.LENGTH_UNSET, which tells the player the total length is unknown.
        return -1;
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        return Collections.emptyMap();
    }

    @Override
    public void close() throws IOException {

        uri = null;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {

        // Returns whatever the wrapped stream returns, including -1 at its end, which is also
        // ExoPlayer's C.RESULT_END_OF_INPUT.
        return inputStream.read(b, off, len);
    }

    @Override
    public Uri getUri() {
        return uri;
    }
}
