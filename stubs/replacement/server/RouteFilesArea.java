package replacement.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Replacement server area: the route lookup (where the IM socket, uploads and downloads are, all
 * on this machine) and the file store. PUT /upload/{name} with the Username and Token headers
 * (the body as sent, encrypted or not) keeps it and answers {"bizData":{"file","secret"}}; GET /files/{file} serves it back.
 */
public class RouteFilesArea implements Area {
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    @Override
    public void register(final ReplacementServer server) {
        server.api().json("/msg_server", request -> {
            // The client reaches the socket at the host it used for this request.
            String host = request.header("Host").replaceFirst(":\\d+$", "");
            String base = "http://" + request.header("Host");
            Map<String, Object> data = new HashMap<>();
            data.put("msg_server", Collections.singletonList(InetAddress.getByName(host).getHostAddress() + ":" + server.im().port()));
            data.put("upload_server", Collections.singletonList(base + "/upload"));
            data.put("download_server", Collections.singletonList(base + "/files/"));
            return data;
        });
        server.api().raw("/upload/", exchange -> upload(server, exchange));
        server.api().raw("/files/", exchange -> {
            byte[] body = files.get(exchange.getRequestURI().getPath().substring("/files/".length()));
            Api.send(exchange, body == null ? 404 : 200, "application/octet-stream", body == null ? new byte[0] : body);
        });
    }

    private void upload(ReplacementServer server, HttpExchange exchange) throws IOException {
        byte[] body = Api.readAll(exchange.getRequestBody());
        Store.User user = server.store().userByToken(exchange.getRequestHeaders().getFirst("Token"));
        if (user == null) {
            Api.send(exchange, 400, "application/json", "{\"code\":\"token\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String name = exchange.getRequestURI().getPath().substring("/upload/".length());
        String file = UUID.randomUUID() + name.replaceAll("^.*?(\\.[A-Za-z0-9]+)?$", "$1");
        files.put(file, body);
        System.out.println("[files] " + user.name + " stored " + file + " (" + body.length + " bytes)");
        String reply = "{\"bizData\":{\"file\":\"" + file + "\",\"secret\":\"" + UUID.randomUUID() + "\"}}";
        Api.send(exchange, 200, "application/json", reply.getBytes(StandardCharsets.UTF_8));
    }
}
