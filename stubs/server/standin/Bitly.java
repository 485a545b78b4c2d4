/*
 * Server stand-in (stubs/server) for the Bitly link shortener that pra/urlshortener/bitly calls:
 * api-ssl.bitly.com/v4/groups and /v4/shorten (JSON, with a Bearer token), and the short links
 * themselves at https://bit.ly/{code}, which redirect to the long URL. The group comes from
 * data/bitly/groups.json; the links made are kept in memory (one per long URL).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Bitly {
    private static final String JSON = "application/json";
    private final Map<String, String> codeToUrl = new LinkedHashMap<>();
    private final Map<String, String> urlToCode = new LinkedHashMap<>();

    void handle(String host, HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (host.equals(StandIn.BITLY)) {
            String url;
            synchronized (this) {
                url = codeToUrl.get(path.substring(1));
            }
            if (url == null) {
                StandIn.send(ex, 404, "text/plain", "No such short link");
            } else {
                ex.getResponseHeaders().set("Location", url);
                StandIn.send(ex, 301, "text/html", "<a href=\"" + url + "\">moved here</a>");
            }
            return;
        }
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String groups = StandIn.read("bitly/groups.json");
        // Any non-empty Bearer token is accepted here, whereas Bitly checks the token against an
        // account and answers 403 for one it does not know.
        if (auth == null || !auth.startsWith("Bearer ") || auth.length() <= 7) {
            StandIn.send(ex, 403, JSON, "{\"message\": \"FORBIDDEN\"}");
        } else if (path.equals("/v4/groups") && ex.getRequestMethod().equals("GET")) {
            StandIn.send(ex, 200, JSON, groups);
        } else if (path.equals("/v4/shorten") && ex.getRequestMethod().equals("POST")) {
            String body = StandIn.body(ex);
            String longUrl = jsonString(body, "long_url");
            String group = jsonString(body, "group_guid");
            if (longUrl == null || !longUrl.matches("(?i)https?://.+")) {
                StandIn.send(ex, 400, JSON, "{\"message\": \"INVALID_ARG_LONG_URL\"}");
            } else if (group != null && !groups.contains("\"" + group + "\"")) {
                StandIn.send(ex, 403, JSON, "{\"message\": \"FORBIDDEN\"}");
            } else {
                String code;
                boolean made;
                synchronized (this) {
                    code = urlToCode.get(longUrl);
                    made = code == null;
                    if (made) {
                        // Codes here are sequential base-36 numbers after a fixed prefix, unlike
                        // Bitly's own codes.
                        code = "ktsu" + Integer.toString(1000 + codeToUrl.size(), 36);
                        codeToUrl.put(code, longUrl);
                        urlToCode.put(longUrl, code);
                    }
                }
                StandIn.send(ex, made ? 201 : 200, JSON, "{\"link\": \"https://bit.ly/" + code + "\", \"id\": \"bit.ly/" + code
                        + "\", \"long_url\": \"" + longUrl.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}");
            }
        } else {
            StandIn.send(ex, 404, JSON, "{\"message\": \"NOT_FOUND\"}");
        }
    }

    /** The string value of a top-level field of a JSON object, unescaped; null when absent. */
    static String jsonString(String json, String field) {
        Matcher m = Pattern.compile("\"" + Pattern.quote(field) + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        if (!m.find()) {
            return null;
        }
        String s = m.group(1);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c != '\\') {
                out.append(c);
                continue;
            }
            char e = s.charAt(++i);
            switch (e) {
                case 'u': out.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16)); i += 4; break;
                case 'n': out.append('\n'); break;
                case 't': out.append('\t'); break;
                case 'r': out.append('\r'); break;
                case 'b': out.append('\b'); break;
                case 'f': out.append('\f'); break;
                default: out.append(e);
            }
        }
        return out.toString();
    }
}
