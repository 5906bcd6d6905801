/*
 * Stand-in for the app's cloud web service (accounts, users, templates, logos, fonts), which can't be had:
 * a small HTTP server on 127.0.0.1 that answers the endpoints the app calls from the data files in
 * a folder it is given, and stores uploaded and deleted templates back into them.
 *
 * Data folder:
 *   accounts.json  {"factories":[{factoryID, factoryName, factoryPhone, factoryFlag (bit 0: public
 *                  visit), factoryPassword, defaultUser, userVersion, users:[{userID, username,
 *                  userPhone, groupName, groupNameF, userFlag (bit 0: no public visit),
 *                  userPassword, managePassword}]}],
 *                  "onlineUsers":{version, items:[users as above]}}
 *   templates.json {"<userID>":{version, items:[{templateID, templateName, templateNameF,
 *                  internationalName, templateVersion, templateFlag, templateState,
 *                  templateContent}]}}                       (written on upload and delete)
 *   logos.json     {version, language, items:[{logoName, logoNameF, groupName, groupNameF,
 *                  downloadURL, logoVersion, logoFlag}]}
 *   fonts.json     {version, items:[{fontName, fontNameL, groupName, downloadURL, fontVersion}]}
 *   files/         GET /<downloadURL> answers files/<downloadURL>
 *   prints.json    {items:[{templateID, factoryID, userID, copies}]}   (POST /api/print adds one)
 *
 * Envelope: success is HTTP 200 with the result's JSON; failure is HTTP 4xx with
 * {"statusCode": code, "message": text}, codes 91 need factory, 92 wrong password, 93 no public
 * visit, 94 need relogin, 95 invalid object.
 *
 * Login (POST /api/login, body {factoryName, username, password, ...}): with no factoryName the
 * username names the factory: its factoryPassword gives loginType 1, an empty password on a public
 * factory type 5. With a factoryName the username names a user of it: the factoryPassword gives
 * type 2, the user's managePassword 3, its userPassword 4, an empty password on a public factory
 * and user type 6. The loginID it answers is derived from factory, user and type, so it stays valid
 * across restarts.
 *
 * Run: java host.cloud.CloudServer <data folder> [port, default 3643]
 */
package host.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class CloudServer {
    public static final int DEFAULT_PORT = 3643;
    /** The loginID of the public (online) user list. */
    public static final String ONLINE_LOGIN_ID = "6A122477-2D8B-41C8-92F5-216C89260002";

    private final File dataDir;
    private final HttpServer server;
    /** Requests answered, "METHOD path", for checks. */
    public final List<String> log = new ArrayList<>();

    public CloudServer(File dataDir, int port) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public CloudServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 1 ? Integer.parseInt(args[1]) : DEFAULT_PORT;
        new CloudServer(new File(args[0]), port).start();
        System.out.println("cloud server on http://127.0.0.1:" + port + " serving " + args[0]);
    }

    static class ApiError extends Exception {
        final int http;
        final int code;

        ApiError(int http, int code, String message) {
            super(message);
            this.http = http;
            this.code = code;
        }
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getRawPath();
        Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
        synchronized (log) {
            log.add(method + " " + path);
        }
        try {
            Object result;
            if (path.equals("/api/login") && method.equals("POST")) {
                result = login(JSON.parseObject(readBody(ex)));
            } else if (path.equals("/api/user") && method.equals("GET")) {
                result = users(query.get("loginID"));
            } else if (path.equals("/api/version/template") && method.equals("GET")) {
                result = templateList(query.get("loginID"));
            } else if (path.equals("/api/template") && method.equals("GET")) {
                result = template(query.get("templateID"));
            } else if (path.equals("/api/template") && method.equals("POST")) {
                result = upload(query.get("loginID"), JSON.parseObject(readBody(ex)));
            } else if (path.equals("/api/template") && method.equals("DELETE")) {
                result = delete(query.get("loginID"), query.get("templateID"));
            } else if (path.equals("/api/print") && method.equals("POST")) {
                result = print(JSON.parseObject(readBody(ex)));
            } else if (path.equals("/api/version/logo") && method.equals("GET")) {
                JSONObject version = new JSONObject();
                version.put("version", read("logos.json").getString("version"));
                result = version;
            } else if (path.equals("/api/logo") && method.equals("GET")) {
                result = read("logos.json");
            } else if (path.equals("/api/version/font") && method.equals("GET")) {
                JSONObject version = new JSONObject();
                version.put("version", read("fonts.json").getString("version"));
                result = version;
            } else if (path.equals("/api/font") && method.equals("GET")) {
                result = read("fonts.json");
            } else if (method.equals("GET")) {
                File file = new File(new File(dataDir, "files"), URLDecoder.decode(path.substring(1), "UTF-8"));
                if (!file.isFile() || !file.getCanonicalPath().startsWith(dataDir.getCanonicalPath()))
                    throw new ApiError(404, 95, "no file " + path);
                send(ex, 200, Files.readAllBytes(file.toPath()));
                return;
            } else {
                throw new ApiError(404, 95, "no endpoint " + method + " " + path);
            }
            send(ex, 200, JSON.toJSONString(result).getBytes(StandardCharsets.UTF_8));
        } catch (ApiError e) {
            JSONObject error = new JSONObject();
            error.put("statusCode", e.code);
            error.put("message", e.getMessage());
            send(ex, e.http, error.toJSONString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            JSONObject error = new JSONObject();
            error.put("statusCode", 500);
            error.put("message", String.valueOf(e));
            send(ex, 500, error.toJSONString().getBytes(StandardCharsets.UTF_8));
        }
    }

    // ---- accounts

    private static boolean same(String a, String b) {
        return a != null && b != null && a.equalsIgnoreCase(b);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private JSONObject findFactory(JSONObject accounts, String name) {
        for (Object o : list(accounts, "factories")) {
            if (same(((JSONObject) o).getString("factoryName"), name))
                return (JSONObject) o;
        }
        return null;
    }

    private static JSONObject findUser(JSONObject factory, String key, String value) {
        for (Object o : list(factory, "users")) {
            if (same(((JSONObject) o).getString(key), value))
                return (JSONObject) o;
        }
        return null;
    }

    private static JSONArray list(JSONObject o, String key) {
        JSONArray a = o == null ? null : o.getJSONArray(key);
        return a == null ? new JSONArray() : a;
    }

    static String loginID(JSONObject factory, JSONObject user, int type) {
        String key = factory.getString("factoryID") + "/" + (user == null ? "" : user.getString("userID")) + "/" + type;
        return UUID.nameUUIDFromBytes(key.getBytes(StandardCharsets.UTF_8)).toString().toUpperCase();
    }

    private JSONObject login(JSONObject req) throws IOException, ApiError {
        JSONObject accounts = read("accounts.json");
        String factoryName = req.getString("factoryName");
        String username = req.getString("username");
        String password = req.getString("password");
        boolean byFactory = isEmpty(factoryName);
        JSONObject factory = findFactory(accounts, byFactory ? username : factoryName);
        if (factory == null)
            throw new ApiError(404, 91, "no factory " + (byFactory ? username : factoryName));
        boolean factoryPublic = (factory.getIntValue("factoryFlag") & 1) != 0;
        JSONObject user;
        int type;
        if (byFactory) {
            user = findUser(factory, "userID", factory.getString("defaultUser"));
            if (!isEmpty(password) && password.equals(factory.getString("factoryPassword")))
                type = 1;
            else if (isEmpty(password) && factoryPublic)
                type = 5;
            else
                throw isEmpty(password) ? new ApiError(401, 93, "no public visit") : new ApiError(401, 92, "wrong password");
        } else {
            user = findUser(factory, "username", username);
            if (user == null)
                throw new ApiError(404, 95, "no user " + username);
            boolean userPublic = (user.getIntValue("userFlag") & 1) == 0;
            if (!isEmpty(password) && password.equals(factory.getString("factoryPassword")))
                type = 2;
            else if (!isEmpty(password) && password.equals(user.getString("managePassword")))
                type = 3;
            else if (!isEmpty(password) && password.equals(user.getString("userPassword")))
                type = 4;
            else if (isEmpty(password) && factoryPublic && userPublic)
                type = 6;
            else
                throw isEmpty(password) ? new ApiError(401, 93, "no public visit") : new ApiError(401, 92, "wrong password");
        }
        JSONObject result = user == null ? new JSONObject() : publicUser(user);
        result.put("factoryID", factory.getString("factoryID"));
        result.put("factoryName", factory.getString("factoryName"));
        result.put("factoryPhone", factory.getString("factoryPhone"));
        result.put("factoryFlag", factory.getIntValue("factoryFlag"));
        result.put("defaultUser", factory.getString("defaultUser"));
        result.put("loginType", type);
        result.put("loginID", loginID(factory, user, type));
        result.put("loginTime", String.valueOf(System.currentTimeMillis()));
        result.put("userVersion", factory.getString("userVersion"));
        JSONObject own = user == null ? null : templates().getJSONObject(user.getString("userID"));
        result.put("templateVersion", own == null ? null : own.getString("version"));
        return result;
    }

    /** A user without the passwords, as the app sees it. */
    private static JSONObject publicUser(JSONObject user) {
        JSONObject o = new JSONObject(new LinkedHashMap<>());
        for (String key : new String[]{"userID", "username", "userPhone", "groupName", "groupNameF", "userFlag"})
            o.put(key, user.get(key));
        o.put("hasManagePassword", !isEmpty(user.getString("managePassword")));
        return o;
    }

    /** The factory and user of a loginID, or null; [factory, user]. */
    private JSONObject[] session(JSONObject accounts, String loginID) {
        for (Object f : list(accounts, "factories")) {
            JSONObject factory = (JSONObject) f;
            List<Object> users = new ArrayList<>(list(factory, "users"));
            users.add(null);
            for (Object u : users) {
                for (int type = 1; type <= 6; type++) {
                    if (same(loginID(factory, (JSONObject) u, type), loginID))
                        return new JSONObject[]{factory, (JSONObject) u};
                }
            }
        }
        return null;
    }

    private JSONObject users(String loginID) throws IOException, ApiError {
        JSONObject accounts = read("accounts.json");
        JSONObject result = new JSONObject(new LinkedHashMap<>());
        JSONArray source;
        if (same(loginID, ONLINE_LOGIN_ID)) {
            JSONObject online = accounts.getJSONObject("onlineUsers");
            result.put("version", online == null ? null : online.getString("version"));
            source = list(online, "items");
        } else {
            JSONObject[] session = session(accounts, loginID);
            if (session == null)
                throw new ApiError(401, 94, "unknown loginID");
            result.put("version", session[0].getString("userVersion"));
            result.put("factoryID", session[0].getString("factoryID"));
            source = list(session[0], "users");
        }
        JSONArray items = new JSONArray();
        for (Object u : source)
            items.add(publicUser((JSONObject) u));
        result.put("items", items);
        return result;
    }

    // ---- templates

    private JSONObject templates() throws IOException {
        JSONObject t = read("templates.json");
        return t == null ? new JSONObject() : t;
    }

    /** The userID whose templates a loginID reaches: a session's user, or an online user's ID. */
    private String templateUser(String loginID) throws IOException, ApiError {
        JSONObject accounts = read("accounts.json");
        JSONObject[] session = session(accounts, loginID);
        if (session != null && session[1] != null)
            return session[1].getString("userID");
        for (Object u : list(accounts.getJSONObject("onlineUsers"), "items")) {
            if (same(((JSONObject) u).getString("userID"), loginID))
                return ((JSONObject) u).getString("userID");
        }
        throw new ApiError(401, 94, "unknown loginID");
    }

    private JSONObject templateList(String loginID) throws IOException, ApiError {
        JSONObject own = templates().getJSONObject(templateUser(loginID));
        JSONObject result = new JSONObject(new LinkedHashMap<>());
        result.put("version", own == null ? null : own.getString("version"));
        JSONArray items = new JSONArray();
        for (Object t : list(own, "items")) {
            JSONObject info = new JSONObject(new LinkedHashMap<>((JSONObject) t));
            info.remove("templateContent");
            items.add(info);
        }
        result.put("items", items);
        return result;
    }

    private JSONObject template(String templateID) throws IOException, ApiError {
        for (Object own : templates().values()) {
            for (Object t : list((JSONObject) own, "items")) {
                if (same(((JSONObject) t).getString("templateID"), templateID))
                    return (JSONObject) t;
            }
        }
        throw new ApiError(404, 95, "no template " + templateID);
    }

    private static String nextVersion(String version) {
        try {
            return String.valueOf(Integer.parseInt(version) + 1);
        } catch (NumberFormatException e) {
            return "1";
        }
    }

    private JSONObject upload(String loginID, JSONObject body) throws IOException, ApiError {
        String owner = templateUser(loginID);
        String templateID = body.getString("templateID");
        if (isEmpty(templateID))
            throw new ApiError(400, 95, "no templateID");
        List<String> userIDs = new ArrayList<>();
        for (String id : String.valueOf(body.getString("userIDs")).split(",")) {
            if (!id.trim().isEmpty() && !id.trim().equals("null"))
                userIDs.add(id.trim());
        }
        if (userIDs.isEmpty())
            userIDs.add(owner);
        JSONObject all = templates();
        for (String userID : userIDs) {
            JSONObject own = all.getJSONObject(userID);
            if (own == null) {
                own = new JSONObject();
                all.put(userID, own);
            }
            JSONArray items = list(own, "items");
            JSONObject stored = null;
            for (Object t : items) {
                if (same(((JSONObject) t).getString("templateID"), templateID))
                    stored = (JSONObject) t;
            }
            if (stored == null) {
                stored = new JSONObject(new LinkedHashMap<>());
                items.add(stored);
            }
            stored.put("templateID", templateID);
            stored.put("templateName", body.getString("templateName"));
            stored.put("templateContent", body.getString("templateContent"));
            stored.put("templateVersion", nextVersion(stored.getString("templateVersion")));
            own.put("items", items);
            own.put("version", nextVersion(own.getString("version")));
        }
        write("templates.json", all);
        return body;
    }

    private JSONObject delete(String loginID, String templateID) throws IOException, ApiError {
        String owner = templateUser(loginID);
        JSONObject all = templates();
        JSONObject own = all.getJSONObject(owner);
        JSONArray items = list(own, "items");
        for (int i = 0; i < items.size(); i++) {
            JSONObject t = items.getJSONObject(i);
            if (same(t.getString("templateID"), templateID)) {
                items.remove(i);
                own.put("version", nextVersion(own.getString("version")));
                write("templates.json", all);
                JSONObject result = new JSONObject(new LinkedHashMap<>());
                result.put("templateID", t.getString("templateID"));
                result.put("templateName", t.getString("templateName"));
                result.put("loginID", loginID);
                return result;
            }
        }
        throw new ApiError(404, 95, "no template " + templateID);
    }

    // ---- print records

    /** Adds a print record of a cloud template to prints.json; the template's factory must exist. */
    private JSONObject print(JSONObject record) throws IOException, ApiError {
        boolean known = false;
        for (Object o : list(read("accounts.json"), "factories"))
            known |= same(((JSONObject) o).getString("factoryID"), record.getString("factoryID"));
        if (!known || isEmpty(record.getString("templateID")) || record.getIntValue("copies") <= 0)
            throw new ApiError(400, 95, "bad print record");
        JSONObject prints = read("prints.json");
        JSONArray items = list(prints, "items");
        items.add(record);
        prints.put("items", items);
        write("prints.json", prints);
        return new JSONObject();
    }

    // ---- files and HTTP

    private JSONObject read(String name) throws IOException {
        File file = new File(dataDir, name);
        if (!file.isFile())
            return new JSONObject();
        return JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    private void write(String name, JSONObject value) throws IOException {
        Files.write(new File(dataDir, name).toPath(),
                JSON.toJSONString(value, SerializerFeature.PrettyFormat).getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null)
            return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    private static String readBody(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
