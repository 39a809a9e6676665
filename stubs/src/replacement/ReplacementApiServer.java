package replacement;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * STAND-IN: a small replacement for the app's own web APIs, whose real hosts are placeholders
 * (*.example). Written from what the app sends and reads; it keeps everything posted in memory
 * and answers from it:
 * <ul>
 * <li>{@code GET /api/v1/quirk-profile/{fp}}: the profile last posted for that fingerprint
 * ({@code found:false} when none); {@code POST /api/v1/quirk-profile} stores one (its
 * {@code profile} object plus the device-type fields); {@code PATCH .../{fp}/device-type} updates
 * those fields.</li>
 * <li>{@code POST /api/v1/device-facts}: stored; {@code probe_wanted} until a probe for that
 * fingerprint has come in on {@code POST /api/v1/battery-probe}.</li>
 * <li>{@code POST /api/v1/charging-session}: counted per fingerprint, plug type and level. Levels
 * with fewer than {@code reportsPerLevel} reports are updated; when none is left the answer is
 * {@code accepted:false, reason:"sufficient_data"}.</li>
 * <li>{@code GET /api/v1/charging-benchmark/{fp}}: computed from the sessions stored for that
 * fingerprint (AC = every plug type but wireless), with each charger's charge profile by level
 * (temperatures, cumulative charge time, time to 80 and 100 %).</li>
 * </ul>
 * Plain JDK (com.sun.net.httpserver), no other library, so it also runs on its own:
 * {@code java stubs/src/replacement/ReplacementApiServer.java 8080}; then point the app at it with
 * the system property {@code batterymeter.api.base=http://127.0.0.1:8080}.
 */
public final class ReplacementApiServer {
    private final HttpServer server;
    private final int reportsPerLevel;
    private final Map<String, Map<String, Object>> profiles = new LinkedHashMap<>();
    private final Map<String, List<Map<String, Object>>> facts = new LinkedHashMap<>();
    private final Map<String, List<Map<String, Object>>> probes = new LinkedHashMap<>();
    private final Map<String, List<Map<String, Object>>> sessions = new LinkedHashMap<>();
    /** Every request: method, path and body, in arrival order. */
    public final List<String> log = Collections.synchronizedList(new ArrayList<>());

    public ReplacementApiServer(int port, int reportsPerLevel) throws IOException {
        this.reportsPerLevel = reportsPerLevel;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/v1/", this::handle);
    }

    public ReplacementApiServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Base address to give the app's setting. */
    public String base() {
        return "http://127.0.0.1:" + port();
    }

    public synchronized Map<String, Object> profile(String fingerprint) {
        return profiles.get(fingerprint);
    }

    public synchronized List<Map<String, Object>> facts(String fingerprint) {
        return facts.getOrDefault(fingerprint, Collections.emptyList());
    }

    public synchronized List<Map<String, Object>> sessions(String fingerprint) {
        return sessions.getOrDefault(fingerprint, Collections.emptyList());
    }

    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath().substring("/api/v1/".length());
        String body = read(ex.getRequestBody());
        log.add(method + " /api/v1/" + path + (body.isEmpty() ? "" : " " + body));
        String[] parts = path.split("/");
        Object reply;
        int code = 200;
        synchronized (this) {
            if (parts[0].equals("quirk-profile") && method.equals("GET") && parts.length == 2) {
                Map<String, Object> p = profiles.get(parts[1]);
                reply = p == null ? map("found", false) : map("found", true, "verified", p.getOrDefault("verified", false), "profile", p);
            } else if (parts[0].equals("quirk-profile") && method.equals("POST") && parts.length == 1) {
                Map<String, Object> in = obj(Json.parse(body));
                Map<String, Object> p = new LinkedHashMap<>(obj(in.get("profile")));
                for (String k : new String[]{"isTablet", "isFoldable", "displayCount", "screenDiagonalInches"}) {
                    if (in.containsKey(k)) p.put(k, in.get(k));
                }
                profiles.put(String.valueOf(in.get("fingerprint")), p);
                code = 201;
                reply = map("stored", true);
            } else if (parts[0].equals("quirk-profile") && method.equals("PATCH") && parts.length == 3) {
                Map<String, Object> p = profiles.get(parts[1]);
                if (p == null) {
                    code = 404;
                    reply = map("found", false);
                } else {
                    p.putAll(obj(Json.parse(body)));
                    reply = map("stored", true);
                }
            } else if (parts[0].equals("device-facts") && method.equals("POST")) {
                Map<String, Object> in = obj(Json.parse(body));
                String fp = String.valueOf(in.get("fingerprint"));
                facts.computeIfAbsent(fp, k -> new ArrayList<>()).add(in);
                reply = map("stored", true, "probe_wanted", !probes.containsKey(fp));
            } else if (parts[0].equals("battery-probe") && method.equals("POST")) {
                Map<String, Object> in = obj(Json.parse(body));
                probes.computeIfAbsent(String.valueOf(in.get("fingerprint")), k -> new ArrayList<>()).add(in);
                reply = map("stored", true);
            } else if (parts[0].equals("charging-session") && method.equals("POST")) {
                reply = session(obj(Json.parse(body)));
            } else if (parts[0].equals("charging-benchmark") && method.equals("GET") && parts.length == 2) {
                reply = benchmark(parts[1]);
            } else {
                code = 404;
                reply = map("error", "not found");
            }
        }
        byte[] out = Json.write(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Map<String, Object> session(Map<String, Object> in) {
        String fp = String.valueOf(in.get("fingerprint"));
        Object plug = in.get("plugged_type");
        List<Map<String, Object>> stored = sessions.computeIfAbsent(fp, k -> new ArrayList<>());
        List<String> updated = new ArrayList<>();
        for (String level : obj(in.get("levels")).keySet()) {
            int reports = 0;
            for (Map<String, Object> s : stored) {
                if (String.valueOf(s.get("plugged_type")).equals(String.valueOf(plug)) && obj(s.get("levels")).containsKey(level)) reports++;
            }
            if (reports < reportsPerLevel) updated.add(level);
        }
        if (updated.isEmpty()) {
            return map("accepted", false, "reason", "sufficient_data", "updated_levels", updated, "device_report_count", stored.size());
        }
        stored.add(in);
        return map("accepted", true, "updated_levels", updated, "device_report_count", stored.size());
    }

    private Map<String, Object> benchmark(String fp) {
        List<Map<String, Object>> stored = sessions.get(fp);
        if (stored == null || stored.isEmpty()) return map("found", false);
        List<Map<String, Object>> ac = new ArrayList<>();
        List<Map<String, Object>> wireless = new ArrayList<>();
        List<Double> allMax = new ArrayList<>();
        Map<String, Long> maxQ = new TreeMap<>();
        for (Map<String, Object> s : stored) {
            // BatteryManager.BATTERY_PLUGGED_WIRELESS is 4.
            (num(s.get("plugged_type")) == 4 ? wireless : ac).add(s);
            for (Object l : obj(s.get("levels")).values()) allMax.add(num(obj(l).get("max_watts")));
            for (Map.Entry<String, Object> q : obj(s.get("q_per_level")).entrySet()) {
                maxQ.merge(q.getKey(), (long) num(q.getValue()), Math::max);
            }
        }
        Map<String, Object> chargers = new LinkedHashMap<>();
        if (!ac.isEmpty()) chargers.put("ac", charger(ac));
        if (!wireless.isEmpty()) chargers.put("wireless", charger(wireless));
        Map<String, Object> out = map("found", true, "fingerprint", fp, "device_p95_watts", p95(allMax), "chargers", chargers);
        if (!maxQ.isEmpty()) out.put("max_q_per_level", maxQ);
        return out;
    }

    private static Map<String, Object> charger(List<Map<String, Object>> list) {
        Map<String, List<Double>> maxPerLevel = new TreeMap<>();
        Map<String, List<Double>> avgPerLevel = new TreeMap<>();
        List<Double> allMax = new ArrayList<>();
        for (Map<String, Object> s : list) {
            for (Map.Entry<String, Object> e : obj(s.get("levels")).entrySet()) {
                Map<String, Object> level = obj(e.getValue());
                maxPerLevel.computeIfAbsent(e.getKey(), k -> new ArrayList<>()).add(num(level.get("max_watts")));
                avgPerLevel.computeIfAbsent(e.getKey(), k -> new ArrayList<>()).add(num(level.get("avg_watts")));
                allMax.add(num(level.get("max_watts")));
            }
        }
        Map<String, Object> p95PerBucket = new LinkedHashMap<>();
        maxPerLevel.forEach((k, v) -> p95PerBucket.put(k, p95(v)));
        Map<String, Object> avgPerBucket = new LinkedHashMap<>();
        avgPerLevel.forEach((k, v) -> avgPerBucket.put(k, v.stream().mapToDouble(Double::doubleValue).average().orElse(0)));
        Map<String, Object> out = map("p95_watts", p95(allMax), "report_count", list.size(), "level_count", maxPerLevel.size(),
                "p95_watts_per_bucket", p95PerBucket, "avg_watts_per_bucket", avgPerBucket);
        chargeProfile(list, out);
        return out;
    }

    /**
     * The charge profile by level 0..100: {@code avg_temp} (tenths of a degree, averaged over the
     * sessions' {@code temp_per_level}), {@code cumulative_seconds} from 0 % and the charge times
     * to 80 and 100 % in minutes. Each session's duration is shared over the level steps it
     * covered, a step weighing the charge it took ({@code q_per_level}) over the average power of
     * its 10 % bucket; a step whose charge or power is unknown weighs the session's mean. Steps
     * are averaged over the sessions; one no session covered takes the time of the nearest one.
     */
    private static void chargeProfile(List<Map<String, Object>> list, Map<String, Object> out) {
        double[] stepSum = new double[101], tempSum = new double[101];
        int[] stepCount = new int[101], tempCount = new int[101];
        for (Map<String, Object> s : list) {
            for (Map.Entry<String, Object> t : obj(s.get("temp_per_level")).entrySet()) {
                int level = t.getKey().matches("\\d{1,3}") ? Integer.parseInt(t.getKey()) : -1;
                if (level >= 0 && level <= 100) {
                    tempSum[level] += num(t.getValue());
                    tempCount[level]++;
                }
            }
            int start = Math.max(0, (int) num(s.get("start_level"))), end = Math.min(100, (int) num(s.get("end_level")));
            double seconds = num(s.get("duration_minutes")) * 60;
            if (end <= start || seconds <= 0) continue;
            Map<String, Object> q = obj(s.get("q_per_level"));
            double[] weight = new double[end + 1];
            double known = 0;
            int knownCount = 0;
            for (int p = start + 1; p <= end; p++) {
                Object from = q.get(String.valueOf(p - 1)), to = q.get(String.valueOf(p));
                int bucket = Math.min((p - 1) / 10, 9) * 10;
                double watts = num(obj(obj(s.get("levels")).get(bucket + "-" + (bucket + 10))).get("avg_watts"));
                double charge = from instanceof Number && to instanceof Number ? num(to) - num(from) : 0;
                weight[p] = charge > 0 && watts > 0 ? charge / watts : Double.NaN;
                if (!Double.isNaN(weight[p])) {
                    known += weight[p];
                    knownCount++;
                }
            }
            double total = 0;
            for (int p = start + 1; p <= end; p++) {
                if (Double.isNaN(weight[p])) weight[p] = knownCount > 0 ? known / knownCount : 1;
                total += weight[p];
            }
            for (int p = start + 1; p <= end; p++) {
                stepSum[p] += seconds * weight[p] / total;
                stepCount[p]++;
            }
        }
        List<Integer> avgTemp = new ArrayList<>();
        for (int level = 0; level <= 100; level++) {
            avgTemp.add(tempCount[level] > 0 ? (int) Math.round(tempSum[level] / tempCount[level]) : null);
        }
        List<Double> cumulative = new ArrayList<>();
        double sum = 0;
        cumulative.add(0.0);
        for (int p = 1; p <= 100; p++) {
            // The step itself, else the nearest covered one, the lower first.
            for (int d = 0; d < 100; d++) {
                int near = p - d >= 1 && stepCount[p - d] > 0 ? p - d : p + d <= 100 && stepCount[p + d] > 0 ? p + d : 0;
                if (near > 0) {
                    sum += stepSum[near] / stepCount[near];
                    break;
                }
            }
            cumulative.add((double) Math.round(sum));
        }
        boolean timed = sum > 0;
        out.put("charge_time_0_80_min", timed ? (int) Math.round(cumulative.get(80) / 60) : null);
        out.put("charge_time_0_100_min", timed ? (int) Math.round(cumulative.get(100) / 60) : null);
        out.put("cumulative_seconds", timed ? cumulative : new ArrayList<>());
        out.put("avg_temp", avgTemp);
    }

    /** Nearest-rank 95th percentile. */
    private static double p95(List<Double> values) {
        if (values.isEmpty()) return 0;
        List<Double> sorted = new ArrayList<>(values);
        Collections.sort(sorted);
        return sorted.get(Math.max(0, (int) Math.ceil(0.95 * sorted.size()) - 1));
    }

    private static double num(Object o) {
        return o instanceof Number ? ((Number) o).doubleValue() : 0;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> obj(Object o) {
        return o instanceof Map ? (Map<String, Object>) o : Collections.emptyMap();
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        int cap = args.length > 1 ? Integer.parseInt(args[1]) : 20;
        ReplacementApiServer s = new ReplacementApiServer(port, cap).start();
        System.out.println("Replacement API server on " + s.base() + " (set -Dbatterymeter.api.base=" + s.base() + ")");
    }

    /** Minimal JSON reader/writer, so the server needs nothing beyond the JDK. */
    static final class Json {
        private final String s;
        private int i;

        private Json(String s) {
            this.s = s;
        }

        static Object parse(String text) {
            if (text == null || text.isBlank()) return Collections.emptyMap();
            Json j = new Json(text);
            return j.value();
        }

        private Object value() {
            ws();
            char c = s.charAt(i);
            if (c == '{') {
                i++;
                Map<String, Object> m = new LinkedHashMap<>();
                ws();
                if (s.charAt(i) == '}') { i++; return m; }
                while (true) {
                    ws();
                    String k = string();
                    ws();
                    i++; // ':'
                    m.put(k, value());
                    ws();
                    if (s.charAt(i++) == '}') return m;
                }
            }
            if (c == '[') {
                i++;
                List<Object> l = new ArrayList<>();
                ws();
                if (s.charAt(i) == ']') { i++; return l; }
                while (true) {
                    l.add(value());
                    ws();
                    if (s.charAt(i++) == ']') return l;
                }
            }
            if (c == '"') return string();
            if (s.startsWith("true", i)) { i += 4; return true; }
            if (s.startsWith("false", i)) { i += 5; return false; }
            if (s.startsWith("null", i)) { i += 4; return null; }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            String n = s.substring(start, i);
            if (n.contains(".") || n.contains("e") || n.contains("E")) return Double.parseDouble(n);
            return Long.parseLong(n);
        }

        private String string() {
            StringBuilder b = new StringBuilder();
            i++; // opening quote
            while (true) {
                char c = s.charAt(i++);
                if (c == '"') return b.toString();
                if (c == '\\') {
                    char e = s.charAt(i++);
                    switch (e) {
                        case 'n': b.append('\n'); break;
                        case 't': b.append('\t'); break;
                        case 'r': b.append('\r'); break;
                        case 'b': b.append('\b'); break;
                        case 'f': b.append('\f'); break;
                        case 'u': b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                        default: b.append(e);
                    }
                } else {
                    b.append(c);
                }
            }
        }

        private void ws() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }

        static String write(Object o) {
            StringBuilder b = new StringBuilder();
            write(o, b);
            return b.toString();
        }

        private static void write(Object o, StringBuilder b) {
            if (o == null) {
                b.append("null");
            } else if (o instanceof Map) {
                b.append('{');
                boolean first = true;
                for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                    if (!first) b.append(',');
                    first = false;
                    write(String.valueOf(e.getKey()), b);
                    b.append(':');
                    write(e.getValue(), b);
                }
                b.append('}');
            } else if (o instanceof List) {
                b.append('[');
                boolean first = true;
                for (Object v : (List<?>) o) {
                    if (!first) b.append(',');
                    first = false;
                    write(v, b);
                }
                b.append(']');
            } else if (o instanceof String) {
                b.append('"');
                for (char c : ((String) o).toCharArray()) {
                    if (c == '"' || c == '\\') b.append('\\').append(c);
                    else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                    else b.append(c);
                }
                b.append('"');
            } else {
                b.append(o);
            }
        }
    }
}
