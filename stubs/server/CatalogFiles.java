// Stands in for the catalog server's files and search service: builds each catalog edition
// (catalog.xml, table of contents, page maps, article summary and maps, page images, offline
// search index, download zips) from its page texts in data/catalogs/<id>.properties, and answers
// text searches over them.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class CatalogFiles {

    /**
     * Page size of the normal detail level; word places are given in it, page map and hit
     * coordinates are scaled from it to the largest level, whose pixels the viewer reads them in.
     */
    static final int WIDTH = 800;
    static final int HEIGHT = 1131;
    static final int CHAR_WIDTH = 14;
    static final int CHAR_HEIGHT = 24;
    private static final int LINE_HEIGHT = 36;
    private static final int MARGIN = 40;
    private static final int TEXT_TOP = 760;

    /** Detail levels as catalog.xml names them: name, width, height, folder, file prefix. */
    private static final Object[][] LEVELS = {
        {"thumb", 150, 212, "thumbs", "thumb_"},
        {"normal", WIDTH, HEIGHT, "normal", "page_"},
        {"large", 1200, 1697, "large", "large_"},
    };

    /** From the normal level to the largest level. */
    private static final double MAP_SCALE = (Integer) LEVELS[LEVELS.length - 1][1] / (double) WIDTH;

    /** Names under which the same download zip is served. */
    static final String[] ZIP_NAMES = {"edition_android.zip", "edition_retina.zip", "edition.zip"};

    static final class Word {
        final String text;
        final int x1;
        final int y1;
        final int x2;
        final int y2;

        Word(String text, int x1, int y1, int x2, int y2) {
            this.text = text;
            this.x1 = x1;
            this.y1 = y1;
            this.x2 = x2;
            this.y2 = y2;
        }

        String coords() {
            return scaled(x1, y1, x2, y2);
        }
    }

    final String id;
    final String name;
    /** Page texts laid out as words, by page number (page ids equal page numbers). */
    final List<List<Word>> pages = new ArrayList<>();
    /** The data file: name, pages, page.N texts, toc.N entries and article.N articles. */
    private final Properties toc;

    private CatalogFiles(String id, Properties properties) {
        this.id = id;
        this.toc = properties;
        this.name = properties.getProperty("name", id);
        int count = Integer.parseInt(properties.getProperty("pages", "0"));
        for (int nr = 1; nr <= count; nr++) {
            pages.add(layout(properties.getProperty("page." + nr, "")));
        }
    }

    static CatalogFiles load(Path file) throws IOException {
        Properties properties = new Properties();
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            properties.load(reader);
        }
        String fileName = file.getFileName().toString();
        return new CatalogFiles(fileName.substring(0, fileName.length() - ".properties".length()), properties);
    }

    /** Places the words of a page text in lines below the page number, in monospaced cells. */
    static List<Word> layout(String text) {
        List<Word> words = new ArrayList<>();
        int x = MARGIN;
        int y = TEXT_TOP;
        for (String token : text.trim().split("\\s+")) {
            if (token.isEmpty()) {
                continue;
            }
            int width = token.length() * CHAR_WIDTH;
            if (x + width > WIDTH - MARGIN && x > MARGIN) {
                x = MARGIN;
                y += LINE_HEIGHT;
            }
            words.add(new Word(token, x, y, x + width, y + CHAR_HEIGHT));
            x += width + CHAR_WIDTH;
        }
        return words;
    }

    /** A word is a hit when, stripped of punctuation, it contains the query term. */
    static boolean matches(Word word, String term) {
        return normalize(word.text).contains(term);
    }

    static String normalize(String text) {
        return text.toLowerCase(Locale.ROOT).replaceAll("[^\\p{L}\\p{N}]", "");
    }

    /** The query's terms, lower case; a page is found when it holds every term. */
    static List<String> terms(String query) {
        List<String> terms = new ArrayList<>();
        for (String token : query == null ? new String[0] : query.trim().split("\\s+")) {
            String term = normalize(token);
            if (!term.isEmpty()) {
                terms.add(term);
            }
        }
        return terms;
    }

    /** Hit words by page number, for pages that hold every term; empty for no terms. */
    Map<Integer, List<Word>> search(List<String> terms) {
        Map<Integer, List<Word>> result = new LinkedHashMap<>();
        if (terms.isEmpty()) {
            return result;
        }
        for (int nr = 1; nr <= pages.size(); nr++) {
            List<Word> hits = new ArrayList<>();
            int found = 0;
            for (String term : terms) {
                boolean termFound = false;
                for (Word word : pages.get(nr - 1)) {
                    if (matches(word, term)) {
                        hits.add(word);
                        termFound = true;
                    }
                }
                found += termFound ? 1 : 0;
            }
            if (found == terms.size()) {
                result.put(nr, hits);
            }
        }
        return result;
    }

    /** Up to five words either side of the page's first hit, hits in bold. */
    String snippet(int pageNr, List<Word> hits) {
        List<Word> words = pages.get(pageNr - 1);
        int first = words.indexOf(hits.get(0));
        StringBuilder text = new StringBuilder();
        for (int i = Math.max(0, first - 5); i < Math.min(words.size(), first + 6); i++) {
            String word = words.get(i).text;
            text.append(text.length() > 0 ? " " : "").append(hits.contains(words.get(i)) ? "<b>" + word + "</b>" : word);
        }
        return text.toString();
    }

    /** Normal level values on the largest level's scale, comma separated. */
    private static String scaled(int... values) {
        StringBuilder text = new StringBuilder();
        for (int value : values) {
            text.append(text.length() > 0 ? "," : "").append(Math.round(value * MAP_SCALE));
        }
        return text.toString();
    }

    /** An element's place and size on the largest level's scale. */
    private static String box(int x, int y, int width, int height) {
        String[] values = scaled(x, y, width, height).split(",");
        return "x=\"" + values[0] + "\" y=\"" + values[1] + "\" width=\"" + values[2] + "\" height=\"" + values[3] + "\"";
    }

    /** Writes the catalog's files under dir (the folder served at its cat_url) and its zips. */
    void write(Path dir, String base, String video) throws IOException {
        Map<String, byte[]> files = new LinkedHashMap<>();
        files.put("xml/catalog.xml", catalogXml(base).getBytes(StandardCharsets.UTF_8));
        files.put("menu/toc.xml", tocXml().getBytes(StandardCharsets.UTF_8));
        if (toc.getProperty("article.1") != null) {
            writeArticles(files, base + "/catalogs/" + id + "/articles/");
        }
        for (int nr = 1; nr <= pages.size(); nr++) {
            files.put("maps/bk_" + nr + ".xml", pageMap(nr, base, video).getBytes(StandardCharsets.UTF_8));
            for (Object[] level : LEVELS) {
                int width = (Integer) level[1];
                files.put(level[3] + "/" + level[4] + nr + ".jpg",
                        Placeholders.page(nr, pages.get(nr - 1), width, (Integer) level[2], width / (double) WIDTH));
            }
            files.put("pdf/bk_" + nr + ".pdf", Placeholders.pdf(name + " - " + nr));
        }
        // The whole catalog as one PDF, which the share panel offers.
        files.put("pdf/complete.pdf", Placeholders.pdf(name));
        Path db = dir.resolve("sqlite/bksearch.db");
        if (writeSearchIndex(db)) {
            files.put("sqlite/bksearch.db", Files.readAllBytes(db));
        }
        for (Map.Entry<String, byte[]> file : files.entrySet()) {
            Path target = dir.resolve(file.getKey());
            Files.createDirectories(target.getParent());
            Files.write(target, file.getValue());
        }
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            for (Map.Entry<String, byte[]> file : files.entrySet()) {
                out.putNextEntry(new ZipEntry("blaetterkatalog/blaetterkatalog/" + file.getKey()));
                out.write(file.getValue());
                out.closeEntry();
            }
        }
        for (String zipName : ZIP_NAMES) {
            Files.write(dir.resolve(zipName), zip.toByteArray());
        }
    }

    private String catalogXml(String base) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<catalog>\n  <dictionary>\n");
        xml.append("    <string id=\"search_url\" value=\"").append(base).append("/search/").append(id).append("?query=\"/>\n");
        // The viewer resolves highlight_url against the folder of search_url (here /search/).
        xml.append("    <string id=\"highlight_url\" value=\"").append(id)
                .append("/highlights?pageid=(*page_id*)&amp;queryID=[extvar.queryid]\"/>\n");
        xml.append("    <string id=\"additional_content_url\" value=\"").append(base).append("/web/extra.html\"/>\n");
        xml.append("  </dictionary>\n  <structure page_xml_path=\"../maps/\" page_xml_filename=\"bk_\">\n");
        for (Object[] level : LEVELS) {
            xml.append("    <detaillevel name=\"").append(level[0]).append("\" width=\"").append(level[1])
                    .append("\" height=\"").append(level[2]).append("\" path=\"../").append(level[3])
                    .append("/\" filename=\"").append(level[4]).append("\" extension=\"jpg\"/>\n");
        }
        if (toc.getProperty("article.1") != null) {
            xml.append("    <article_map path=\"../articles/\" filename=\"bk_\"/>\n");
            xml.append("    <article_summary path=\"../articles/summary.xml\" json_path=\"../articles/summary.json\"/>\n");
        }
        xml.append("  </structure>\n  <mapping>\n    <range id_start=\"1\" nr_start=\"1\" pages=\"")
                .append(pages.size()).append("\"/>\n  </mapping>\n</catalog>\n");
        return xml.toString();
    }

    /**
     * Articles article.N=page;headline;text: the summary of them all, each article's JSON (a
     * headline and a text job) and per page an article map whose area, at the top right of the
     * page, links to the page's articles.
     */
    private void writeArticles(Map<String, byte[]> files, String folder) {
        JsonArray articles = new JsonArray();
        StringBuilder[] maps = new StringBuilder[pages.size() + 1];
        for (int n = 1; toc.getProperty("article." + n) != null; n++) {
            String[] parts = toc.getProperty("article." + n).split(";", 3);
            String articleId = id + "-article" + n;
            JsonObject article = new JsonObject();
            article.addProperty("id", articleId);
            article.addProperty("page", parts[0]);
            article.addProperty("jsonUrl", folder + articleId + ".json");
            article.addProperty("dataUrl", folder + "data/$file$");
            article.addProperty("readOrder", n);
            articles.add(article);

            JsonArray jobs = new JsonArray();
            for (int job = 1; job <= 2; job++) {
                JsonObject articleJob = new JsonObject();
                articleJob.addProperty("id", job);
                articleJob.addProperty("jobType", job == 1 ? "headline" : "text");
                articleJob.addProperty("content", parts[job]);
                jobs.add(articleJob);
            }
            JsonObject content = new JsonObject();
            content.addProperty("id", articleId);
            content.addProperty("readOrder", n);
            content.add("articleJobs", jobs);
            files.put("articles/" + articleId + ".json", content.toString().getBytes(StandardCharsets.UTF_8));

            int nr = Integer.parseInt(parts[0]);
            maps[nr] = maps[nr] == null ? new StringBuilder() : maps[nr];
            maps[nr].append("  <area type=\"rect\" coords=\"").append(scaled(420, 40, 760, 140)).append("\" id=\"").append(articleId)
                    .append("\"><json_url value=\"").append(folder).append(articleId).append(".json\"/><data_url value=\"")
                    .append(folder).append("data/$file$\"/></area>\n");
        }
        JsonObject issue = new JsonObject();
        issue.addProperty("id", 1);
        issue.add("articles", articles);
        JsonArray issues = new JsonArray();
        issues.add(issue);
        JsonObject summary = new JsonObject();
        summary.add("issues", issues);
        files.put("articles/summary.json", summary.toString().getBytes(StandardCharsets.UTF_8));
        for (int nr = 1; nr <= pages.size(); nr++) {
            String map = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<page>\n" + (maps[nr] == null ? "" : maps[nr]) + "</page>\n";
            files.put("articles/bk_" + nr + ".xml", map.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Entries toc.N=Title;page, with sub-entries toc.N.M=Title;page. */
    private String tocXml() {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<content>\n");
        for (int n = 1; toc.getProperty("toc." + n) != null; n++) {
            xml.append("  ").append(tocEntry(toc.getProperty("toc." + n), false));
            if (toc.getProperty("toc." + n + ".1") != null) {
                xml.append("\n    <subentries>");
                for (int m = 1; toc.getProperty("toc." + n + "." + m) != null; m++) {
                    xml.append(tocEntry(toc.getProperty("toc." + n + "." + m), true));
                }
                xml.append("</subentries>\n  ");
            }
            xml.append("</entry>\n");
        }
        return xml.append("</content>\n").toString();
    }

    private static String tocEntry(String value, boolean close) {
        String[] parts = value.split(";");
        return "<entry><title text=\"" + LocalServer.xml(parts[0]) + "\"/><page nr=\"" + parts[1] + "\"/>"
                + (close ? "</entry>" : "");
    }

    /**
     * Page 1 holds a link of each kind (web link, page jump, add to cart) and each page element
     * template; every other page jumps back to page 1.
     */
    private String pageMap(int nr, String base, String video) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<page>\n");
        if (nr == 1) {
            xml.append("  <area type=\"rect\" coords=\"" + scaled(40, 40, 380, 140) + "\" id=\"a1\"><click_behaviour id=\"gotolink\"/><highlight_behaviour id=\"gotolink\"/>")
                    .append("<url value=\"").append(base).append("/web/index.html\"/><tooltip value=\"Website\"/></area>\n");
            xml.append("  <area type=\"rect\" coords=\"" + scaled(420, 40, 760, 140) + "\" id=\"a2\"><click_behaviour id=\"jump2page\"/><highlight_behaviour id=\"jump2page\"/>")
                    .append("<page value=\"").append(Math.min(2, pages.size())).append("\"/></area>\n");
            xml.append("  <area type=\"rect\" coords=\"" + scaled(40, 160, 380, 260) + "\" id=\"a3\"><click_behaviour id=\"add2cart\"/><highlight_behaviour id=\"add2cart\"/>")
                    .append("<art_nr value=\"").append(id).append("-4711\"/></area>\n");
            xml.append("  <elements>\n");
            xml.append("    <template name=\"popup_video\" id=\"v1\" " + box(420, 160, 340, 100) + " video_url=\"")
                    .append(video).append("\"/>\n");
            xml.append("    <template name=\"youtube_video\" " + box(40, 280, 340, 100) + " video_url=\"local\"/>\n");
            xml.append("    <template name=\"popup_image_gallery\" " + box(420, 280, 340, 100) + " aspect_ratio=\"1.5\"")
                    .append(" pic_width=\"600\" pic_height=\"400\"><pics>");
            for (int pic = 1; pic <= 2; pic++) {
                xml.append("<pic url=\"").append(base).append("/covers/").append(id).append("-pic").append(pic)
                        .append(".png\" title=\"Bild ").append(pic).append("\" description=\"").append(LocalServer.xml(name)).append("\"/>");
            }
            xml.append("</pics></template>\n");
            xml.append("    <template name=\"inline_image\" url=\"").append(base).append("/covers/").append(id)
                    .append("-inline.png\" " + box(40, 400, 200, 200) + "/>\n");
            xml.append("  </elements>\n");
        } else {
            xml.append("  <area type=\"rect\" coords=\"" + scaled(40, 40, 380, 140) + "\" id=\"back\"><click_behaviour id=\"jump2page\"/><highlight_behaviour id=\"jump2page\"/>")
                    .append("<page value=\"1\"/></area>\n");
        }
        return xml.append("</page>\n").toString();
    }

    /** Names of the images the page maps refer to, for the cover folder. */
    List<String> imageNames() {
        return List.of(id + "-pic1", id + "-pic2", id + "-inline");
    }

    /**
     * The offline index as the viewer's reader expects it (layout V2: table searchIndex with id,
     * searchQuery, pageNr and coords), one row per word in page order. Needs an SQLite JDBC
     * driver (org.xerial:sqlite-jdbc) at run time; without it the zips hold no index.
     */
    private boolean writeSearchIndex(Path db) throws IOException {
        Files.createDirectories(db.getParent());
        Files.deleteIfExists(db);
        try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + db.toAbsolutePath())) {
            try (Statement statement = connection.createStatement()) {
                statement.executeUpdate("CREATE TABLE searchIndex (id INTEGER PRIMARY KEY, searchQuery TEXT, pageNr TEXT, coords TEXT)");
            }
            connection.setAutoCommit(false);
            try (PreparedStatement insert = connection.prepareStatement(
                    "INSERT INTO searchIndex (searchQuery, pageNr, coords) VALUES (?, ?, ?)")) {
                for (int nr = 1; nr <= pages.size(); nr++) {
                    for (Word word : pages.get(nr - 1)) {
                        insert.setString(1, word.text);
                        insert.setString(2, String.valueOf(nr));
                        insert.setString(3, word.coords());
                        insert.addBatch();
                    }
                }
                insert.executeBatch();
            }
            connection.commit();
            return true;
        } catch (SQLException e) {
            System.err.println("server: no offline search index for " + id + ": " + e.getMessage());
            return false;
        }
    }
}
