/*
 * Stand-in for the app's status-video feed and template catalogue servers. It builds every answer
 * from the sample files under its data folder (by default stubs/server-data):
 *   GET /feed.json        the feed videos feed/N.mp4 with thumbnails feed/N.jpg, names from feed/names.properties
 *   GET /templates.json   one entry per folder under templates/ (its preview.mp4 and its zip)
 *   GET /zip/<folder>.zip that template folder zipped on the fly under "template/", preview.mp4 left out
 *   GET /media/<path>     the file <data folder>/<path>
 * Run: java stubserver.StubServer [port] [data folder]
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Properties;
import java.util.StringJoiner;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class StubServer {

    /** The one server of this JVM: a second start() while it runs does nothing. */
    private static HttpServer running;

    private final int port;
    private final File dataDir;

    public StubServer(int port, File dataDir) {
        this.port = port;
        this.dataDir = dataDir;
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8787;
        File dataDir = new File(args.length > 1 ? args[1] : "stubs/server-data");
        new StubServer(port, dataDir).start();
        System.out.println("Serving " + dataDir.getAbsolutePath() + " at http://127.0.0.1:" + port + "/");
        Thread.currentThread().join();
    }

    public void start() {
        synchronized (StubServer.class) {
            if (running != null) {
                return;
            }
            try {
                HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
                server.createContext("/", this::handle);
                server.setExecutor(Executors.newCachedThreadPool(task -> {
                    Thread thread = new Thread(task, "StubServer");
                    thread.setDaemon(true);
                    return thread;
                }));
                server.start();
                running = server;
            } catch (java.net.BindException e) {
                // Robolectric gives each sandbox its own copy of this class: the port is then already
                // served by the copy that another sandbox of this JVM started
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    public void stop() {
        synchronized (StubServer.class) {
            if (running != null) {
                running.stop(0);
                running = null;
            }
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String base = "http://127.0.0.1:" + exchange.getLocalAddress().getPort();
            String name = path.replaceFirst("^/(media|zip)/", "");
            File template = new File(dataDir, "templates/" + name.replaceFirst("\\.zip$", ""));
            File media = new File(dataDir, name);
            if (path.equals("/feed.json")) {
                send(exchange, "application/json", feed(base).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/templates.json")) {
                send(exchange, "application/json", templates(base).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/zip/") && path.endsWith(".zip") && template.isDirectory()
                    && template.getParentFile().getName().equals("templates")) {
                send(exchange, "application/zip", zip(template));
            } else if (path.startsWith("/media/") && !path.contains("..") && media.isFile()) {
                send(exchange, URLConnection.guessContentTypeFromName(name), Files.readAllBytes(media.toPath()));
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
        } finally {
            exchange.close();
        }
    }

    private String feed(String base) throws IOException {
        Properties names = new Properties();
        File namesFile = new File(dataDir, "feed/names.properties");
        if (namesFile.isFile()) {
            try (Reader reader = Files.newBufferedReader(namesFile.toPath(), StandardCharsets.UTF_8)) {
                names.load(reader);
            }
        }
        StringJoiner json = new StringJoiner(",", "{\"videolist\":[", "]}");
        for (File video : list(new File(dataDir, "feed"))) {
            String id = video.getName().replaceFirst("\\.mp4$", "");
            if (!id.equals(video.getName())) {
                json.add("{\"id\":" + quote(id) + ",\"name\":" + quote(names.getProperty(id, id))
                        + ",\"thum\":" + quote(base + "/media/feed/" + id + ".jpg")
                        + ",\"video\":" + quote(base + "/media/feed/" + video.getName()) + "}");
            }
        }
        return json.toString();
    }

    private String templates(String base) {
        StringJoiner json = new StringJoiner(",", "{\"templates\":[", "]}");
        for (File folder : list(new File(dataDir, "templates"))) {
            if (folder.isDirectory()) {
                json.add("{\"name\":" + quote(folder.getName())
                        + ",\"video\":" + quote(base + "/media/templates/" + folder.getName() + "/preview.mp4")
                        + ",\"zip\":" + quote(base + "/zip/" + folder.getName() + ".zip") + "}");
            }
        }
        return json.toString();
    }

    /** Zips the folder's files under "template/" in memory, so the answer carries its length. */
    private byte[] zip(File folder) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("template/"));
            zip.closeEntry();
            for (File file : list(folder)) {
                if (file.isFile() && !file.getName().equals("preview.mp4")) {
                    zip.putNextEntry(new ZipEntry("template/" + file.getName()));
                    Files.copy(file.toPath(), zip);
                    zip.closeEntry();
                }
            }
        }
        return bytes.toByteArray();
    }

    /** The folder's files in a stable order: shorter names first, so 2.mp4 comes before 10.mp4. */
    private static File[] list(File folder) {
        File[] files = folder.listFiles();
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files, Comparator.comparingInt((File f) -> f.getName().length()).thenComparing(File::getName));
        return files;
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /** A 200 answer whose Content-Length is the body's size (the app's downloader reports percent from it). */
    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
