/*
 * Stand-in for the app's catalogue server (http://api.example/StickerWeb/3d/..., and
 * http://wallpaper.example/... for the legacy list and the files), which cannot be had. It is a
 * small HTTP server on this machine. The JVM's proxy setting (http.proxyHost/http.proxyPort),
 * which start() sets, points the app's HTTP at it, so the app's URLs stay as written and arrive
 * here in proxy form. Every answer is computed from the data folder it starts on:
 *   catalogue.json                           the wallpapers: {"wallpapers":[{id,name,type,lock,coin}],
 *                                            and the promoted apps: "promoted":[{id,name,packageName,wallpaper}]}
 *   wallpapers/<type>/<name>/                each wallpaper's package, zipped when the server starts
 *   previews/<name>.png                      each wallpaper's and promoted app's list image
 *   backgrounds/<file>, backgrounds/thumbs/<file>   the background editor's images (full, thumbnail)
 *   faces/<file>, faces/thumbs/<file>               the face editors' images (full, thumbnail)
 */
package catalogue;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class CatalogueServer {

    /** The data folder start() uses, relative to the project root. */
    public static final String DEFAULT_DATA = "stubs/catalogue/data";

    private static final int STAT_OK = 10000;

    /** The stat of the answer to a body that is not the request the path takes. */
    private static final int STAT_BAD_REQUEST = 10001;

    /** Where the answers place the zips and images; any host reaches this server through the proxy. */
    private static final String FILES_URL = "http://wallpaper.example/files/";

    /** The time of every zip entry, so a zip's bytes change only with its files. */
    private static final LocalDateTime ZIP_TIME = LocalDateTime.of(2017, 1, 1, 0, 0);

    /** One entry of catalogue.json. */
    private static class Wallpaper {
        int id;
        String name;
        /** The list it is in, the request's type: 0 the cube tab, 1 the ball tab. */
        int type;
        /**
         * What the app makes of it (PreviewActivity): true stores the wallpaper as unlocked
         * (LockManager's state true means unlocked), so it is free; false leaves it locked until
         * the user spends 50 coins or takes the ad.
         */
        boolean lock;
        /** Its price, kept by the app in its wpdata table. */
        int coin;
        /** Its entry in the wallpaper.do answer, made when the server starts. */
        transient JsonObject item;
    }

    /**
     * A promoted app of catalogue.json (getWallPapers.do's type 1): its id, its list image
     * previews/<name>.png, the app's package, and the wallpaper here whose zip it offers.
     */
    private static class Promoted {
        int id;
        String name;
        String packageName;
        String wallpaper;
    }

    private static class Catalogue {
        List<Wallpaper> wallpapers;
        List<Promoted> promoted;
    }

    /** The bytes served for each path under /files/. */
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();

    /** The wallpapers whose packages are here. */
    private final List<Wallpaper> wallpapers = new ArrayList<Wallpaper>();

    /** The same wallpapers as getWallPapers.do gives them. */
    private final JsonArray legacyList = new JsonArray();

    private final JsonArray backgrounds;
    private final JsonArray faces;

    private final ExecutorService executor;
    private final HttpServer server;
    private final int port;

    /** Starts the server on the default data folder. */
    public static CatalogueServer start() throws IOException {
        return start(new File(DEFAULT_DATA));
    }

    /**
     * Starts the server on a free port of this machine, serving what dataDir holds, and points the
     * JVM's HTTP proxy at it.
     */
    public static CatalogueServer start(File dataDir) throws IOException {
        CatalogueServer catalogueServer = new CatalogueServer(dataDir);
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(catalogueServer.getPort()));
        return catalogueServer;
    }

    private CatalogueServer(File dataDir) throws IOException {
        String json = new String(Files.readAllBytes(new File(dataDir, "catalogue.json").toPath()),
                StandardCharsets.UTF_8);
        Catalogue catalogue = new Gson().fromJson(json, Catalogue.class);
        for (Wallpaper wp : catalogue.wallpapers) {
            File pkg = new File(dataDir, "wallpapers/" + wp.type + "/" + wp.name);
            if (!pkg.isDirectory()) {
                System.err.println("catalogue: no package " + pkg + ", " + wp.name + " is not listed");
                continue;
            }
            byte[] zip = zip(pkg);
            String zipMd5 = md5(zip);
            String zipUrl = serve("zips/" + wp.name + ".zip", zip);
            String previewUrl = serve("previews/" + wp.name + ".png",
                    Files.readAllBytes(new File(dataDir, "previews/" + wp.name + ".png").toPath()));

            wp.item = new JsonObject();
            wp.item.addProperty("id", wp.id);
            wp.item.addProperty("name", wp.name);
            wp.item.addProperty("previewUrl", previewUrl);
            wp.item.addProperty("zipUrl", zipUrl);
            wp.item.addProperty("zipSize", zip.length);
            wp.item.addProperty("zipMd5", zipMd5);
            wp.item.addProperty("lock", wp.lock);
            wp.item.addProperty("coin", wp.coin);
            wallpapers.add(wp);

            // In the legacy list a wallpaper of this app is type 0, with no app package; its share
            // link is the preview image.
            legacyList.add(legacyItem(wp.id, wp.item, previewUrl, 0, ""));
        }
        if (catalogue.promoted != null) {
            for (Promoted promoted : catalogue.promoted) {
                Wallpaper wp = wallpapers.stream().filter(w -> w.name.equals(promoted.wallpaper)).findFirst().orElse(null);
                if (wp == null) {
                    System.err.println("catalogue: no wallpaper " + promoted.wallpaper + ", " + promoted.name + " is not listed");
                    continue;
                }
                String previewUrl = serve("previews/" + promoted.name + ".png",
                        Files.readAllBytes(new File(dataDir, "previews/" + promoted.name + ".png").toPath()));
                legacyList.add(legacyItem(promoted.id, wp.item, previewUrl, 1, promoted.packageName));
            }
        }
        backgrounds = images(dataDir, "backgrounds");
        faces = images(dataDir, "faces");

        executor = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "catalogue-server");
            thread.setDaemon(true);
            return thread;
        });
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("localhost"), 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
        port = server.getAddress().getPort();
    }

    /** An entry of getWallPapers.do: the zip of the wallpaper.do item, with this id and preview. */
    private static JsonObject legacyItem(int id, JsonObject item, String previewUrl, int type, String packageName) {
        JsonObject legacy = new JsonObject();
        legacy.addProperty("previewUrl", previewUrl);
        legacy.addProperty("zipUrl", item.get("zipUrl").getAsString());
        legacy.addProperty("shortUrl", previewUrl);
        legacy.addProperty("id", id);
        legacy.addProperty("size", item.get("zipSize").getAsInt());
        legacy.addProperty("md5", item.get("zipMd5").getAsString());
        legacy.addProperty("type", type);
        legacy.addProperty("packageName", packageName);
        return legacy;
    }

    /** The port it listens on (the JVM's http.proxyPort while it runs). */
    public int getPort() {
        return port;
    }

    /** Stops the server and clears the proxy setting that points at it. */
    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        if (String.valueOf(port).equals(System.getProperty("http.proxyPort"))) {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    /** Answers by the last path segment of the (absolute) request URL; other paths are files. */
    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            JsonObject answer;
            switch (path.substring(path.lastIndexOf('/') + 1)) {
                case "wallpaper.do":
                    answer = wallpaperList(body(exchange));
                    break;
                case "resource.do":
                    answer = resourceList(body(exchange));
                    break;
                case "getWallPapers.do":
                    answer = body(exchange) == null ? stat(STAT_BAD_REQUEST) : list(legacyList);
                    break;
                default:
                    byte[] file = files.get(path);
                    send(exchange, file == null ? 404 : 200, path.endsWith(".zip") ? "application/zip" : "image/png",
                            file == null ? new byte[0] : file);
                    return;
            }
            send(exchange, 200, "application/json;charset=UTF-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /** POST {appId,type,minId,count}: the wallpapers of that type with an id from minId on, count at most. */
    private JsonObject wallpaperList(JsonObject request) {
        Integer type = number(request, "type");
        Integer minId = number(request, "minId");
        Integer count = number(request, "count");
        if (type == null) {
            return stat(STAT_BAD_REQUEST);
        }
        JsonArray list = new JsonArray();
        for (Wallpaper wp : wallpapers) {
            if (wp.type == type && (minId == null || wp.id >= minId) && (count == null || list.size() < count)) {
                list.add(wp.item);
            }
        }
        return list(list);
    }

    /** POST {appId,type}: the backgrounds for type 0, the faces for type 1. */
    private JsonObject resourceList(JsonObject request) {
        Integer type = number(request, "type");
        if (type == null || type < 0 || type > 1) {
            return stat(STAT_BAD_REQUEST);
        }
        return list(type == 0 ? backgrounds : faces);
    }

    /** The editor images of a folder in name order: the thumbnail from thumbs/, the full image. */
    private JsonArray images(File dataDir, String folder) throws IOException {
        JsonArray list = new JsonArray();
        File[] images = new File(dataDir, folder).listFiles(File::isFile);
        if (images == null) {
            return list;
        }
        Arrays.sort(images);
        for (File image : images) {
            JsonObject imgData = new JsonObject();
            imgData.addProperty("preview1Url", serve(folder + "/thumbs/" + image.getName(),
                    Files.readAllBytes(new File(image.getParentFile(), "thumbs/" + image.getName()).toPath())));
            imgData.addProperty("preview2Url", serve(folder + "/" + image.getName(), Files.readAllBytes(image.toPath())));
            list.add(imgData);
        }
        return list;
    }

    /** Serves the bytes under /files/ and gives their URL. */
    private String serve(String name, byte[] bytes) {
        files.put("/files/" + name, bytes);
        return FILES_URL + name;
    }

    /** The package folder's files at the zip's root, in path order. */
    private static byte[] zip(File dir) throws IOException {
        List<Path> paths;
        try (Stream<Path> walk = Files.walk(dir.toPath())) {
            paths = walk.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Path path : paths) {
                ZipEntry entry = new ZipEntry(dir.toPath().relativize(path).toString().replace(File.separatorChar, '/'));
                entry.setTimeLocal(ZIP_TIME);
                zip.putNextEntry(entry);
                Files.copy(path, zip);
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private static String md5(byte[] bytes) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The request body as a JSON object, or null when it is not one. */
    private static JsonObject body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            JsonElement body = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            return body.isJsonObject() ? body.getAsJsonObject() : null;
        } catch (JsonParseException e) {
            return null;
        }
    }

    /** The request's whole number under key, or null when the request or the number is missing. */
    private static Integer number(JsonObject request, String key) {
        JsonElement value = request == null ? null : request.get(key);
        if (value == null || !value.isJsonPrimitive() || !value.getAsJsonPrimitive().isNumber()) {
            return null;
        }
        return value.getAsInt();
    }

    private static JsonObject stat(int stat) {
        JsonObject answer = new JsonObject();
        answer.addProperty("stat", stat);
        return answer;
    }

    private static JsonObject list(JsonArray list) {
        JsonObject answer = stat(STAT_OK);
        answer.add("list", list);
        return answer;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
