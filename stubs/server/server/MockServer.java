/*
 * Stands in for the app's management server (the API under https://<domain>/v1.0), which cannot be
 * had here. JDK HttpsServer on 127.0.0.1 with a self-signed certificate made at its start by keytool.
 * It answers every call from what it holds: provisioned devices (api key, api secret, device id),
 * the apps each device posted, uploaded files, GCM ids, Knox settings and a verdict store per
 * fingerprint, filled by whoever runs it (putVerdict, or a JSON file given at start). It analyses
 * nothing: an uploaded app without a verdict stays ANALYZING, an unknown one NOT_FOUND.
 * Activation, free trial and verification (the app's licence) are always refused.
 *
 * Requests are signed as dal.MultipartRequest signs them: headers API-Key, Time and
 * HMAC = Base64(HMAC-SHA1(api secret, method + path after /v1.0 + JSON body + Time)); a multipart
 * upload signs an empty body. Unknown or deleted device, or a wrong signature: 403.
 *
 * Start file (all keys optional):
 * {"devices": [{"api_key", "api_secret", "device_id", "knox": {"knox_enabled", "knox_key",
 *               "disable_vet_apps", "highrisk_action"}}],
 *  "verdicts": {"<md5>": {"status": "ANALYZED", "score": 1|2|3, "overwrite": "BL"|"WL",
 *               "behaviors": [{"root_id", "category", "description", "details", "severity", "mal",
 *                              "category_description", "category_details", "overwrite"}]}},
 *  "sender_id": "<GCM sender id>"}
 * GET /behavior lists one entry per (root_id, category) of the device's apps' behaviours with
 * its apps [{fingerprint, mal}]; GET /app/behavior groups one app's behaviours by root_id:
 * {root_id, severity (highest), category_description, category_details, behavior: [entries]}.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MockServer {

    static final String BASE = "/v1.0";
    public static final String LICENCE_REFUSED =
            "This server issues no licences: activation, free trial and verification are refused.";

    /** a provisioned device and what it sent */
    public static class Device {
        public final String apiKey, apiSecret, deviceId;
        public final Map<String, JSONObject> apps = new LinkedHashMap<>(); // by package name
        public String gcmId;
        public JSONObject knox;

        Device(String apiKey, String apiSecret, String deviceId) {
            this.apiKey = apiKey;
            this.apiSecret = apiSecret;
            this.deviceId = deviceId;
        }
    }

    private final HttpsServer http;
    private final Map<String, Device> devices = new HashMap<>();
    private final Map<String, JSONObject> verdicts = new HashMap<>();
    private final Set<String> uploads = new HashSet<>();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final File dir;
    private String senderId;

    private MockServer(HttpsServer http, File dir) {
        this.http = http;
        this.dir = dir;
    }

    private static SSLContext ssl;

    /** TLS with a self-signed certificate for 127.0.0.1, made by keytool once per run */
    private static synchronized SSLContext ssl(File dir) throws Exception {
        if (ssl == null) {
            char[] pass = UUID.randomUUID().toString().toCharArray();
            File ks = new File(dir, "server.p12");
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool",
                    "-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize", "2048",
                    "-validity", "365", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1",
                    "-storetype", "PKCS12", "-keystore", ks.getPath(),
                    "-storepass", new String(pass), "-keypass", new String(pass))
                    .redirectErrorStream(true).start();
            keytool.getInputStream().readAllBytes();
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(ks)) {
                keyStore.load(in, pass);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, pass);
            // the first TLS provider: under Robolectric that is Conscrypt, which the JDK's own TLS
            // cannot run beside (its EC curve setup fails there)
            ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
        }
        return ssl;
    }

    /** starts on 127.0.0.1:port (0 = a free port), loading the start file when given */
    public static MockServer start(int port, String startFile) throws Exception {
        File dir = Files.createTempDirectory("mockserver").toFile();
        HttpsServer http = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setHttpsConfigurator(new HttpsConfigurator(ssl(dir)));
        MockServer server = new MockServer(http, dir);
        if (startFile != null) {
            server.load(new JSONObject(new String(Files.readAllBytes(new File(startFile).toPath()),
                    StandardCharsets.UTF_8)));
        }
        http.createContext("/", server::handle);
        http.start();
        return server;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8443;
        MockServer server = start(port, args.length > 1 ? args[1] : null);
        System.out.println("server replacement on https://127.0.0.1:" + server.getPort() + BASE);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized void load(JSONObject start) throws JSONException {
        JSONArray list = start.optJSONArray("devices");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject d = list.getJSONObject(i);
            provision(d.getString("api_key"), d.getString("api_secret"), d.optString("device_id", null))
                    .knox = d.optJSONObject("knox");
        }
        JSONObject v = start.optJSONObject("verdicts");
        for (Iterator<String> it = v == null ? null : v.keys(); it != null && it.hasNext(); ) {
            String fingerprint = it.next();
            putVerdict(fingerprint, v.getJSONObject(fingerprint));
        }
        senderId = start.optString("sender_id", null);
    }

    public synchronized Device provision(String apiKey, String apiSecret, String deviceId) {
        Device device = new Device(apiKey, apiSecret, deviceId);
        devices.put(apiKey, device);
        return device;
    }

    /** the device under this key, null once deleted */
    public synchronized Device device(String apiKey) {
        return devices.get(apiKey);
    }

    /** deletes the device, as the server's administrator would: its requests get 403 */
    public synchronized void delete(String apiKey) {
        devices.remove(apiKey);
    }

    /** verdict: {status, score, overwrite, behaviors} */
    public synchronized void putVerdict(String fingerprint, JSONObject verdict) {
        verdicts.put(fingerprint.toLowerCase(), verdict);
    }

    public synchronized boolean isUploaded(String fingerprint) {
        return uploads.contains(fingerprint.toLowerCase());
    }

    /** "METHOD /path?query" of every request received, path after /v1.0 */
    public List<String> requests() {
        return new ArrayList<>(requests);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        int status;
        JSONObject answer = new JSONObject();
        try {
            String path = ex.getRequestURI().getRawPath();
            path = path.startsWith(BASE) ? path.substring(BASE.length()) : path;
            String query = ex.getRequestURI().getRawQuery();
            String method = ex.getRequestMethod();
            byte[] body = ex.getRequestBody().readAllBytes();
            requests.add(method + " " + path + (query == null ? "" : "?" + query));
            Map<String, String> params = params(query);

            if (path.endsWith("/activation") || path.endsWith("/activation/trial")
                    || path.equals("/user/for_device")) {
                status = 400;
                answer.put("message", LICENCE_REFUSED);
            } else if (path.equals("/tool/alive")) {
                status = 200;
            } else {
                Device device = authenticate(ex, method, path, query, body);
                if (device == null) {
                    status = 403;
                    answer.put("message", "Access denied");
                } else {
                    status = serve(device, method, path, params, body, ex, answer);
                }
            }
        } catch (Exception e) {
            status = 500;
            try {
                answer.put("message", String.valueOf(e));
            } catch (JSONException ignored) {
            }
        }
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Device authenticate(HttpExchange ex, String method, String path, String query, byte[] body)
            throws Exception {
        Device device = devices.get(ex.getRequestHeaders().getFirst("API-Key"));
        String time = ex.getRequestHeaders().getFirst("Time");
        String hmac = ex.getRequestHeaders().getFirst("HMAC");
        if (device == null || time == null || hmac == null) {
            return null;
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        boolean multipart = type != null && type.startsWith("multipart/");
        String data = method + path + (query == null ? "" : "?" + query)
                + (multipart ? "" : new String(body, StandardCharsets.UTF_8)) + time;
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(device.apiSecret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        String expected = Base64.getEncoder().encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        return MessageDigest.isEqual(expected.getBytes(), hmac.getBytes()) ? device : null;
    }

    private int serve(Device device, String method, String path, Map<String, String> params, byte[] body,
                      HttpExchange ex, JSONObject answer) throws Exception {
        String call = method + " " + path;
        if (call.equals("POST /app")) {
            JSONArray apps = new JSONArray(new String(body, StandardCharsets.UTF_8));
            if (params.containsKey("reconcile")) {
                device.apps.clear();
            }
            JSONArray results = new JSONArray();
            for (int i = 0; i < apps.length(); i++) {
                JSONObject app = apps.getJSONObject(i);
                device.apps.put(app.getString("package_name"), app);
                JSONObject result = state(app.getString("fingerprint"));
                result.put("package_name", app.getString("package_name"));
                results.put(result);
            }
            answer.put("results", results);
            if (device.knox != null) {
                answer.put("samsung", new JSONObject().put("knox_enabled", device.knox.optBoolean("knox_enabled"))
                        .put("disable_vet_apps", device.knox.optBoolean("disable_vet_apps"))
                        .put("highrisk_action", device.knox.optString("highrisk_action", "none")));
            }
            if (senderId != null) {
                answer.put("sender_id", senderId);
            }
            return 200;
        } else if (call.equals("DELETE /app")) {
            return device.apps.remove(params.get("package_name")) != null ? 200 : 404;
        } else if (call.equals("POST /app/upload")) {
            return upload(ex, body, answer);
        } else if (call.equals("GET /behavior")) {
            Map<String, JSONObject> groups = new LinkedHashMap<>();
            for (JSONObject app : device.apps.values()) {
                String fingerprint = app.getString("fingerprint");
                JSONArray behaviors = behaviors(fingerprint);
                for (int i = 0; i < behaviors.length(); i++) {
                    JSONObject b = behaviors.getJSONObject(i);
                    String key = b.optString("root_id") + "/" + b.optString("category");
                    JSONObject group = groups.get(key);
                    if (group == null) {
                        group = copy(b, "category", "root_id", "description", "severity", "overwrite")
                                .put("apps", new JSONArray());
                        groups.put(key, group);
                    }
                    group.getJSONArray("apps").put(copy(b, "mal").put("fingerprint", fingerprint));
                }
            }
            answer.put("count", groups.size()).put("list", new JSONArray(groups.values()));
            return 200;
        } else if (call.equals("GET /app/behavior")) {
            String fingerprint = params.get("fingerprint");
            if (!owns(device, fingerprint)) {
                answer.put("message", "No such app on this device");
                return 404;
            }
            Map<String, JSONObject> groups = new LinkedHashMap<>();
            JSONArray behaviors = behaviors(fingerprint);
            for (int i = 0; i < behaviors.length(); i++) {
                JSONObject b = behaviors.getJSONObject(i);
                JSONObject group = groups.get(b.optString("root_id"));
                if (group == null) {
                    group = copy(b, "root_id", "category_description", "category_details")
                            .put("behavior", new JSONArray());
                    groups.put(b.optString("root_id"), group);
                }
                if (rank(b.optString("severity")) > rank(group.optString("severity"))) {
                    group.put("severity", b.getString("severity"));
                }
                group.getJSONArray("behavior").put(b);
            }
            JSONObject state = state(fingerprint);
            for (Iterator<String> it = state.keys(); it.hasNext(); ) {
                String k = it.next();
                answer.put(k, state.get(k));
            }
            answer.put("list", new JSONArray(groups.values()));
            return 200;
        } else if (method.equals("PUT") && path.startsWith("/device/gcm/")) {
            device.gcmId = path.substring("/device/gcm/".length());
            return 200;
        } else if (call.equals("GET /knox")) {
            if (device.knox == null) {
                answer.put("message", "Knox is not set up for this device");
                return 404;
            }
            JSONObject samsung = new JSONObject().put("knox_enabled", device.knox.optBoolean("knox_enabled"));
            if (device.knox.has("knox_key")) {
                byte[] iv = new byte[16];
                new SecureRandom().nextBytes(iv);
                samsung.put("knox_key", encryptKnoxKey(device, device.knox.getString("knox_key"), iv))
                        .put("knox_iv", Base64.getEncoder().encodeToString(iv));
            }
            answer.put("samsung", samsung);
            return 200;
        } else if (call.equals("DELETE /device")) {
            devices.remove(device.apiKey);
            return 200;
        }
        answer.put("message", "No such call: " + call);
        return 404;
    }

    /** encrypted the way util.Misc.crypto decrypts: AES/CBC, key SHA-256(api secret + ANDROID_ID) */
    static String encryptKnoxKey(Device device, String plain, byte[] iv) throws Exception {
        byte[] key = MessageDigest.getInstance("SHA-256")
                .digest((device.apiSecret + device.deviceId).getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }

    /** multipart part "file", checked against the MD5 header */
    private int upload(HttpExchange ex, byte[] body, JSONObject answer) throws Exception {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String md5 = ex.getRequestHeaders().getFirst("MD5");
        int b = type == null ? -1 : type.indexOf("boundary=");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int part = b < 0 ? -1 : text.indexOf("name=\"file\"");
        if (part < 0 || md5 == null) {
            answer.put("message", "A file part and an MD5 header are required");
            return 400;
        }
        String boundary = "\r\n--" + type.substring(b + "boundary=".length()).split(";")[0].replace("\"", "");
        int start = text.indexOf("\r\n\r\n", part) + 4;
        int end = text.indexOf(boundary, start);
        byte[] file = new byte[end - start];
        System.arraycopy(body, start, file, 0, file.length);
        StringBuilder hex = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(file)) {
            hex.append(String.format("%02x", x));
        }
        if (!hex.toString().equalsIgnoreCase(md5)) {
            answer.put("message", "MD5 does not match the file");
            return 400;
        }
        Files.write(new File(dir, hex + ".apk").toPath(), file);
        uploads.add(hex.toString());
        return 200;
    }

    private boolean owns(Device device, String fingerprint) throws JSONException {
        for (JSONObject app : device.apps.values()) {
            if (app.getString("fingerprint").equalsIgnoreCase(String.valueOf(fingerprint))) {
                return true;
            }
        }
        return false;
    }

    /** {fingerprint, status, score?, overwrite?} from the verdict store and the uploads */
    private JSONObject state(String fingerprint) throws JSONException {
        JSONObject result = new JSONObject().put("fingerprint", fingerprint);
        JSONObject verdict = verdicts.get(fingerprint.toLowerCase());
        if (verdict == null) {
            return result.put("status", uploads.contains(fingerprint.toLowerCase()) ? "ANALYZING" : "NOT_FOUND");
        }
        result.put("status", verdict.optString("status", "ANALYZED"));
        for (String k : new String[] {"score", "overwrite"}) {
            if (verdict.has(k)) {
                result.put(k, verdict.get(k));
            }
        }
        return result;
    }

    private JSONArray behaviors(String fingerprint) {
        JSONObject verdict = verdicts.get(fingerprint.toLowerCase());
        JSONArray list = verdict == null ? null : verdict.optJSONArray("behaviors");
        return list == null ? new JSONArray() : list;
    }

    private static int rank(String severity) {
        return "high".equals(severity) ? 3 : "medium".equals(severity) ? 2 : "low".equals(severity) ? 1 : 0;
    }

    private static JSONObject copy(JSONObject from, String... keys) throws JSONException {
        JSONObject to = new JSONObject();
        for (String k : keys) {
            if (from.has(k)) {
                to.put(k, from.get(k));
            }
        }
        return to;
    }

    private static Map<String, String> params(String query) {
        Map<String, String> params = new HashMap<>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            params.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
        }
        return params;
    }
}
