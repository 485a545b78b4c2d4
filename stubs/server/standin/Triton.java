/*
 * Server stand-in (stubs/server) for Triton Digital's streaming, which pma/feature/triton calls: the provisioning
 * of a mount at playerservices.streamtheworld.com/api/livestream?mount={mount} (its live_stream_config,
 * data/triton/{mount}.xml), and the streaming server that the answer names (live.streamtheworld.com): the mount's
 * stream with sideband metadata at /{mount}{streamSuffix} (the clip data/triton/{mount}.wav looped as the media
 * host's live streams are, named by {mount}.txt), the session's sideband metadata at /{mount}{metadataSuffix}
 * (the server-sent events of data/triton/{mount}.events, sent when the session connects, then the connection is
 * kept open), and the VAST documents of the ads that they announce at /vast/{id}.xml (data/triton/vast/). The
 * suffixes are those of the mount's provisioning.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Triton {
    private static final Pattern SUFFIX = Pattern.compile("(stream|metadata)Suffix=\"([^\"]*)\"");
    /** How often a session's open metadata connection gets a comment line, and for how long at most. */
    private static final long KEEP_ALIVE_MS = 5000;
    private static final int KEEP_ALIVES = 120;

    void handle(String host, HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (host.equals(StandIn.TRITON_PROVISIONING)) {
            String mount = StandIn.param(StandIn.params(ex.getRequestURI().getRawQuery()), "mount");
            if (path.equals("/api/livestream") && mount != null && mount.matches("\\w+")
                    && StandIn.file("triton/" + mount + ".xml").isFile()) {
                StandIn.send(ex, 200, "application/xml", StandIn.read("triton/" + mount + ".xml"));
            } else {
                StandIn.send(ex, 404, "text/plain", "No such mount: " + mount);
            }
            return;
        }
        if (path.matches("/vast/\\w+\\.xml") && StandIn.file("triton" + path).isFile()) {
            StandIn.send(ex, 200, "application/xml", StandIn.read("triton" + path));
            return;
        }
        File[] mounts = StandIn.file("triton").listFiles((dir, name) -> name.endsWith(".xml"));
        for (File provisioning : mounts == null ? new File[0] : mounts) {
            String mount = provisioning.getName().replace(".xml", "");
            Matcher suffix = SUFFIX.matcher(StandIn.read("triton/" + provisioning.getName()));
            while (suffix.find()) {
                if (path.equals("/" + mount + suffix.group(2))) {
                    if (suffix.group(1).equals("stream")) {
                        Media.stream(ex, "triton/" + mount, "wav");
                    } else {
                        events(ex, mount);
                    }
                    return;
                }
            }
        }
        StandIn.send(ex, 404, "text/plain", "Not found");
    }

    /** The session's sideband metadata: the mount's events, then comment lines while the listener stays. */
    private static void events(HttpExchange ex, String mount) throws IOException {
        byte[] events = StandIn.read("triton/" + mount + ".events").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/event-stream; charset=utf-8");
        ex.sendResponseHeaders(200, 0);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(events);
            out.flush();
            for (int i = 0; i < KEEP_ALIVES; i++) {
                Thread.sleep(KEEP_ALIVE_MS);
                out.write(":\n".getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
        } catch (IOException listenerLeft) {
            // the session was stopped
        } catch (InterruptedException stopping) {
            Thread.currentThread().interrupt();
        }
    }
}
