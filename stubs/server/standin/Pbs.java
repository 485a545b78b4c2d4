/*
 * Server stand-in (stubs/server) for the PBS services, in the JSON forms of the app's DTOs:
 * the TV schedule (tvss.services.pbs.org/tvss/{callSign}/day/{yyyyMMdd}/, pma/feature/pbs/tvss/data/net/dto),
 * Media Manager (media.services.pbs.org/api/v1/..., pma/feature/pbs/mm/data/net/dto) and MVault
 * memberships (mvault.services.pbs.org/api/{station}/memberships/filter/active?email=..., MvaultImpl).
 * Answers come from data/pbs: a day's schedule per call sign (the same every day), one file per Media
 * Manager path, one file per member's e-mail address. Media Manager's assets are one file each (data/pbs/mm/assets),
 * the asset's resource with its parent_tree: an asset's path answers it, and the lists of assets, assets/?... by its
 * query and a show's or season's assets/, are made of those files.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Pbs {
    private static final String JSON = "application/json";
    private static final Pattern TVSS = Pattern.compile("/tvss/([^/]+)/day/(\\d{8})/?");
    private static final Pattern MVAULT = Pattern.compile("/api/([^/]+)/memberships/filter/active/?");
    private static final Pattern SAFE = Pattern.compile("[A-Za-z0-9._@+-]+");
    private static final Pattern ASSET = Pattern.compile("assets/[^/]+");
    private static final Pattern ASSETS_OF = Pattern.compile("(?:shows|seasons)/([^/]+)/assets");
    private static final Pattern ID = Pattern.compile("\"id\":\\s*\"([^\"]+)\"");
    private static final Pattern OBJECT_TYPE = Pattern.compile("\"object_type\":\\s*\"([^\"]+)\"");
    /** The queries by which Media Manager's assets/ chooses the assets of a show, an episode or a special */
    private static final String[] PARENT_IDS = {"show-id", "episode-id", "special-id"};

    void handle(String host, HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Matcher m;
        if (host.equals(StandIn.TVSS) && (m = TVSS.matcher(path)).matches()) {
            schedule(ex, m.group(1));
        } else if (host.equals(StandIn.MEDIA_MANAGER) && path.startsWith("/api/v1/")) {
            if (StandIn.requireBasic(ex, "Media Manager")) {
                String name = path.substring("/api/v1/".length()).replaceAll("/+$", "");
                Matcher of = ASSETS_OF.matcher(name);
                if (name.equals("assets") || of.matches()) {
                    assets(ex, StandIn.params(ex.getRequestURI().getRawQuery()), of.matches() ? of.group(1) : null);
                } else {
                    answer(ex, name.isEmpty() ? null : "pbs/mm/" + name + ".json",
                            ASSET.matcher(name).matches() ? "{\"data\": %s, \"links\": {}}" : "%s", "{\"detail\": \"Not found.\"}");
                }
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
        answer(ex, SAFE.matcher(callSign).matches() ? "pbs/tvss/" + callSign + ".json" : null, "%s",
                "{\"errors\": \"Unknown call sign " + callSign + "\"}");
    }

    /**
     * A page of the asset files: with a parent, the show's or season's own (its parent_tree is that show or season);
     * else those whose parent tree (the asset's parent, then its season and show) holds one of the ids asked for by
     * each of show-id, episode-id and special-id. Either way only the asset types asked for (type), if any, in the
     * order asked for (sort: an attribute, "-" first for the latest first).
     */
    private static void assets(HttpExchange ex, Map<String, List<String>> query, String parent) throws IOException {
        File[] files = StandIn.file("pbs/mm/assets").listFiles();
        Arrays.sort(files);
        List<String> page = new ArrayList<>();
        for (File file : files) {
            String asset = StandIn.read("pbs/mm/assets/" + file.getName());
            List<String> tree = new ArrayList<>();
            for (Matcher id = ID.matcher(asset.substring(asset.indexOf("\"parent_tree\""))); id.find(); ) {
                tree.add(id.group(1));
            }
            boolean chosen = parent != null ? tree.indexOf(parent) == 0
                    : Arrays.stream(PARENT_IDS).allMatch(name -> !query.containsKey(name) || query.get(name).stream().anyMatch(tree::contains));
            Matcher type = OBJECT_TYPE.matcher(asset);
            if (chosen && (!query.containsKey("type") || type.find() && query.get("type").contains(type.group(1)))) {
                page.add(asset.trim());
            }
        }
        String sort = StandIn.param(query, "sort");
        if (sort != null) {
            Pattern field = Pattern.compile("\"" + Pattern.quote(sort.replaceFirst("^-", "")) + "\":\\s*\"([^\"]*)\"");
            Comparator<String> order = Comparator.comparing(asset -> {
                Matcher value = field.matcher(asset);
                return value.find() ? value.group(1) : "";
            });
            page.sort(sort.startsWith("-") ? order.reversed() : order);
        }
        StandIn.send(ex, 200, JSON, "{\"data\": [" + String.join(", ", page) + "], \"links\": {\"next\": null}}");
    }

    /** The data file in the form given (%s: the file's text), else notFound with 404 */
    private static void answer(HttpExchange ex, String file, String form, String notFound) throws IOException {
        File f = file == null || file.contains("..") ? null : StandIn.file(file);
        if (f != null && f.isFile()) {
            StandIn.send(ex, 200, JSON, String.format(form, StandIn.read(file)));
        } else {
            StandIn.send(ex, 404, JSON, notFound);
        }
    }
}
