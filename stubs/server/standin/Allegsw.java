/*
 * Server stand-in (stubs/server) for the station's membership site, members.ktsu.org (Allegiance), that
 * pma/feature/allegsw/membership uses: its login page (/login, a form; a member who signs in gets the page of
 * the account, whose account-number meta tag the app's script assets/allegsw/membership/js/read_meta.js reads)
 * and its membership API (/api/membership?account=..., with HTTP Basic and the web gate's X-Api-Key,
 * MembershipCheckApi). The accounts come from data/allegsw/members.xml.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

final class Allegsw {
    private static final String JSON = "application/json";

    void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.equals("/login")) {
            login(ex);
        } else if (path.equals("/api/membership")) {
            if (StandIn.requireBasic(ex, "Membership")) {
                membership(ex);
            }
        } else {
            StandIn.send(ex, 404, "text/html", "<html><body><h1>Not found</h1></body></html>");
        }
    }

    /** The login form; a POST with an account's e-mail and password gives the account's page. */
    private static void login(HttpExchange ex) throws IOException {
        String error = "";
        if (ex.getRequestMethod().equals("POST")) {
            Map<String, List<String>> form = StandIn.params(StandIn.body(ex));
            Element member = member("email", StandIn.param(form, "email"));
            if (member != null && Xml.text(member, "password").equals(StandIn.param(form, "password"))) {
                StandIn.send(ex, 200, "text/html", "<html><head><title>Your membership</title>"
                        + "<meta name=\"account-number\" content=\"" + Xml.text(member, "account") + "\"></head>"
                        + "<body><h1>Welcome, " + Xml.text(member, "name") + "</h1>"
                        + "<p>Account " + Xml.text(member, "account") + "</p></body></html>");
                return;
            }
            error = "<p>Wrong e-mail or password.</p>";
        }
        StandIn.send(ex, 200, "text/html", "<html><head><title>Member login</title></head><body>"
                + "<h1>Member login</h1>" + error + "<form method=\"post\" action=\"/login\">"
                + "<input type=\"email\" name=\"email\"><input type=\"password\" name=\"password\">"
                + "<button type=\"submit\">Log in</button></form></body></html>");
    }

    /** An account's membership, in MembershipInfo's fields. */
    private static void membership(HttpExchange ex) throws IOException {
        String key = ex.getRequestHeaders().getFirst("X-Api-Key");
        String account = StandIn.param(StandIn.params(ex.getRequestURI().getRawQuery()), "account");
        Element member = member("account", account);
        if (key == null || key.isEmpty()) {
            StandIn.send(ex, 403, JSON, "{\"error\": \"No API key\"}");
        } else if (member == null) {
            StandIn.send(ex, 404, JSON, "{\"error\": \"No account " + account + "\"}");
        } else {
            StandIn.send(ex, 200, JSON, "{\"isActive\": " + Xml.text(member, "is-active")
                    + ", \"isSustainer\": " + Xml.text(member, "is-sustainer")
                    + ", \"currentGivingLevelAmount\": " + Xml.text(member, "current-giving-level-amount") + "}");
        }
    }

    /** The account whose field {@code name} is {@code value}, or null. */
    private static Element member(String name, String value) throws IOException {
        for (Element m : Xml.children(Xml.parse(StandIn.read("allegsw/members.xml")).getDocumentElement(), "member")) {
            if (Xml.text(m, name).equalsIgnoreCase(String.valueOf(value))) {
                return m;
            }
        }
        return null;
    }
}
