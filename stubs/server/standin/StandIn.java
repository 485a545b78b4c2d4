/*
 * Server stand-in: the station's servers (RadioBookmark station API, PBS TV schedule, Media Manager and
 * MVault, the Bitly shortener, the station's live stream with its now-playing titles, audio, news, images,
 * Triton Digital's streaming) answered on this machine from the data files under stubs/server/data, with
 * what the app writes (accounts, bookmarks, short links) kept in memory. JDK only (com.sun.net.httpserver).
 *
 * start() starts it once per JVM: it listens on ports 80 and 443 of a loopback address (127.0.0.1, or
 * another 127.x.y.z when that one is taken by a stand-in of another JVM), writes the hosts file named by
 * -Djdk.net.hosts.file that maps every host name below to that address, and makes a self-signed
 * certificate for those names with the JDK's keytool into the key store named by -Djavax.net.ssl.trustStore,
 * which is thus also the JVM's trust store. pom.xml's surefire argLine sets those properties, and
 * StandInListener calls start() before the first test. main() starts it alone and keeps it running.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.time.LocalDate;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.TrustManager;

public final class StandIn {
    /** Every host name that the app's code and the served data call. */
    static final String RBM = "www.radiobookmark.com";
    static final String TVSS = "tvss.services.pbs.org";
    static final String MEDIA_MANAGER = "media.services.pbs.org";
    static final String MVAULT = "mvault.services.pbs.org";
    static final String BITLY_API = "api-ssl.bitly.com";
    static final String BITLY = "bit.ly";
    /** The station's own media host of the served data: streams, audio, news and now-playing feeds, images. */
    static final String MEDIA = "media.ktsu.example";
    /** The station's membership site (login page and membership API). */
    static final String MEMBERS = "members.ktsu.org";
    /** Triton Digital's provisioning of a stream's mount, and the streaming server that it names. */
    static final String TRITON_PROVISIONING = "playerservices.streamtheworld.com";
    static final String TRITON_STREAMS = "live.streamtheworld.com";
    /** The image resizer (Constants.RESIZER_URL). */
    static final String RESIZER = "resize.mediahub.example";
    static final String[] HOSTS = {RBM, "station.radiobookmark.com", TVSS, MEDIA_MANAGER, MVAULT, BITLY_API, BITLY, MEDIA,
            MEMBERS, TRITON_PROVISIONING, TRITON_STREAMS, RESIZER};

    static final String PASSWORD = "stand-in";
    private static final String STARTED = "standin.address";

    private StandIn() {
    }

    public static void main(String[] args) throws Exception {
        System.out.println("Server stand-in listening on " + start() + " (ports 80, 443); data " + dataDir());
        Thread.currentThread().join();
    }

    /** Starts the stand-in unless this JVM already runs it; returns the loopback address it listens on. */
    public static String start() {
        // System properties are one per JVM, also across Robolectric's class loaders
        Properties jvm = System.getProperties();
        synchronized (jvm) {
            String running = jvm.getProperty(STARTED);
            if (running != null) {
                return running;
            }
            try {
                String address = listen();
                jvm.setProperty(STARTED, address);
                return address;
            } catch (Exception e) {
                throw new IllegalStateException("Server stand-in could not start", e);
            }
        }
    }

    private static String listen() throws Exception {
        Path hosts = Paths.get(System.getProperty("jdk.net.hosts.file", "target/stand-in/hosts"));
        Path keyStore = Paths.get(System.getProperty("javax.net.ssl.trustStore", "target/stand-in/stand-in.p12"));
        Files.createDirectories(hosts.toAbsolutePath().getParent());
        Files.createDirectories(keyStore.toAbsolutePath().getParent());

        Random random = new Random();
        String address = "127.0.0.1";
        for (int attempt = 0; ; attempt++) {
            HttpServer http = null;
            try {
                InetAddress ip = InetAddress.getByAddress(bytes(address));
                http = HttpServer.create(new InetSocketAddress(ip, 80), 64);
                HttpsServer https = HttpsServer.create(new InetSocketAddress(ip, 443), 64);
                writeHosts(hosts, address);
                makeCertificate(keyStore, address);
                https.setHttpsConfigurator(new HttpsConfigurator(sslContext(keyStore)) {
                    @Override
                    public void configure(HttpsParameters params) {
                        // key exchange over the NIST curves: Conscrypt, when first, can't make the JDK's X25519 keys
                        // (SSLParameters.setNamedGroups is Java 20; the build compiles for 17)
                        SSLParameters ssl = getSSLContext().getDefaultSSLParameters();
                        try {
                            SSLParameters.class.getMethod("setNamedGroups", String[].class)
                                    .invoke(ssl, (Object) new String[]{"secp256r1", "secp384r1"});
                        } catch (ReflectiveOperationException e) {
                            throw new IllegalStateException(e);
                        }
                        params.setSSLParameters(ssl);
                    }
                });
                ExecutorService threads = Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "stand-in");
                    t.setDaemon(true);
                    return t;
                });
                Router router = new Router();
                for (HttpServer server : new HttpServer[]{http, https}) {
                    server.createContext("/", router);
                    server.setExecutor(threads);
                    server.start();
                }
                return address;
            } catch (BindException taken) {
                if (http != null) {
                    http.stop(0);
                }
                if (attempt == 20) {
                    throw taken;
                }
                address = "127." + (1 + random.nextInt(254)) + "." + random.nextInt(256) + "." + (1 + random.nextInt(254));
            }
        }
    }

    private static byte[] bytes(String address) {
        String[] parts = address.split("\\.");
        byte[] b = new byte[4];
        for (int i = 0; i < 4; i++) {
            b[i] = (byte) Integer.parseInt(parts[i]);
        }
        return b;
    }

    private static void writeHosts(Path hosts, String address) throws IOException {
        // the machine's own name stays resolvable (InetAddress.getLocalHost) through this file as well
        Path self = Paths.get("/proc/sys/kernel/hostname");
        String machine = Files.isReadable(self) ? " " + new String(Files.readAllBytes(self), StandardCharsets.UTF_8).trim() : "";
        String text = "# Written by the server stand-in (stubs/server): the app's host names to its address\n"
                + "127.0.0.1 localhost" + machine + "\n"
                + address + " " + String.join(" ", HOSTS) + "\n";
        Files.write(hosts, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void makeCertificate(Path keyStore, String address) throws IOException, InterruptedException {
        Files.deleteIfExists(keyStore);
        StringBuilder san = new StringBuilder("SAN=ip:" + address);
        for (String host : HOSTS) {
            san.append(",dns:").append(host);
        }
        String keytool = Paths.get(System.getProperty("java.home"), "bin", "keytool").toString();
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "stand-in", "-keyalg", "EC",
                "-groupname", "secp256r1", "-validity", "30", "-dname", "CN=Server stand-in", "-ext", san.toString(),
                "-storetype", "PKCS12", "-keystore", keyStore.toString(), "-storepass", PASSWORD)
                .redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) {
            throw new IOException("keytool failed: " + out);
        }
    }

    private static SSLContext sslContext(Path keyStore) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore.toFile())) {
            ks.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, PASSWORD.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
        ctx.init(kmf.getKeyManagers(), new TrustManager[0], null);
        // The JDK's TLS reads its named groups once, through the first security provider. Robolectric puts
        // Conscrypt first, which refuses some of them, so they are read here with the JDK's own providers.
        Provider first = Security.getProviders()[0];
        boolean conscrypt = first.getName().equals("Conscrypt");
        if (conscrypt) {
            Security.removeProvider(first.getName());
        }
        try {
            ctx.createSSLEngine();
        } finally {
            if (conscrypt) {
                Security.insertProviderAt(first, 1);
            }
        }
        return ctx;
    }

    static Path dataDir() {
        return Paths.get(System.getProperty("standin.data", "stubs/server/data"));
    }

    /** Picks the stand-in of the request's host name. */
    private static final class Router implements HttpHandler {
        private final Rbm rbm = new Rbm();
        private final Pbs pbs = new Pbs();
        private final Bitly bitly = new Bitly();
        private final Media media = new Media();
        private final Allegsw allegsw = new Allegsw();
        private final Triton triton = new Triton();
        private final Resizer resizer = new Resizer();

        @Override
        public void handle(HttpExchange ex) throws IOException {
            try {
                String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
                switch (host) {
                    case RBM: rbm.handle(ex); break;
                    case TVSS: case MEDIA_MANAGER: case MVAULT: pbs.handle(host, ex); break;
                    case BITLY_API: case BITLY: bitly.handle(host, ex); break;
                    case MEDIA: media.handle(ex); break;
                    case MEMBERS: allegsw.handle(ex); break;
                    case TRITON_PROVISIONING: case TRITON_STREAMS: triton.handle(host, ex); break;
                    case RESIZER: resizer.handle(ex); break;
                    default: send(ex, 404, "text/plain", "No stand-in for host " + host);
                }
            } catch (RuntimeException e) {
                send(ex, 500, "text/plain", String.valueOf(e));
            } finally {
                ex.close();
            }
        }
    }

    // ---- helpers shared by the stand-ins ----

    static void send(HttpExchange ex, int code, String contentType, String body) throws IOException {
        send(ex, code, contentType + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int code, String contentType, byte[] body) throws IOException {
        if (contentType != null) {
            ex.getResponseHeaders().set("Content-Type", contentType);
        }
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(code, head || body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    static String body(HttpExchange ex) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        ex.getRequestBody().transferTo(buf);
        return buf.toString(StandardCharsets.UTF_8);
    }

    /** The query (or a form body) as name to values, decoded. */
    static Map<String, List<String>> params(String query) {
        Map<String, List<String>> result = new LinkedHashMap<>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                result.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
            }
        }
        return result;
    }

    static String param(Map<String, List<String>> params, String name) {
        List<String> values = params.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    /** Login and password of a Basic Authorization header, or null. */
    static String[] basicAuth(HttpExchange ex) {
        String header = ex.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.regionMatches(true, 0, "Basic ", 0, 6)) {
            return null;
        }
        String decoded = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
        int colon = decoded.indexOf(':');
        return colon < 0 ? null : new String[]{decoded.substring(0, colon), decoded.substring(colon + 1)};
    }

    /** Answers 401 with a Basic challenge unless the request has Basic credentials; true when it has. */
    static boolean requireBasic(HttpExchange ex, String realm) throws IOException {
        if (basicAuth(ex) != null) {
            return true;
        }
        ex.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"" + realm + "\"");
        send(ex, 401, "text/plain", "Authentication required");
        return false;
    }

    private static final Pattern DATE_TOKEN = Pattern.compile("\\{\\{(date|time|rfc1123|iso):(-?\\d+)([dhm]?)\\}\\}");

    /**
     * A data file's text with its time tokens filled in, so that the data keeps fitting today:
     * {{date:-2}} is the date two days ago (yyyy-MM-dd), {{rfc1123:-3h}} and {{iso:30d}} are a time that
     * far from now in RFC 1123 (RSS) or ISO-8601 form, {{time:-5m}} the time of day five minutes ago (HH:mm:ss).
     */
    static String read(String relativePath) throws IOException {
        String text = new String(Files.readAllBytes(dataDir().resolve(relativePath)), StandardCharsets.UTF_8);
        Matcher m = DATE_TOKEN.matcher(text);
        StringBuilder sb = new StringBuilder();
        ZonedDateTime now = ZonedDateTime.now().withNano(0);
        while (m.find()) {
            long n = Long.parseLong(m.group(2));
            String unit = m.group(3).isEmpty() ? "d" : m.group(3);
            ZonedDateTime t = unit.equals("d") ? now.plusDays(n) : unit.equals("h") ? now.plusHours(n) : now.plusMinutes(n);
            String value;
            switch (m.group(1)) {
                case "date": value = LocalDate.from(t).toString(); break;
                case "time": value = DateTimeFormatter.ISO_LOCAL_TIME.format(t); break;
                case "rfc1123": value = DateTimeFormatter.RFC_1123_DATE_TIME.format(t); break;
                default: value = DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(t);
            }
            m.appendReplacement(sb, Matcher.quoteReplacement(value));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    static File file(String relativePath) {
        return dataDir().resolve(relativePath).toFile();
    }
}
