package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import datamodels.StaticDataModel;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the AdminPortal REST backend (a server that can't be had here): an HTTP server on
 * 127.0.0.1 over a JSON data file (sample-data.json beside it), answering the app's RetroAPI
 * calls from that data and from what it records in memory (attendance, answers, feedback). The
 * word TODAY in the data stands for the server's current date; dates are kept as yyyy-MM-dd.
 */
public class AdminPortalServer {
    private final HttpServer server;
    private final JSONObject data;
    private final Set<String> attended = new HashSet<>();
    /** question id to (user id to answer) */
    private final Map<String, Map<String, String>> answers = new HashMap<>();
    private final JSONArray feedbacks = new JSONArray();

    public AdminPortalServer(String json) throws IOException, JSONException {
        data = new JSONObject(json.replace("TODAY", new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
        for (JSONObject candidate : rows("candidates")) {
            if (candidate.optInt("is_attended") == 1) {
                attended.add(candidate.getString("id"));
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/AdminPortal/", this::handle);
        server.start();
    }

    /** Starts a server over the sample data and points the app at it. */
    public static AdminPortalServer startWithSampleData() throws IOException, JSONException {
        try (InputStream in = AdminPortalServer.class.getResourceAsStream("sample-data.json")) {
            AdminPortalServer server = new AdminPortalServer(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            StaticDataModel.REST_BASE_URL = "http://127.0.0.1:" + server.server.getAddress().getPort() + "/AdminPortal/";
            return server;
        }
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestURI().getPath().substring("/AdminPortal/".length());
        byte[] body;
        try {
            Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            body = answer(method, form).toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            body = ("{\"status\":\"500\",\"description\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private synchronized JSONObject answer(String method, Map<String, String> f) throws JSONException, ParseException {
        JSONObject out = new JSONObject();
        JSONArray list = new JSONArray();
        switch (method) {
            case "loginLda": {
                JSONObject c = find("candidates", "email", f.get("email"));
                if (c == null || !c.getString("password").equals(f.get("password"))) {
                    return status(out, "401");
                }
                JSONObject batch = find("batches", "id", c.getString("batchid"));
                JSONObject d = new JSONObject();
                for (String key : new String[]{"id", "first_name", "middle_name", "last_name", "programname", "email", "phone_no", "batchid", "room_id", "snap_id"}) {
                    d.put(key, c.opt(key) == null ? JSONObject.NULL : c.get(key));
                }
                d.put("organizationname", find("institutes", "id", batch.getString("instituteid")).getString("name"));
                d.put("instituteid", batch.getString("instituteid"));
                d.put("is_attended", attended.contains(c.getString("id")) ? 1 : 0);
                return status(out, "200").put("data", d);
            }
            case "loginAdmin": {
                JSONObject a = find("admins", "username", f.get("username"));
                if (a == null || !a.getString("password").equals(f.get("password"))) {
                    return status(out, "401");
                }
                return status(out, "200").put("data", new JSONObject().put("id", a.get("id")).put("role", a.get("role")));
            }
            case "getTodayActivities": {
                JSONObject batch = find("batches", "id", f.get("batchid"));
                if (batch != null && batch.getString("batch_date").equals(day(f.get("date")))) {
                    for (JSONObject a : rows("activities")) {
                        if (a.getString("batchid").equals(f.get("batchid"))) {
                            list.put(new JSONObject(a.toString()).put("activity_date", batch.getString("batch_date")));
                        }
                    }
                }
                return list.length() == 0 ? status(out, "201") : status(out, "200").put("activities", list);
            }
            case "getQRCode":
            case "getAttendeeQRCode": {
                JSONObject c = find("candidates", "id", f.containsKey("userid") ? f.get("userid") : f.get("contactid"));
                if (c == null || !c.getString("batchid").equals(f.get("batchid"))) {
                    return status(out, "400");
                }
                return status(out, "200").put("barcodepath", "barcodes/" + c.getString("snap_id") + ".pdf");
            }
            case "getTodaysMenu": {
                TreeSet<String> dates = new TreeSet<>();
                for (JSONObject m : rows("menu")) {
                    if (m.getString("instituteid").equals(f.get("instituteid"))) {
                        dates.add(m.getString("date"));
                        if (m.getString("date").equals(day(f.get("date")))) {
                            list.put(m);
                        }
                    }
                }
                if (list.length() == 0) {
                    return status(out, "201");
                }
                JSONArray batchDates = new JSONArray();
                for (String date : dates) {
                    batchDates.put(new JSONObject().put("batch_date", date));
                }
                return status(out, "200").put("data", list).put("batch_dates", batchDates);
            }
            case "saveBarcode": {
                JSONObject c = find("candidates", "snap_id", f.get("snap_id"));
                JSONObject batch = c == null ? null : find("batches", "id", c.getString("batchid"));
                if (batch == null || !batch.getString("instituteid").equals(f.get("instituteid"))) {
                    return status(out, "400");
                }
                if (attended.contains(c.getString("id"))) {
                    return status(out, "500");
                }
                if (!batch.getString("batch_date").equals(day(f.get("date")))) {
                    JSONObject info = new JSONObject().put("batchinfoinfo", batch).put("studentinfo", new JSONObject().put("snap_id", c.get("snap_id")));
                    return status(out, "100").put("description", "Candidate belongs to another batch.").put("data", info);
                }
                attended.add(c.getString("id"));
                return status(out, "200").put("data", new JSONObject().put("studentname", c.getString("first_name") + " " + c.getString("last_name")));
            }
            case "fetchQuestions": {
                for (JSONObject q : rows("questions")) {
                    if (q.getString("instituteid").equals(f.get("instituteid")) && q.getString("date").equals(day(f.get("date")))) {
                        String answer = answersOf(q.getString("id")).get(f.get("userid"));
                        list.put(new JSONObject(q.toString()).put("answer", answer == null ? JSONObject.NULL : answer));
                    }
                }
                return list.length() == 0 ? status(out, "201") : status(out, "200").put("data", list);
            }
            case "submitAnswer": {
                if (find("questions", "id", f.get("questionid")) == null) {
                    return status(out, "400");
                }
                Map<String, String> given = answersOf(f.get("questionid"));
                if (given.containsKey(f.get("userid"))) {
                    return status(out, "401");
                }
                given.put(f.get("userid"), f.get("answer"));
                return status(out, "200");
            }
            case "saveFeedback": {
                if (find("activities", "id", f.get("activityid")) == null || f.get("feedback") == null || f.get("feedback").trim().isEmpty()) {
                    return status(out, "400");
                }
                feedbacks.put(new JSONObject().put("activityid", f.get("activityid")).put("feedback", f.get("feedback"))
                        .put("date_created", new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
                return status(out, "200");
            }
            case "getNews": {
                for (JSONObject n : rows("news")) {
                    if (n.getString("instituteid").equals(f.get("instituteid")) && n.getString("date").equals(day(f.get("date")))) {
                        list.put(n);
                    }
                }
                return list.length() == 0 ? status(out, "201") : status(out, "200").put("data", list);
            }
            case "getOrganizations":
                return status(out, "200").put("data", data.getJSONArray("institutes"));
            case "getBatches":
            case "getAttendees": {
                String table = method.equals("getBatches") ? "batches" : "candidates";
                String key = method.equals("getBatches") ? "instituteid" : "batchid";
                for (JSONObject row : rows(table)) {
                    if (row.getString(key).equals(f.get(key))) {
                        JSONObject item = new JSONObject(row.toString());
                        item.remove("password");
                        list.put(item);
                    }
                }
                return status(out, "200").put("data", list);
            }
            case "getFeedbacks": {
                for (int i = 0; i < feedbacks.length(); i++) {
                    JSONObject fb = feedbacks.getJSONObject(i);
                    JSONObject activity = find("activities", "id", fb.getString("activityid"));
                    if (activity.getString("batchid").equals(f.get("batchid"))) {
                        list.put(new JSONObject(fb.toString()).put("name", activity.getString("name")));
                    }
                }
                return status(out, "200").put("data", list);
            }
            case "getPolls": {
                JSONObject batch = find("batches", "id", f.get("batchid"));
                for (JSONObject q : rows("questions")) {
                    if (batch != null && q.getString("instituteid").equals(f.get("instituteid")) && q.getString("date").equals(batch.getString("batch_date"))) {
                        list.put(new JSONObject().put("id", q.get("id")).put("question", q.get("question")).put("type", q.get("type")));
                    }
                }
                return status(out, "200").put("data", list);
            }
            case "getPollAnswers": {
                JSONObject q = find("questions", "id", f.get("questionid"));
                if (q == null) {
                    return status(out, "400");
                }
                Map<String, Integer> counts = new HashMap<>();
                for (String answer : answersOf(q.getString("id")).values()) {
                    counts.merge(answer, 1, Integer::sum);
                }
                for (Map.Entry<String, Integer> e : new TreeMap<>(counts).entrySet()) {
                    list.put(new JSONObject().put("answer", e.getKey()).put("count", e.getValue()));
                }
                return status(out, "200").put("question", q.get("question")).put("type", q.get("type")).put("data", list);
            }
            default:
                return status(out, "404");
        }
    }

    private static JSONObject status(JSONObject out, String status) throws JSONException {
        return out.put("status", status);
    }

    private Map<String, String> answersOf(String questionId) {
        return answers.computeIfAbsent(questionId, k -> new HashMap<>());
    }

    private Iterable<JSONObject> rows(String table) throws JSONException {
        JSONArray array = data.getJSONArray(table);
        List<JSONObject> rows = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            rows.add(array.getJSONObject(i));
        }
        return rows;
    }

    private JSONObject find(String table, String key, String value) throws JSONException {
        for (JSONObject row : rows(table)) {
            if (row.optString(key).equals(value)) {
                return row;
            }
        }
        return null;
    }

    /** The day of a date the app sends, "dd-MMM-yyyy HH:mm:ss" or "yyyy-MM-dd", as yyyy-MM-dd. */
    static String day(String date) throws ParseException {
        if (date == null || date.matches("\\d{4}-\\d{2}-\\d{2}")) {
            return date;
        }
        return new SimpleDateFormat("yyyy-MM-dd").format(new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).parse(date));
    }
}
