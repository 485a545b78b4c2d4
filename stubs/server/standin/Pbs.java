/*
 * Server stand-in (stubs/server) for the PBS services, in the JSON forms of the app's DTOs:
 * the TV schedule (tvss.services.pbs.org/tvss/{callSign}/day/{yyyyMMdd}/, pma/feature/pbs/tvss/data/net/dto),
 * Media Manager (media.services.pbs.org/api/v1/..., pma/feature/pbs/mm/data/net/dto) and MVault
 * memberships (mvault.services.pbs.org/api/{station}/memberships/filter/active?email=..., MvaultImpl).
 * Answers come from data/pbs: a day's schedule per call sign (the same every day), one file per Media
 * Manager path, one file per member's e-mail address.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Pbs {
    private static final String JSON = "application/json";
    private static final Pattern TVSS = Pattern.compile("/tvss/([^/]+)/day/(\\d{8})/?");
    private static final Pattern MVAULT = Pattern.compile("/api/([^/]+)/memberships/filter/active/?");
    private static final Pattern SAFE = Pattern.compile("[A-Za-z0-9._@+-]+");

    void handle(String host, HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Matcher m;
        if (host.equals(StandIn.TVSS) && (m = TVSS.matcher(path)).matches()) {
            schedule(ex, m.group(1));
        } else if (host.equals(StandIn.MEDIA_MANAGER) && path.startsWith("/api/v1/")) {
            if (StandIn.requireBasic(ex, "Media Manager")) {
                String name = path.substring("/api/v1/".length()).replaceAll("/+$", "");
                answer(ex, name.isEmpty() ? null : "pbs/mm/" + name + ".json", "{\"detail\": \"Not found.\"}");
            }
        } else if (host.equals(StandIn.MVAULT) && MVAULT.matcher(path).matches()) {
            if (StandIn.requireBasic(ex, "MVault")) {
                String email = StandIn.param(StandIn.params(ex.getRequestURI().getRawQuery()), "email");
                String file = email == null ? null : "pbs/mvault/" + email.toLowerCase() + ".json";
                if (file != null && SAFE.matcher(email).matches() && StandIn.file(file).isFile()) {
                    StandIn.send(ex, 200, JSON, StandIn.read(file));
                } else {
                    StandIn.send(ex, 200, JSON, "{\"errors\": \"No active membership found for " + email + "\"}");
                }
            }
        } else {
            StandIn.send(ex, 404, JSON, "{\"detail\": \"Not found.\"}");
        }
    }

    /** The day's TV schedule of a call sign, as tvss and RadioBookmark's relay send it. */
    static void schedule(HttpExchange ex, String callSign) throws IOException {
        answer(ex, SAFE.matcher(callSign).matches() ? "pbs/tvss/" + callSign + ".json" : null,
                "{\"errors\": \"Unknown call sign " + callSign + "\"}");
    }

    private static void answer(HttpExchange ex, String file, String notFound) throws IOException {
        File f = file == null || file.contains("..") ? null : StandIn.file(file);
        if (f != null && f.isFile()) {
            StandIn.send(ex, 200, JSON, StandIn.read(file));
        } else {
            StandIn.send(ex, 404, JSON, notFound);
        }
    }
}
