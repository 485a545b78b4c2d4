/*
 * Server stand-in (stubs/server) for the RadioBookmark station API at www.radiobookmark.com, in the forms
 * that the app's parsers read (rbm/impl, rbm/api, dao/AndroidPullStationsDAO, AndroidPullBookmarksDAO):
 * stations and station groups, programs and segments, schedules, segment search, the account
 * (/user.xml: registration, login with a check of the password, update), bookmarks, and the
 * PBS-schedule substitute under /api/v3/. Stations, programs, schedules and the first accounts come
 * from data/rbm; accounts and bookmarks that the app writes are kept in memory.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

final class Rbm {
    private static final String XML = "application/xml";
    private static final Pattern STATION = Pattern.compile("/v2/stations/(\\d+)\\.xml");
    private static final Pattern STATION_PART = Pattern.compile("/v2/stations/(\\d+)/(progseg|programs|schedules)\\.xml");
    private static final Pattern PROGRAM_SEGMENTS = Pattern.compile("/v2/programs/(\\d+)/segments\\.xml");
    private static final Pattern BOOKMARK_ACTION = Pattern.compile("/bookmarks/(\\d+)/(trash|share)\\.xml");
    private static final Pattern PBS_SCHEDULE = Pattern.compile("/api/v3/pbsschedule/([^/]+)/day/(\\d{8})/?");

    /** Accounts by login: their fields as the app sends them (login, password, email, ...). */
    private final Map<String, Map<String, String>> users = new LinkedHashMap<>();
    private final Map<String, List<Element>> bookmarks = new LinkedHashMap<>();
    private final Document bookmarkDoc = Xml.newDocument();
    private final AtomicInteger nextBookmarkId = new AtomicInteger(1);

    Rbm() {
        try {
            for (Element user : Xml.children(Xml.parse(StandIn.read("rbm/users.xml")).getDocumentElement(), "user")) {
                users.put(Xml.text(user, "login"), fields(user));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, List<String>> q = StandIn.params(ex.getRequestURI().getRawQuery());
        String method = ex.getRequestMethod();
        Matcher m;
        if (path.equals("/stations.xml")) {
            xml(ex, Xml.wrap("stations", stations(null, q)));
        } else if (path.equals("/v2/station_group.xml")) {
            Element station = station(StandIn.param(q, "station_id"));
            if (station == null) {
                notFound(ex);
            } else {
                xml(ex, Xml.wrap("stations", stations(Xml.text(station, "station-group"), q)));
            }
        } else if ((m = STATION.matcher(path)).matches()) {
            Element station = station(m.group(1));
            if (station == null) {
                notFound(ex);
            } else {
                filterStreams(station, q);
                xml(ex, station);
            }
        } else if ((m = STATION_PART.matcher(path)).matches()) {
            if (station(m.group(1)) == null) {
                notFound(ex);
            } else if (m.group(2).equals("schedules")) {
                xml(ex, Xml.parse(StandIn.read("rbm/schedules/" + m.group(1) + ".xml")));
            } else {
                xml(ex, Xml.wrap("programs", programs(m.group(1), q)));
            }
        } else if (path.equals("/programs.xml")) {
            xml(ex, Xml.wrap("programs", programs(null, q)));
        } else if ((m = PROGRAM_SEGMENTS.matcher(path)).matches()) {
            List<Element> found = new ArrayList<>();
            for (Element p : programs(null, q)) {
                if (m.group(1).equals(Xml.text(p, "id"))) {
                    found.add(p);
                }
            }
            if (found.isEmpty()) {
                notFound(ex);
            } else {
                xml(ex, found.get(0));
            }
        } else if (path.equals("/v2/segments/search.xml")) {
            xml(ex, Xml.wrap("segments", search(q)));
        } else if (path.equals("/user.xml")) {
            user(ex, method);
        } else if (path.equals("/bookmarks.xml") || BOOKMARK_ACTION.matcher(path).matches()) {
            bookmarks(ex, path, method, q);
        } else if ((m = PBS_SCHEDULE.matcher(path)).matches()) {
            // the PBS TV schedule as RadioBookmark relays it, behind the app's API key
            if (StandIn.requireBasic(ex, "RadioBookmark API")) {
                Pbs.schedule(ex, m.group(1));
            }
        } else {
            notFound(ex);
        }
    }

    // ---- stations, programs, schedules ----

    private static Element station(String id) throws IOException {
        File file = StandIn.file("rbm/stations/" + id + ".xml");
        return id != null && id.matches("\\d+") && file.isFile() ? Xml.parse(StandIn.read("rbm/stations/" + id + ".xml")).getDocumentElement() : null;
    }

    /** Stations of the group (all when group is null), with the streams of the accepted media types. */
    private static List<Element> stations(String group, Map<String, List<String>> q) throws IOException {
        List<Element> result = new ArrayList<>();
        String[] files = StandIn.file("rbm/stations").list();
        Arrays.sort(files);
        for (String name : files) {
            Element station = station(name.replace(".xml", ""));
            if (group == null || group.equals(Xml.text(station, "station-group"))) {
                filterStreams(station, q);
                result.add(station);
            }
        }
        return result;
    }

    private static void filterStreams(Element station, Map<String, List<String>> q) {
        List<String> accepted = acceptedTypes(q);
        Element streams = Xml.child(station, "streams");
        if (accepted == null || streams == null) {
            return;
        }
        for (Element stream : Xml.children(streams, "stream")) {
            if (!accepted.contains(String.valueOf(Xml.text(stream, "codec")).toLowerCase(Locale.ROOT))) {
                streams.removeChild(stream);
            }
        }
    }

    /** The media types asked for, as "a,b" or as the parameter repeated; null for any. */
    private static List<String> acceptedTypes(Map<String, List<String>> q) {
        List<String> values = q.get("accepts_media_types");
        String types = values == null ? "" : String.join(",", values);
        return types.isEmpty() ? null : Arrays.asList(types.toLowerCase(Locale.ROOT).split(","));
    }

    /**
     * Programs of the station (of all stations when null) with the accepted media type, each with its
     * segments that aired between start_date and end_date (yyyyMMdd) when those are given.
     */
    private static List<Element> programs(String stationId, Map<String, List<String>> q) throws IOException {
        List<Element> result = new ArrayList<>();
        List<String> accepted = acceptedTypes(q);
        String from = StandIn.param(q, "start_date");
        String to = StandIn.param(q, "end_date");
        String[] files = StandIn.file("rbm/programs").list();
        Arrays.sort(files);
        for (String name : files) {
            if (stationId != null && !name.equals(stationId + ".xml")) {
                continue;
            }
            for (Element program : Xml.children(Xml.parse(StandIn.read("rbm/programs/" + name)).getDocumentElement(), "program")) {
                String type = Xml.text(program, "media-type");
                if (accepted != null && type != null && !accepted.contains(type.toLowerCase(Locale.ROOT))) {
                    continue;
                }
                Element segments = Xml.child(program, "segments");
                if (segments != null && from != null && to != null) {
                    for (Element segment : Xml.children(segments, "segment")) {
                        String day = String.valueOf(Xml.text(segment, "air-date")).replace("-", "");
                        if (day.compareTo(from) < 0 || day.compareTo(to) > 0) {
                            segments.removeChild(segment);
                        }
                    }
                }
                result.add(program);
            }
        }
        return result;
    }

    /** Segments whose title or description holds the search words, each with its program (without segments). */
    private static List<Element> search(Map<String, List<String>> q) throws IOException {
        String words = String.valueOf(StandIn.param(q, "search")).toLowerCase(Locale.ROOT);
        int offset = intParam(q, "offset", 0);
        int limit = intParam(q, "limit", 20);
        List<Element> found = new ArrayList<>();
        for (Element program : programs(null, new LinkedHashMap<>())) {
            Element segments = Xml.child(program, "segments");
            if (segments == null) {
                continue;
            }
            program.removeChild(segments);
            for (Element segment : Xml.children(segments, "segment")) {
                String text = (Xml.text(segment, "title") + " " + Xml.text(segment, "description")).toLowerCase(Locale.ROOT);
                if (text.contains(words)) {
                    segment.appendChild(program.cloneNode(true));
                    found.add(segment);
                }
            }
        }
        return found.subList(Math.min(offset, found.size()), Math.min(offset + limit, found.size()));
    }

    // ---- accounts ----

    private void user(HttpExchange ex, String method) throws IOException {
        if (method.equals("POST")) {
            Map<String, String> user = fields(Xml.parse(StandIn.body(ex)).getDocumentElement());
            String error = check(user, null);
            if (error != null) {
                errors(ex, 400, error);
                return;
            }
            synchronized (users) {
                users.put(user.get("login"), user);
            }
            xml(ex, userXml(user));
            return;
        }
        Map<String, String> current = authenticate(ex);
        if (current == null) {
            errors(ex, 401, "Invalid login or password");
        } else if (method.equals("PUT")) {
            Map<String, String> update = fields(Xml.parse(StandIn.body(ex)).getDocumentElement());
            String error = check(update, current);
            if (error != null) {
                errors(ex, 400, error);
                return;
            }
            synchronized (users) {
                users.remove(current.get("login"));
                current.putAll(update);
                users.put(current.get("login"), current);
            }
            xml(ex, userXml(current));
        } else {
            xml(ex, userXml(current));
        }
    }

    /** The error of a new or changed account, or null when it is fine. */
    private String check(Map<String, String> user, Map<String, String> current) {
        String login = user.get("login");
        String password = user.get("password");
        String confirmation = user.get("password-confirmation");
        synchronized (users) {
            if (login == null || login.isEmpty()) {
                return "Login can't be blank";
            } else if (users.containsKey(login) && users.get(login) != current) {
                return "Login has already been taken";
            } else if (current == null && (password == null || password.length() < 4)) {
                return "Password is too short (minimum is 4 characters)";
            } else if (confirmation != null && !confirmation.equals(password)) {
                return "Password doesn't match confirmation";
            }
        }
        return null;
    }

    private Map<String, String> authenticate(HttpExchange ex) {
        String[] credentials = StandIn.basicAuth(ex);
        if (credentials == null) {
            return null;
        }
        synchronized (users) {
            Map<String, String> user = users.get(credentials[0]);
            return user != null && credentials[1].equals(user.get("password")) ? user : null;
        }
    }

    private static Map<String, String> fields(Element element) {
        Map<String, String> result = new LinkedHashMap<>();
        for (Element field : Xml.children(element, "*")) {
            result.put(field.getNodeName(), field.getTextContent().trim());
        }
        return result;
    }

    private static Document userXml(Map<String, String> user) {
        Document doc = Xml.newDocument();
        Element root = doc.createElement("user");
        doc.appendChild(root);
        for (Map.Entry<String, String> field : user.entrySet()) {
            if (!field.getKey().startsWith("password")) {
                Xml.setText(root, field.getKey(), field.getValue());
            }
        }
        return doc;
    }

    // ---- bookmarks ----

    private void bookmarks(HttpExchange ex, String path, String method, Map<String, List<String>> q) throws IOException {
        Map<String, String> user = authenticate(ex);
        if (user == null) {
            errors(ex, 401, "Invalid login or password");
            return;
        }
        synchronized (bookmarks) {
            List<Element> mine = bookmarks.computeIfAbsent(user.get("login"), k -> new ArrayList<>());
            Matcher m = BOOKMARK_ACTION.matcher(path);
            if (m.matches()) {
                Element bookmark = null;
                for (Element b : mine) {
                    if (m.group(1).equals(Xml.text(b, "id"))) {
                        bookmark = b;
                    }
                }
                if (bookmark == null || !method.equals("POST")) {
                    notFound(ex);
                    return;
                }
                if (m.group(2).equals("trash")) {
                    mine.remove(bookmark);
                } else {
                    // a share is kept with the bookmark: who it went to
                    Map<String, List<String>> form = StandIn.params(StandIn.body(ex));
                    Element share = bookmarkDoc.createElement("share");
                    Xml.setText(share, "email", String.valueOf(StandIn.param(form, "email")));
                    Xml.setText(share, "subject", String.valueOf(StandIn.param(form, "subject")));
                    bookmark.appendChild(share);
                }
                xml(ex, bookmark);
            } else if (method.equals("POST")) {
                Element bookmark = newBookmark(Xml.parse(StandIn.body(ex)).getDocumentElement());
                mine.add(0, bookmark);
                xml(ex, bookmark);
            } else {
                int limit = intParam(q, "limit", 20);
                int offset = intParam(q, "offset", 0);
                xml(ex, Xml.wrap("bookmarks", mine.subList(Math.min(offset, mine.size()), Math.min(offset + limit, mine.size()))));
            }
        }
    }

    /**
     * The bookmark of a request (by station and time, by program and segment, or by station and news
     * guid; see RadioBookmarkClient), with the station, program and segment that it names.
     */
    private Element newBookmark(Element request) throws IOException {
        Element b = bookmarkDoc.createElement("bookmark");
        Xml.setText(b, "id", String.valueOf(nextBookmarkId.getAndIncrement()));
        Xml.setText(b, "manual", "true".equals(Xml.text(request, "manual")) ? "true" : "false");
        Xml.setText(b, "new", "true");
        Xml.setText(b, "rating", Xml.text(request, "rating") == null ? "0" : Xml.text(request, "rating"));
        String time = Xml.text(request, "time");
        Xml.setText(b, "time", time != null ? time : new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").format(new Date()));
        String guid = Xml.text(request, "news-feed-guid");
        if (guid != null) {
            Xml.setText(b, "news-feed-guid", guid);
        }
        String stationId = Xml.text(request, "station-id");
        for (Element program : programs(null, new LinkedHashMap<>())) {
            if (String.valueOf(Xml.text(program, "id")).equals(Xml.text(request, "program-id"))) {
                Element segments = Xml.child(program, "segments");
                program.removeChild(segments);
                stationId = Xml.text(program, "station-id");
                for (Element segment : Xml.children(segments, "segment")) {
                    if (String.valueOf(Xml.text(segment, "id")).equals(Xml.text(request, "segment-id"))) {
                        b.appendChild(bookmarkDoc.importNode(segment, true));
                    }
                }
                b.appendChild(bookmarkDoc.importNode(program, true));
            }
        }
        Element station = station(stationId);
        if (stationId != null) {
            Xml.setText(b, "station-id", stationId);
        }
        if (station != null) {
            // the flat station fields that the bookmark parser reads
            Element brief = bookmarkDoc.createElement("station");
            for (String field : new String[]{"id", "callsign", "band", "frequency", "friendly-name", "logo-url", "large-logo-url",
                    "station-format", "station-group", "tagline", "time-zone", "url", "zip"}) {
                if (Xml.text(station, field) != null) {
                    Xml.setText(brief, field, Xml.text(station, field));
                }
            }
            b.appendChild(brief);
        }
        return b;
    }

    // ---- answers ----

    private static int intParam(Map<String, List<String>> q, String name, int otherwise) {
        String value = StandIn.param(q, name);
        return value != null && value.matches("\\d+") ? Integer.parseInt(value) : otherwise;
    }

    private static void xml(HttpExchange ex, org.w3c.dom.Node node) throws IOException {
        StandIn.send(ex, 200, XML, Xml.write(node));
    }

    private static void errors(HttpExchange ex, int code, String message) throws IOException {
        Document doc = Xml.newDocument();
        Element root = doc.createElement("errors");
        doc.appendChild(root);
        Xml.setText(root, "error", message);
        StandIn.send(ex, code, XML, Xml.write(doc));
    }

    private static void notFound(HttpExchange ex) throws IOException {
        errors(ex, 404, "Not found");
    }
}
