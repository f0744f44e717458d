package replacement.server;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

/**
 * Replacement server (stand-in for the app's backend, state in memory): the HTTP API and the IM
 * socket server in one program.
 *
 * usage: java replacement.server.ReplacementServer [httpPort [imPort [settingFile]]]
 * (or -Dreplacement.http.port / -Dreplacement.im.port; 0 takes a free port). With a setting file
 * it writes the app's ConfigForTest_WheeTalk.xml there, pointing the app at this machine.
 */
public class ReplacementServer {
    private final Store store = new Store();
    private final HttpServer http;
    private final Api api;
    private final ImServer im;
    private final Area[] areaList = areas();

    /**
     * The HTTP areas, each registering its endpoints. A new area is added here.
     */
    private static Area[] areas() {
        return new Area[]{
                new RouteFilesArea(),
                new AccountArea(),
                new ContactsArea(),
                new AnonymityArea(),
                new GroupsArea(),
                new EmoticonsArea(),
        };
    }

    public ReplacementServer(int httpPort, int imPort) throws IOException {
        http = HttpServer.create(new InetSocketAddress(httpPort), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        api = new Api(http, store);
        im = new ImServer(store, imPort);
        for (Area area : areaList) {
            area.register(this);
        }
    }

    public void start() {
        http.start();
        im.start();
        System.out.println("[server] HTTP on port " + httpPort() + ", IM socket on port " + im.port());
    }

    public void stop() throws IOException {
        http.stop(0);
        im.stop();
    }

    public Store store() {
        return store;
    }

    public Api api() {
        return api;
    }

    public ImServer im() {
        return im;
    }

    /**
     * The registered area of the given type, for an area that serves another's data.
     */
    public <T extends Area> T area(Class<T> type) {
        for (Area area : areaList) {
            if (type.isInstance(area)) {
                return type.cast(area);
            }
        }
        return null;
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    /**
     * Writes the app's server setting: the route lookup and both API hosts at this server,
     * reached at the given host name or address.
     */
    public static void writeAppConfig(File file, String host, int httpPort) throws IOException {
        String base = "http://" + host + ":" + httpPort;
        try (PrintWriter out = new PrintWriter(file, "UTF-8")) {
            out.println("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
            out.println("<config>");
            out.println("    <item name=\"sdk_route_ssl_host\">" + base + "/msg_server</item>");
            out.println("    <item name=\"sdk_api_ssl_host\">" + base + "</item>");
            out.println("    <item name=\"sdk_api_host\">" + base + "</item>");
            out.println("</config>");
        }
    }

    public static void main(String[] args) throws IOException {
        int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("replacement.http.port", 8080);
        int imPort = args.length > 1 ? Integer.parseInt(args[1]) : Integer.getInteger("replacement.im.port", 8000);
        ReplacementServer server = new ReplacementServer(httpPort, imPort);
        server.start();
        if (args.length > 2) {
            writeAppConfig(new File(args[2]), "localhost", server.httpPort());
        }
    }
}
