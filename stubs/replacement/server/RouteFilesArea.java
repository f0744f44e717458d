package replacement.server;

import com.sun.net.httpserver.HttpExchange;

import org.jcodec.api.FrameGrab;
import org.jcodec.api.JCodecException;
import org.jcodec.common.io.ByteBufferSeekableByteChannel;
import org.jcodec.scale.AWTUtil;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.imageio.ImageIO;

/**
 * Replacement server area: the route lookup (where the IM socket, uploads and downloads are, all
 * on this machine) and the file store. PUT /upload/{name} with the Username and Token headers
 * (the body as sent, encrypted or not) keeps it and answers {"bizData":{"file","secret"}}; GET /files/{file} serves it back
 * (or a file another area holds, e.g. an update's package), and /files/{file}?vframe/png/offset/S/w/W
 * a frame of a stored video (decoded by jcodec) as a PNG.
 */
public class RouteFilesArea implements Area {
    private static final Pattern FRAME = Pattern.compile("vframe/png/offset/([0-9.]+)/w/([0-9]+)");
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** The uploader's file key of each file, which encrypted it if the upload was encrypted. */
    private final Map<String, byte[]> keys = new ConcurrentHashMap<>();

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
            String file = exchange.getRequestURI().getPath().substring("/files/".length());
            byte[] body = files.get(file);
            Matcher frame = FRAME.matcher(String.valueOf(exchange.getRequestURI().getQuery()));
            if (body != null && frame.matches()) {
                Api.send(exchange, 200, "image/png", frame(body, keys.get(file), Double.parseDouble(frame.group(1)), Integer.parseInt(frame.group(2))));
                return;
            }
            Api.send(exchange, body == null ? 404 : 200, "application/octet-stream", body == null ? new byte[0] : body);
        });
    }

    /** Keeps a file the server holds as data (an update's package) under its name. */
    void hold(String file, byte[] body) {
        files.putIfAbsent(file, body);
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
        keys.put(file, server.area(AccountArea.class).fileKey(user));
        System.out.println("[files] " + user.name + " stored " + file + " (" + body.length + " bytes)");
        String reply = "{\"bizData\":{\"file\":\"" + file + "\",\"secret\":\"" + UUID.randomUUID() + "\"}}";
        Api.send(exchange, 200, "application/json", reply.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The frame at offset seconds of a stored video as a PNG of the given width, encrypted with the
     * file's key when the video was; a plain grey frame (4:3) where the file holds no video track,
     * as the recorder's stand-in file does.
     */
    private static byte[] frame(byte[] stored, byte[] key, double offset, int width) throws IOException {
        byte[] video = ImConnection.crypt(Cipher.DECRYPT_MODE, key, stored);
        BufferedImage picture;
        try {
            picture = AWTUtil.toBufferedImage(FrameGrab.getFrameFromChannelAtSec(
                    ByteBufferSeekableByteChannel.readFromByteBuffer(ByteBuffer.wrap(video != null ? video : stored)), offset));
        } catch (IOException | JCodecException | RuntimeException e) {
            picture = new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = picture.createGraphics();
            g.setColor(Color.GRAY);
            g.fillRect(0, 0, 4, 3);
            g.dispose();
        }
        int height = Math.max(1, width * picture.getHeight() / picture.getWidth());
        BufferedImage scaled = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = scaled.createGraphics();
        g.drawImage(picture, 0, 0, width, height, null);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(scaled, "png", png);
        return video != null ? ImConnection.crypt(Cipher.ENCRYPT_MODE, key, png.toByteArray()) : png.toByteArray();
    }
}
