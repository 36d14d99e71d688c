/*
 * Stand-in replacement for the app's own HTTP server, which can't be had.
 *
 * A small working server (JDK only) that does the real work from what the app sends, on the
 * paths and in the wire format the app's client code uses:
 *
 *   POST /user/register       imei, imsi + device fields -> {"code":200,"data":{"uid":N}}
 *                             one uid per device (imei|imsi|model|brand), the same uid again
 *                             for the same device; kept in DATADIR/uids.properties
 *   POST /feedback            content, email, uid, mobile  -> {"code":200,"message":"..."}
 *   POST /log/normal          uid, or action + a1          -> {"code":200}
 *   POST /log/error           gzip body: &appname=..&versionname=..&build=..&markid=..&cate=java
 *                             then info=<report text>      -> HTTP 200 {"code":200}
 *   POST /userpack/uploadPkg  appsType, uid, list (JSON)   -> {"code":200,"data":{...}}
 *   POST /update              versionCode, ch, biz         -> {"code":200,"data":{versionCode,
 *                             version, size, updateDetail, downloadUrl, gpUrl}} when the newest
 *                             release is higher than versionCode, else {"code":200,"data":{}}
 *   GET  /apk/NAME            the newest release's APK file
 *
 * Request bodies are form fields joined by '&' with no URL encoding (util/HttpUtils), followed by
 * the device fields of util/DeviceInfo. The app's own API passes request and response bodies
 * through com.uc.M9Secure; its stand-in (stubs/m9secure.c) hands the bytes back unchanged, so
 * this server reads and writes them as they are (ISO-8859-1 in, ASCII JSON out). /log/error is
 * gzip'd (CrashHandler.sendReport) and is unzipped here.
 *
 * Every request is kept as one JSON line in DATADIR/<name>.jsonl (register, feedback, log-normal,
 * log-error, uploadPkg, update) so a test can read it back; all values are the strings the app
 * sent, plus "time" (and "uid" for register, "info" = the report text for log-error).
 *
 * The newest release comes from a properties file (default stubs/releases.properties), read on
 * each check. Its APK can't be had either: when DATADIR/<apk> is missing, the server writes a
 * short placeholder text under that name and serves those bytes; it is not a real package.
 *
 * Run (from the project folder): java stubs/StubServer.java PORT DATADIR [RELEASES_FILE]
 * The app's strings: server_address = HOST:PORT, server_address_check_update = HOST:PORT/update
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.zip.GZIPInputStream;

public class StubServer implements HttpHandler {

    private final File dataDir;
    private final File releasesFile;

    StubServer(File dataDir, File releasesFile) {
        this.dataDir = dataDir;
        this.releasesFile = releasesFile;
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 2) {
            System.err.println("usage: java stubs/StubServer.java PORT DATADIR [RELEASES_FILE]");
            System.exit(2);
        }
        int port = Integer.parseInt(args[0]);
        File dataDir = new File(args[1]);
        dataDir.mkdirs();
        File releases = new File(args.length > 2 ? args[2] : "stubs/releases.properties");
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", new StubServer(dataDir, releases));
        server.start();
        System.out.println("StubServer on port " + port + ", data in " + dataDir.getAbsolutePath()
                + ", releases from " + releases.getPath());
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        int status = 200;
        try {
            byte[] body = readAll(ex.getRequestBody());
            if ("gzip".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Content-Encoding"))) {
                body = readAll(new GZIPInputStream(new java.io.ByteArrayInputStream(body)));
            }
            // M9Secure's stand-in is the identity, so decoding the body leaves the bytes as they are.
            String text = new String(body, StandardCharsets.ISO_8859_1);
            if (path.equals("/user/register")) {
                register(ex, form(text));
            } else if (path.equals("/feedback")) {
                keep("feedback", form(text));
                sendJson(ex, "{\"code\":200,\"message\":\"Thank you for your feedback.\"}");
            } else if (path.equals("/log/normal")) {
                keep("log-normal", form(text));
                sendJson(ex, "{\"code\":200}");
            } else if (path.equals("/log/error")) {
                // The report text follows "info=" and may hold '&' and '=' itself.
                int at = text.indexOf("info=");
                Map<String, String> fields = form(at < 0 ? text : text.substring(0, at));
                fields.put("info", at < 0 ? "" : text.substring(at + 5));
                keep("log-error", fields);
                sendJson(ex, "{\"code\":200}");
            } else if (path.equals("/userpack/uploadPkg")) {
                Map<String, String> fields = form(text);
                keep("uploadPkg", fields);
                sendJson(ex, "{\"code\":200,\"data\":{\"appsType\":" + quote(fields.get("appsType"))
                        + ",\"uid\":" + quote(fields.get("uid")) + "}}");
            } else if (path.equals("/update")) {
                checkUpdate(ex, form(text));
            } else if (path.startsWith("/apk/")) {
                status = serveApk(ex, path.substring(5));
            } else {
                status = 404;
                send(ex, 404, "text/plain", "not found\n".getBytes(StandardCharsets.US_ASCII));
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            send(ex, 500, "text/plain", "server error\n".getBytes(StandardCharsets.US_ASCII));
        } finally {
            ex.close();
        }
        System.out.println(ex.getRequestMethod() + " " + path + " -> " + status);
    }

    private void register(HttpExchange ex, Map<String, String> fields) throws IOException {
        String device = fields.get("imei") + "|" + fields.get("imsi") + "|" + fields.get("model")
                + "|" + fields.get("brand");
        File file = new File(dataDir, "uids.properties");
        Properties uids = load(file);
        String uid = uids.getProperty(device);
        if (uid == null) {
            uid = String.valueOf(uids.size() + 1);
            uids.setProperty(device, uid);
            OutputStream out = new FileOutputStream(file);
            try {
                uids.store(out, "StubServer: one uid per device (imei|imsi|model|brand)");
            } finally {
                out.close();
            }
        }
        fields.put("uid", uid);
        keep("register", fields);
        sendJson(ex, "{\"code\":200,\"data\":{\"uid\":" + uid + "}}");
    }

    private void checkUpdate(HttpExchange ex, Map<String, String> fields) throws IOException {
        keep("update", fields);
        Properties release = load(releasesFile);
        int newest = Integer.parseInt(release.getProperty("versionCode", "0").trim());
        int sent = Integer.parseInt(fields.get("versionCode").trim());
        if (newest <= sent) {
            sendJson(ex, "{\"code\":200,\"data\":{}}");
            return;
        }
        String host = ex.getRequestHeaders().getFirst("Host");
        String downloadUrl = "http://" + host + "/apk/" + release.getProperty("apk", "");
        sendJson(ex, "{\"code\":200,\"data\":{\"versionCode\":" + newest
                + ",\"version\":" + quote(release.getProperty("version", ""))
                + ",\"size\":" + quote(release.getProperty("size", ""))
                + ",\"updateDetail\":" + quote(release.getProperty("updateDetail", ""))
                + ",\"downloadUrl\":" + quote(downloadUrl)
                + ",\"gpUrl\":" + quote(release.getProperty("gpUrl", "")) + "}}");
    }

    private int serveApk(HttpExchange ex, String name) throws IOException {
        Properties release = load(releasesFile);
        if (!name.equals(release.getProperty("apk"))) {
            send(ex, 404, "text/plain", "not found\n".getBytes(StandardCharsets.US_ASCII));
            return 404;
        }
        File apk = new File(dataDir, name);
        if (!apk.exists()) {
            String text = "Placeholder for " + name + " (release " + release.getProperty("version")
                    + ", versionCode " + release.getProperty("versionCode")
                    + "), written by StubServer: the real APK can't be had.\n";
            Files.write(apk.toPath(), text.getBytes(StandardCharsets.UTF_8));
        }
        send(ex, 200, "application/vnd.android.package-archive", Files.readAllBytes(apk.toPath()));
        return 200;
    }

    /** Splits "a=1&b=2" at each '&' and then at the first '='; empty parts are skipped. */
    static Map<String, String> form(String text) {
        Map<String, String> fields = new LinkedHashMap<String, String>();
        for (String part : text.split("&")) {
            if (part.isEmpty()) {
                continue;
            }
            int eq = part.indexOf('=');
            if (eq < 0) {
                fields.put(part, "");
            } else {
                fields.put(part.substring(0, eq), part.substring(eq + 1));
            }
        }
        return fields;
    }

    /** Appends one JSON line {"time":..., fields...} to DATADIR/name.jsonl. */
    private void keep(String name, Map<String, String> fields) throws IOException {
        StringBuilder line = new StringBuilder("{\"time\":").append(quote(Instant.now().toString()));
        for (Map.Entry<String, String> e : fields.entrySet()) {
            line.append(',').append(quote(e.getKey())).append(':').append(quote(e.getValue()));
        }
        line.append("}\n");
        Writer out = new OutputStreamWriter(new FileOutputStream(new File(dataDir, name + ".jsonl"), true),
                StandardCharsets.UTF_8);
        try {
            out.write(line.toString());
        } finally {
            out.close();
        }
    }

    private static Properties load(File file) throws IOException {
        Properties props = new Properties();
        if (file.exists()) {
            Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8);
            try {
                props.load(in);
            } finally {
                in.close();
            }
        }
        return props;
    }

    /** A JSON string in plain ASCII (other characters as \\uXXXX); null gives null. */
    static String quote(String s) {
        if (s == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("\"");
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c == '\n') {
                sb.append("\\n");
            } else if (c < 0x20 || c > 0x7e) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.append('"').toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }

    private static void sendJson(HttpExchange ex, String json) throws IOException {
        send(ex, 200, "application/json", json.getBytes(StandardCharsets.US_ASCII));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(bytes);
        }
    }
}
