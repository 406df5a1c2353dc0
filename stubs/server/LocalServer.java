// Stands in for the app's servers (localization, shelf manager, login and permission back office,
// catalog, search, ad, newsfeed, push and feedback servers): one local HTTP server on
// 127.0.0.1 that serves stubs/server/data and the files made from it at start, and computes the
// answers to what is posted. main serves on 8089, the port the app's settings name.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class LocalServer {

    private static final DateTimeFormatter HTTP_DATE =
            DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US).withZone(ZoneOffset.UTC);
    private static final Pattern EDITION = Pattern.compile("<edition\\b([^>]*)>(.*?)</edition>", Pattern.DOTALL);
    private static final Pattern GROUP = Pattern.compile("<group\\b([^>]*)>(.*?)</group>", Pattern.DOTALL);
    private static final Pattern GROUPS = Pattern.compile("<groups>(.*)</groups>", Pattern.DOTALL);
    private static final Pattern ROOT = Pattern.compile("<root\\b([^>]*)>");
    /** The editions that stand on a shelf outside any group, before its groups. */
    private static final Pattern ROOT_EDITIONS = Pattern.compile("<root\\b[^>]*>\\s*<editions>(.*?)</editions>\\s*<groups>", Pattern.DOTALL);
    private static final Pattern COVER_OR_FILE = Pattern.compile("/(covers|files)/([A-Za-z0-9_-]+)\\.(png|pdf|mp4)");

    private final Path root;
    private final Path data;
    private final Path out;
    private final HttpServer http;
    private final String base;
    private final Map<String, CatalogFiles> catalogs = new TreeMap<>();
    /** Online search sessions: query id to catalog id and query. */
    private final Map<String, String[]> searches = new ConcurrentHashMap<>();
    /** Login sessions: session id to user name. */
    private final Map<String, String> logins = new ConcurrentHashMap<>();
    private final List<String> records = new CopyOnWriteArrayList<>();
    private int localizationVersion;

    private LocalServer(int port) throws IOException {
        root = Paths.get(System.getProperty("server.root", ".")).toAbsolutePath().normalize();
        data = root.resolve("stubs/server/data");
        out = root.resolve("target/server");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        http.createContext("/", this::handle);
    }

    /** Makes the generated files and starts serving; port 0 picks a free port. */
    public static LocalServer start(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        LocalServer server = new LocalServer(port);
        server.prepare();
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** What was posted to the push and feedback addresses, oldest first. */
    public List<String> getRecords() {
        return Collections.unmodifiableList(records);
    }

    public static void main(String[] args) throws IOException {
        LocalServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("server: serving " + server.data + " on " + server.base);
    }

    private void prepare() throws IOException {
        Files.createDirectories(out);
        Properties assets = properties(root.resolve("src/main/assets/application.properties"));
        localizationVersion = Integer.parseInt(assets.getProperty("localization.version.initial", "1").trim());
        Files.write(out.resolve("localization.zip"), zip(root.resolve("src/main/localization")));
        try (Stream<Path> files = Files.list(data.resolve("catalogs"))) {
            for (Path file : (Iterable<Path>) files.sorted()::iterator) {
                CatalogFiles catalog = CatalogFiles.load(file);
                catalogs.put(catalog.id, catalog);
                catalog.write(out.resolve("catalogs").resolve(catalog.id), base, base + "/files/workshop.mp4");
                for (String image : catalog.imageNames()) {
                    writeCover(image);
                }
            }
        }
        // Every cover, PDF and video that a data file names is made.
        try (Stream<Path> files = Files.walk(data)) {
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                Matcher matcher = COVER_OR_FILE.matcher(Files.readString(file, StandardCharsets.UTF_8));
                while (matcher.find()) {
                    if (matcher.group(3).equals("png")) {
                        writeCover(matcher.group(2));
                    } else if (matcher.group(3).equals("pdf")) {
                        write(out.resolve("files/" + matcher.group(2) + ".pdf"), Placeholders.pdf(matcher.group(2)));
                    } else {
                        write(out.resolve("files/" + matcher.group(2) + ".mp4"), Placeholders.video());
                    }
                }
            }
        }
        try (Stream<Path> dirs = Files.list(data.resolve("ads"))) {
            for (Path dir : (Iterable<Path>) dirs::iterator) {
                write(out.resolve("ads/" + dir.getFileName() + "/ad.zip"), zip(dir.resolve("html")));
            }
        }
        // A catalog download without a catalog.xml (only web pages), which the app refuses.
        write(out.resolve("catalogs/no-catalog-xml/edition.zip"), zip(data.resolve("web")));
    }

    private void writeCover(String name) throws IOException {
        write(out.resolve("covers/" + name + ".png"), Placeholders.cover(name, 300, 420));
    }

    private static void write(Path file, byte[] bytes) throws IOException {
        Files.createDirectories(file.getParent());
        Files.write(file, bytes);
    }

    private static byte[] zip(Path dir) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes); Stream<Path> files = Files.walk(dir)) {
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile).sorted()::iterator) {
                zip.putNextEntry(new ZipEntry(dir.relativize(file).toString().replace('\\', '/')));
                zip.write(Files.readAllBytes(file));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private static Properties properties(Path file) throws IOException {
        Properties properties = new Properties();
        if (Files.exists(file)) {
            try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                properties.load(reader);
            }
        }
        return properties;
    }

    // ---------------------------------------------------------------------------------- dispatch

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
            byte[] body = exchange.getRequestBody().readAllBytes();
            if ("POST".equals(exchange.getRequestMethod())
                    && String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")).startsWith("application/x-www-form-urlencoded")) {
                query.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
            }
            String[] parts = path.split("/");
            String first = parts.length > 1 ? parts[1] : "";
            switch (first) {
                case "localization":
                    if (path.endsWith("version.plist")) {
                        send(exchange, 200, "application/xml", plist(Map.<String, Object>of("version", localizationVersion)), null);
                    } else {
                        sendFile(exchange, out.resolve("localization.zip"));
                    }
                    return;
                case "shelf":
                    shelf(exchange, parts, query);
                    return;
                case "search":
                    if (parts.length > 2 && parts[2].equals("global")) {
                        globalSearch(exchange, query);
                    } else if (parts.length > 3 && parts[3].equals("highlights")) {
                        highlights(exchange, parts[2], query);
                    } else if (parts.length > 2) {
                        catalogSearch(exchange, parts[2], query);
                    }
                    return;
                case "login":
                    login(exchange, query);
                    return;
                case "role":
                    String user = logins.get(String.valueOf(query.get("session_id")));
                    send(exchange, 200, "text/html", html(user == null ? "Nicht angemeldet" : "Angemeldet: " + user
                            + " (" + users().getProperty(user).split(";")[1] + ")"), null);
                    return;
                case "permissions":
                    send(exchange, 200, "application/json", permissions(query.get("groupId")), null);
                    return;
                case "archive":
                    send(exchange, 200, "application/json", archiveList(query.get("groupId")), null);
                    return;
                case "subscriptions":
                    send(exchange, 200, "application/json", subscriptions(query.get("groupId")), null);
                    return;
                case "gcm":
                case "feedback":
                    record(exchange, body);
                    send(exchange, 200, "text/plain", "OK", null);
                    return;
                case "password":
                    sendFile(exchange, data.resolve("web/password.html"));
                    return;
                case "cart":
                    send(exchange, 200, "text/html", html("Warenkorb " + (parts.length > 2 ? parts[2] : "")
                            + (query.containsKey("artno") ? ": Artikel " + query.get("artno") + " hinzugef\u00fcgt" : "")), null);
                    return;
                case "share":
                    share(exchange, parts.length > 2 ? parts[2] : "", query);
                    return;
                default:
                    staticFile(exchange, path);
            }
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e), null);
        }
    }

    /** Generated files first, then the data folder; a gallery folder URL gives its JSON file. */
    private void staticFile(HttpExchange exchange, String path) throws IOException {
        String relative = path.replaceFirst("^/+", "");
        if (relative.contains("..")) {
            send(exchange, 404, "text/plain", "not found", null);
            return;
        }
        if (relative.endsWith("/")) {
            relative = relative.substring(0, relative.length() - 1) + ".json";
        }
        for (Path dir : new Path[] {out, data}) {
            Path file = dir.resolve(relative);
            if (Files.isRegularFile(file)) {
                sendFile(exchange, file);
                return;
            }
        }
        send(exchange, 404, "text/plain", "not found: " + path, null);
    }

    private void sendFile(HttpExchange exchange, Path file) throws IOException {
        String name = file.getFileName().toString();
        String type = contentType(name);
        byte[] bytes = Files.readAllBytes(file);
        if (file.startsWith(data) && (type.startsWith("text/") || type.endsWith("xml") || type.endsWith("json"))) {
            bytes = new String(bytes, StandardCharsets.UTF_8).replace("${server}", base).getBytes(StandardCharsets.UTF_8);
        }
        send(exchange, 200, type, bytes, Files.getLastModifiedTime(file).toInstant());
    }

    private static String contentType(String name) {
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        switch (extension) {
            case "xml":
            case "plist":
                return "application/xml";
            case "json":
                return "application/json";
            case "html":
                return "text/html";
            case "png":
                return "image/png";
            case "jpg":
                return "image/jpeg";
            case "pdf":
                return "application/pdf";
            case "mp4":
                return "video/mp4";
            case "zip":
                return "application/zip";
            case "rss":
                return "application/rss+xml";
            case "atom":
                return "application/atom+xml";
            default:
                return "application/octet-stream";
        }
    }

    private void send(HttpExchange exchange, int status, String type, String body, Instant modified) throws IOException {
        send(exchange, status, type + "; charset=UTF-8", body.getBytes(StandardCharsets.UTF_8), modified);
    }

    private void send(HttpExchange exchange, int status, String type, byte[] body, Instant modified) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        if (modified != null) {
            exchange.getResponseHeaders().set("Last-Modified", HTTP_DATE.format(modified));
        }
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(status, head ? -1 : body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            exchange.getResponseBody().write(body);
        }
        exchange.close();
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> values = new LinkedHashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int equals = pair.indexOf('=');
                String key = URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), StandardCharsets.UTF_8);
                values.put(key, equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    static String xml(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String html(String text) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body><p>" + xml(text) + "</p></body></html>";
    }

    /** An XML plist dictionary of strings and integers. */
    private static String plist(Map<String, Object> values) {
        // No DOCTYPE: a JVM XML parser would fetch the DTD it names.
        StringBuilder plist = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<plist version=\"1.0\"><dict>");
        for (Map.Entry<String, Object> entry : new TreeMap<>(values).entrySet()) {
            String tag = entry.getValue() instanceof Integer ? "integer" : "string";
            plist.append("<key>").append(xml(entry.getKey())).append("</key><").append(tag).append('>')
                    .append(xml(String.valueOf(entry.getValue()))).append("</").append(tag).append('>');
        }
        return plist.append("</dict></plist>\n").toString();
    }

    private void record(HttpExchange exchange, byte[] body) throws IOException {
        String line = Instant.now() + " " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                + new String(body, StandardCharsets.UTF_8).replace('\n', ' ');
        records.add(line);
        Files.writeString(out.resolve("records.log"), line + "\n", StandardCharsets.UTF_8,
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }

    // ------------------------------------------------------------------------------------ shelves

    /**
     * /shelf/<CC>/<name>.xml: the data file; private.xml takes groupId (one id or several, comma
     * separated, whose group shelves, their editions outside groups and their groups, are joined). With shelf=archive_shelf the archive file
     * (archive-<name>[-<id>].xml) is served with only the editions published in year (and month).
     */
    private void shelf(HttpExchange exchange, String[] parts, Map<String, String> query) throws IOException {
        if (parts.length < 4) {
            send(exchange, 404, "text/plain", "not found", null);
            return;
        }
        Path dir = data.resolve("shelf").resolve(parts[2]);
        String name = parts[3].replaceFirst("\\.xml$", "");
        boolean archive = "archive_shelf".equals(query.get("shelf"));
        List<Path> files = new ArrayList<>();
        if (name.equals("private")) {
            for (String group : String.valueOf(query.get("groupId")).split(",")) {
                files.add(dir.resolve((archive ? "archive-" : "") + "private-" + group.trim() + ".xml"));
            }
        } else {
            files.add(dir.resolve((archive ? "archive-" : "") + name + ".xml"));
        }
        Instant modified = Instant.EPOCH;
        StringBuilder groups = new StringBuilder();
        StringBuilder editions = new StringBuilder();
        String head = null;
        for (Path file : files) {
            if (!Files.isRegularFile(file)) {
                if (archive && Files.isDirectory(dir)) {
                    continue;
                }
                send(exchange, 403, "application/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<root><error bk_error=\"BK31003\" code=\"403\" msg=\"No shelf "
                        + xml(parts[2] + "/" + parts[3]) + " for " + xml(String.valueOf(query.get("groupId"))) + "\"/></root>\n", null);
                return;
            }
            Instant time = Files.getLastModifiedTime(file).toInstant();
            modified = time.isAfter(modified) ? time : modified;
            String text = Files.readString(file, StandardCharsets.UTF_8).replace("${server}", base);
            Matcher rootTag = ROOT.matcher(text);
            if (head == null && rootTag.find()) {
                head = rootTag.group();
            }
            Matcher inner = GROUPS.matcher(text);
            groups.append(inner.find() ? inner.group(1) : "");
            Matcher loose = ROOT_EDITIONS.matcher(text);
            editions.append(loose.find() ? loose.group(1) : "");
        }
        String content = groups.toString();
        if (archive) {
            content = published(content, query.get("year"), query.get("month"));
            if (head == null) {
                head = "<root id=\"" + parts[2] + "_archive\" name=\"Archiv\">";
            }
        }
        String loose = archive || editions.length() == 0 ? "" : "\n  <editions>" + editions + "</editions>";
        send(exchange, 200, "application/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + head + loose
                + "\n  <groups>" + content + "</groups>\n</root>\n", modified);
    }

    /** Keeps the editions whose published date starts with year[-month]; drops emptied groups. */
    private static String published(String groups, String year, String month) {
        String prefix = year + (month == null ? "" : "-" + (month.length() == 1 ? "0" + month : month));
        StringBuffer kept = new StringBuffer();
        Matcher edition = EDITION.matcher(groups);
        while (edition.find()) {
            String date = tag(edition.group(2), "published");
            edition.appendReplacement(kept, date != null && date.startsWith(prefix) ? Matcher.quoteReplacement(edition.group()) : "");
        }
        edition.appendTail(kept);
        StringBuffer result = new StringBuffer();
        Matcher group = GROUP.matcher(kept);
        while (group.find()) {
            group.appendReplacement(result, group.group(2).contains("<edition") ? Matcher.quoteReplacement(group.group()) : "");
        }
        group.appendTail(result);
        return result.toString();
    }

    private static String tag(String xml, String name) {
        Matcher matcher = Pattern.compile("<" + name + ">(.*?)</" + name + ">", Pattern.DOTALL).matcher(xml);
        return matcher.find() ? matcher.group(1).trim() : null;
    }

    private static String attribute(String attributes, String name) {
        Matcher matcher = Pattern.compile("\\b" + name + "=\"([^\"]*)\"").matcher(attributes);
        return matcher.find() ? matcher.group(1) : null;
    }

    /** The editions of a shelf text with their group's id added as "group_id". */
    private static List<Map<String, String>> editions(String shelf) {
        List<Map<String, String>> result = new ArrayList<>();
        Matcher group = GROUP.matcher(shelf);
        while (group.find()) {
            Matcher edition = EDITION.matcher(group.group(2));
            while (edition.find()) {
                Map<String, String> values = new LinkedHashMap<>();
                values.put("group_id", attribute(group.group(1), "id"));
                values.put("id", attribute(edition.group(1), "id"));
                String type = attribute(edition.group(1), "type");
                values.put("type", type == null ? "catalog" : type);
                for (String name : new String[] {"name", "cat_url", "cover_url", "search_url", "preview_url", "published"}) {
                    values.put(name, tag(edition.group(2), name));
                }
                values.put("purchased", String.valueOf(!edition.group(2).contains("<trans_id>0</trans_id>")));
                Matcher product = Pattern.compile("<product>(.*?)</product>", Pattern.DOTALL).matcher(edition.group(2));
                values.put("product", product.find() ? product.group(1) : null);
                result.add(values);
            }
        }
        return result;
    }

    private Path shelfFile(String name) {
        return data.resolve("shelf/DE").resolve(name);
    }

    private String read(Path file) throws IOException {
        return Files.isRegularFile(file) ? Files.readString(file, StandardCharsets.UTF_8).replace("${server}", base) : "";
    }

    // ----------------------------------------------------------------------- login and back office

    private Properties users() throws IOException {
        return properties(data.resolve("users.properties"));
    }

    /** name=password;targetGroups in users.properties; a match answers OK with a new session id. */
    private void login(HttpExchange exchange, Map<String, String> form) throws IOException {
        String name = form.getOrDefault("name", "");
        String entry = users().getProperty(name);
        Map<String, Object> answer = new LinkedHashMap<>();
        if (entry != null && entry.split(";")[0].equals(form.get("pwd"))) {
            String session = UUID.randomUUID().toString();
            logins.put(session, name);
            answer.put("status", "OK");
            answer.put("targetGroups", entry.split(";")[1]);
            answer.put("session_id", session);
        } else {
            answer.put("status", "FAILED");
        }
        send(exchange, 200, "application/xml", plist(answer), null);
    }

    /**
     * The requested target groups known in groups.properties, in the requested order, each with
     * the number of editions its private shelf holds.
     */
    private String permissions(String groupIds) throws IOException {
        Properties groups = properties(data.resolve("groups.properties"));
        JsonArray list = new JsonArray();
        for (String id : String.valueOf(groupIds).split(",")) {
            if (groups.getProperty(id + ".name") == null) {
                continue;
            }
            JsonObject group = new JsonObject();
            group.addProperty("group_id", id);
            group.addProperty("name", groups.getProperty(id + ".name"));
            group.addProperty("description", groups.getProperty(id + ".description", ""));
            JsonArray types = new JsonArray();
            for (String type : groups.getProperty(id + ".permission_type", "").split(",")) {
                types.add(type);
            }
            group.add("permission_type", types);
            group.addProperty("nof_permitted_issues", editions(read(shelfFile("private-" + id + ".xml"))).size());
            list.add(group);
        }
        JsonObject answer = new JsonObject();
        answer.add("groups", list);
        return answer.toString();
    }

    /** Years and months in which the archive shelf of the group (or the public one) has editions. */
    private String archiveList(String groupId) throws IOException {
        boolean pub = groupId == null || groupId.isEmpty();
        Map<String, TreeSet<Integer>> years = new TreeMap<>(Collections.reverseOrder());
        for (Map<String, String> edition : editions(read(shelfFile(pub ? "archive-public.xml" : "archive-private-" + groupId + ".xml")))) {
            String date = edition.get("published");
            if (date != null && date.length() >= 7) {
                years.computeIfAbsent(date.substring(0, 4), y -> new TreeSet<>()).add(Integer.parseInt(date.substring(5, 7)));
            }
        }
        Properties groups = properties(data.resolve("groups.properties"));
        JsonObject group = new JsonObject();
        group.addProperty("id", pub ? 0 : Integer.parseInt(groupId));
        group.addProperty("name", pub ? "" : groups.getProperty(groupId + ".name", ""));
        group.addProperty("description", pub ? "" : groups.getProperty(groupId + ".description", ""));
        group.add("properties", new JsonArray());
        JsonArray yearList = new JsonArray();
        for (Map.Entry<String, TreeSet<Integer>> year : years.entrySet()) {
            JsonObject value = new JsonObject();
            value.addProperty("value", year.getKey());
            JsonArray months = new JsonArray();
            for (Integer month : year.getValue().descendingSet()) {
                JsonObject item = new JsonObject();
                item.addProperty("value", month);
                item.add("days", new JsonArray());
                months.add(item);
            }
            value.add("months", months);
            yearList.add(value);
        }
        group.add("years", yearList);
        JsonArray list = new JsonArray();
        list.add(group);
        JsonObject answer = new JsonObject();
        answer.add("groups", list);
        return answer.toString();
    }

    /** The groups of subscriptions.json whose group_id was asked for (all without groupId). */
    private String subscriptions(String groupIds) throws IOException {
        JsonObject all = new JsonParser().parse(read(data.resolve("subscriptions.json"))).getAsJsonObject();
        JsonArray list = new JsonArray();
        List<String> wanted = groupIds == null ? null : List.of(groupIds.split(","));
        for (JsonElement group : all.getAsJsonArray("groups")) {
            if (wanted == null || wanted.contains(group.getAsJsonObject().get("group_id").getAsString())) {
                list.add(group);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("groups", list);
        return new Gson().toJson(answer);
    }

    // ------------------------------------------------------------------------------------- search

    /** /search/<catalog>?query=: the pages holding every term, with hit counts and snippets. */
    private void catalogSearch(HttpExchange exchange, String id, Map<String, String> query) throws IOException {
        CatalogFiles catalog = catalogs.get(id);
        if (catalog == null) {
            send(exchange, 404, "text/plain", "no catalog " + id, null);
            return;
        }
        long start = System.nanoTime();
        String text = query.getOrDefault("query", "");
        Map<Integer, List<CatalogFiles.Word>> found = catalog.search(CatalogFiles.terms(text));
        String session = UUID.randomUUID().toString().replace("-", "");
        searches.put(session, new String[] {id, text});
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<searchresults><version>1</version><queryID>")
                .append(session).append("</queryID><time>").append(seconds(start)).append("</time><hits>")
                .append(found.values().stream().mapToInt(List::size).sum()).append("</hits><code>0</code><resultpages>");
        for (Map.Entry<Integer, List<CatalogFiles.Word>> page : found.entrySet()) {
            xml.append("<result id=\"").append(page.getKey()).append("\" hitsperpage=\"").append(page.getValue().size())
                    .append("\" text=\"").append(xml(catalog.snippet(page.getKey(), page.getValue()))).append("\"/>");
        }
        send(exchange, 200, "application/xml", xml.append("</resultpages></searchresults>\n").toString(), null);
    }

    /** The places of the hit words on one page, for the query id that catalogSearch gave. */
    private void highlights(HttpExchange exchange, String id, Map<String, String> query) throws IOException {
        long start = System.nanoTime();
        String[] search = searches.get(String.valueOf(query.get("queryID")));
        CatalogFiles catalog = catalogs.get(id);
        String page = query.getOrDefault("pageid", "");
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<searchdetails><queryID>")
                .append(xml(String.valueOf(query.get("queryID")))).append("</queryID><time>");
        List<CatalogFiles.Word> hits = null;
        if (search != null && catalog != null && search[0].equals(id) && page.matches("\\d+")) {
            hits = catalog.search(CatalogFiles.terms(search[1])).get(Integer.parseInt(page));
        }
        xml.append(seconds(start)).append("</time><code>").append(search == null ? 1 : 0).append("</code><highlights page=\"")
                .append(xml(page)).append("\">");
        for (CatalogFiles.Word word : hits == null ? List.<CatalogFiles.Word>of() : hits) {
            xml.append("<highlight coords=\"").append(word.coords()).append("\"/>");
        }
        send(exchange, 200, "application/xml", xml.append("</highlights></searchdetails>\n").toString(), null);
    }

    private static String seconds(long start) {
        return String.format(Locale.US, "%.3f", (System.nanoTime() - start) / 1e9);
    }

    /**
     * Global search: the catalog editions of the shelf whose root id is the "shelf" parameter (of
     * every shelf without it) that have pages holding every term of "query".
     */
    private void globalSearch(HttpExchange exchange, Map<String, String> query) throws IOException {
        long start = System.nanoTime();
        String text = query.getOrDefault("query", "");
        List<String> terms = CatalogFiles.terms(text);
        Map<String, Map<String, String>> editions = new LinkedHashMap<>();
        try (Stream<Path> files = Files.walk(data.resolve("shelf"))) {
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile).sorted()::iterator) {
                String shelf = read(file);
                Matcher rootTag = ROOT.matcher(shelf);
                String rootId = rootTag.find() ? attribute(rootTag.group(1), "id") : null;
                if (query.get("shelf") == null || query.get("shelf").equals(rootId)) {
                    for (Map<String, String> edition : editions(shelf)) {
                        editions.putIfAbsent(edition.get("id"), edition);
                    }
                }
            }
        }
        StringBuilder catalogsXml = new StringBuilder();
        int hits = 0;
        int count = 0;
        for (Map<String, String> edition : editions.values()) {
            Matcher url = Pattern.compile("/catalogs/([^/]+)/").matcher(String.valueOf(edition.get("cat_url")));
            CatalogFiles catalog = url.find() ? catalogs.get(url.group(1)) : null;
            if (catalog == null || !edition.get("type").equals("catalog")) {
                continue;
            }
            Map<Integer, List<CatalogFiles.Word>> found = catalog.search(terms);
            if (found.isEmpty()) {
                continue;
            }
            int catalogHits = found.values().stream().mapToInt(List::size).sum();
            hits += catalogHits;
            count++;
            Map.Entry<Integer, List<CatalogFiles.Word>> first = found.entrySet().iterator().next();
            catalogsXml.append("<catalog><cat_id>").append(xml(edition.get("id"))).append("</cat_id><group_id>")
                    .append(xml(String.valueOf(edition.get("group_id")))).append("</group_id><nof_cat_hits>").append(catalogHits)
                    .append("</nof_cat_hits><nof_page_hits>").append(found.size()).append("</nof_page_hits><cat_name>")
                    .append(xml(String.valueOf(edition.get("name")))).append("</cat_name><text>")
                    .append(xml(catalog.snippet(first.getKey(), first.getValue()))).append("</text><permitted>true</permitted><purchased>")
                    .append(edition.get("purchased")).append("</purchased>");
            for (Integer page : found.keySet()) {
                catalogsXml.append("<element>").append(page).append("</element>");
            }
            for (String name : new String[] {"cat_url", "cover_url", "search_url", "preview_url"}) {
                if (edition.get(name) != null) {
                    catalogsXml.append('<').append(name).append('>').append(edition.get(name)).append("</").append(name).append('>');
                }
            }
            if (edition.get("cover_url") != null) {
                catalogsXml.append("<cover_small_url>").append(edition.get("cover_url")).append("?ctype=small</cover_small_url>");
            }
            if (edition.get("product") != null) {
                catalogsXml.append("<product>").append(edition.get("product").replaceAll("<trans_id>.*?</trans_id>", "")).append("</product>");
            }
            catalogsXml.append("</catalog>");
        }
        send(exchange, 200, "application/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<searchresult><version>1</version><code>0</code><queryID>"
                + UUID.randomUUID().toString().replace("-", "") + "</queryID><query_term>" + xml(text) + "</query_term><time>"
                + seconds(start) + "</time><nof_hits>" + hits + "</nof_hits><catalogcount>" + count
                + "</catalogcount><resultcatalogs>" + catalogsXml + "</resultcatalogs></searchresult>\n", null);
    }

    // -------------------------------------------------------------------------------------- share

    /**
     * download and chapter: a page that names the shared catalog page (chapter as a plist with url
     * and message); print: a PDF of the requested pages (mode single|range, rangeStart "1-3,5").
     */
    private void share(HttpExchange exchange, String kind, Map<String, String> query) throws IOException {
        String catalog = query.getOrDefault("cat_id", "");
        String page = query.getOrDefault("page", "1");
        switch (kind) {
            case "chapter":
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("url", base + "/share/download?cat_id=" + catalog + "&page=" + page);
                answer.put("message", "Katalog " + catalog + ", Kapitel ab Seite " + page);
                send(exchange, 200, "application/xml", plist(answer), null);
                return;
            case "print":
                send(exchange, 200, "application/pdf", Placeholders.pdf("Seiten " + query.getOrDefault("rangeStart", "")
                        + " aus " + query.getOrDefault("path", "")), null);
                return;
            default:
                send(exchange, 200, "text/html", html("Katalog " + catalog + ", Seite " + page), null);
        }
    }
}
