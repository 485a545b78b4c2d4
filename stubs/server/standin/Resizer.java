/*
 * Server stand-in (stubs/server) for the image resizer (Constants.RESIZER_URL, resize.mediahub.example/resizer/,
 * see pma/common/imageloader/Resizer): the stand-in has no image scaler, so it answers with the original image
 * (the url parameter) as its host sends it, whatever width, height and quality are asked for. The original is
 * fetched over plain HTTP from the stand-in itself (every host the app's data names is one of its hosts).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URI;

final class Resizer {

    void handle(HttpExchange ex) throws IOException {
        String original = StandIn.param(StandIn.params(ex.getRequestURI().getRawQuery()), "url");
        if (!ex.getRequestURI().getPath().startsWith("/resizer") || original == null || !original.matches("https?://.*")) {
            StandIn.send(ex, 404, "text/plain", "Not found");
            return;
        }
        URI uri = URI.create(original.replaceFirst("^https:", "http:"));
        HttpURLConnection c = (HttpURLConnection) uri.toURL().openConnection(Proxy.NO_PROXY);
        try {
            int code = c.getResponseCode();
            try (InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream()) {
                StandIn.send(ex, code, c.getContentType(), in == null ? new byte[0] : in.readAllBytes());
            }
        } catch (IOException unreachable) {
            StandIn.send(ex, 502, "text/plain", "Original image not reached: " + unreachable);
        } finally {
            c.disconnect();
        }
    }
}
