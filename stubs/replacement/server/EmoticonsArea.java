package replacement.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Replacement server area: the sticker store. It holds a few sticker groups as data (names and a
 * colour per sticker) and computes every answer from them: the hot and latest group lists, a
 * group's detail, the group of a sticker, download counts, and each group's zip (cover.png,
 * info.json and &lt;gid&gt;/&lt;id&gt;/img.png and thumbnail.png), its pictures drawn in the
 * stickers' colours. All requests need a valid access_token header. Pictures and zips are at
 * /emoticons/files/.
 */
public class EmoticonsArea implements Area {

    private static final String[][] GROUPS = {
            // id, name, short description, hot, sticker colours (RRGGBB)
            {"101", "Round faces", "Smiling circles", "1", "f5c400", "ff6c97", "00b2f5", "955aff"},
            {"102", "Shapes", "Plain shapes in bright colours", "1", "00b200", "e84057", "fdff2c"},
            {"103", "Night", "Dark stickers", "0", "0034c4", "000000", "999999"},
    };

    private final Gson gson = new Gson();
    private final Map<Long, Integer> downloads = new ConcurrentHashMap<>();

    @Override
    public void register(ReplacementServer server) {
        server.api().json("/emoticons/hot_groups.json", request -> {
            request.user();
            List<Object> list = new ArrayList<>();
            for (String[] group : GROUPS) {
                if (group[3].equals("1")) {
                    Map<String, Object> emotion = emotion(base(request.exchange), group);
                    emotion.put("emoticons", items(base(request.exchange), group));
                    list.add(emotion);
                }
            }
            return list;
        });
        server.api().json("/emoticons/latest_groups.json", request -> {
            request.user();
            List<Object> list = new ArrayList<>();
            for (int i = GROUPS.length - 1; i >= 0; i--) {
                list.add(emotion(base(request.exchange), GROUPS[i]));
            }
            return list;
        });
        server.api().json("/emoticons/group.json", request -> {
            request.user();
            String[] group = group(request.longParam("id"));
            Map<String, Object> data = emotion(base(request.exchange), group);
            data.put("emoticons", items(base(request.exchange), group));
            List<Object> others = new ArrayList<>();
            for (String[] other : GROUPS) {
                if (other != group) {
                    others.add(emotion(base(request.exchange), other));
                }
            }
            data.put("other_groups", others);
            Map<String, Object> ext = new HashMap<>();
            ext.put("copyright_tip", "Stickers of the replacement server");
            data.put("ext", ext);
            return data;
        });
        server.api().json("/emoticons/item.json", request -> {
            request.user();
            long id = request.longParam("id");
            Map<String, Object> data = new HashMap<>();
            data.put("group", emotion(base(request.exchange), group(id / 100)));
            return data;
        });
        server.api().json("/statistics/download_emoticon_group.json", request -> {
            request.user();
            long id = Long.parseLong(group(request.longParam("id"))[0]);
            System.out.println("[emoticons] group " + id + " downloaded " + downloads.merge(id, 1, Integer::sum) + " times");
            return new HashMap<String, Object>();
        });
        server.api().raw("/emoticons/files/", this::file);
    }

    private static String base(HttpExchange exchange) {
        return "http://" + exchange.getRequestHeaders().getFirst("Host") + "/emoticons/files/";
    }

    private static String[] group(long id) throws Api.Error {
        for (String[] group : GROUPS) {
            if (Long.parseLong(group[0]) == id) {
                return group;
            }
        }
        throw new Api.Error(404, "no sticker group " + id);
    }

    private Map<String, Object> emotion(String base, String[] group) {
        Map<String, Object> emotion = new LinkedHashMap<>();
        long id = Long.parseLong(group[0]);
        emotion.put("id", id);
        emotion.put("name", group[1]);
        emotion.put("shortDesc", group[2]);
        emotion.put("description", group[2] + ".");
        emotion.put("isHot", Integer.parseInt(group[3]));
        emotion.put("isSlide", Integer.parseInt(group[3]));
        emotion.put("coverUrl", base + id + "/cover.png");
        emotion.put("zipUrl", base + "group_" + id + ".zip");
        emotion.put("emoCount", group.length - 4);
        emotion.put("zipSize", 2048 * (group.length - 4));
        emotion.put("ver", 1);
        emotion.put("status", 1);
        emotion.put("createAt", 1700000000L + id);
        Map<String, Object> author = new HashMap<>();
        author.put("id", 1);
        author.put("avatar", "");
        author.put("nickname", "Sticker shop");
        emotion.put("author", author);
        return emotion;
    }

    /** A sticker's id is its group's id times 100 plus its number. */
    private List<Object> items(String base, String[] group) {
        List<Object> items = new ArrayList<>();
        long gid = Long.parseLong(group[0]);
        for (int i = 4; i < group.length; i++) {
            long id = gid * 100 + i - 3;
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", id);
            item.put("gid", gid);
            item.put("type", "png");
            item.put("format", "png");
            item.put("width", 120);
            item.put("height", 120);
            item.put("imgUrl", base + gid + "/" + id + "/img.png");
            item.put("thumbUrl", base + gid + "/" + id + "/thumbnail.png");
            // the group's zip: a receiver gets the group from the sticker
            item.put("zipUrl", base + "group_" + gid + ".zip");
            items.add(item);
        }
        return items;
    }

    /** /emoticons/files/group_&lt;gid&gt;.zip, &lt;gid&gt;/cover.png, &lt;gid&gt;/&lt;id&gt;/img.png or thumbnail.png */
    private void file(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/emoticons/files/".length());
        try {
            byte[] body;
            String type = "image/png";
            if (path.matches("group_\\d+\\.zip")) {
                body = zip(group(Long.parseLong(path.replaceAll("\\D", ""))), base(exchange));
                type = "application/zip";
            } else if (path.matches("\\d+/cover\\.png")) {
                String[] group = group(Long.parseLong(path.substring(0, path.indexOf('/'))));
                body = picture(group[4], 64);
            } else if (path.matches("\\d+/\\d+/(img|thumbnail)\\.png")) {
                String[] parts = path.split("/");
                String[] group = group(Long.parseLong(parts[0]));
                int index = (int) (Long.parseLong(parts[1]) % 100) + 3;
                body = picture(group[index], parts[2].startsWith("img") ? 120 : 48);
            } else {
                throw new Api.Error(404, path);
            }
            Api.send(exchange, 200, type, body);
        } catch (Api.Error | RuntimeException e) {
            Api.send(exchange, 404, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private byte[] zip(String[] group, String base) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            put(zip, "cover.png", picture(group[4], 64));
            Map<String, Object> info = new HashMap<>();
            List<Object> items = items(base, group);
            info.put("emotion_arr", items);
            put(zip, "info.json", gson.toJson(info).getBytes(StandardCharsets.UTF_8));
            for (int i = 4; i < group.length; i++) {
                String dir = group[0] + "/" + (Long.parseLong(group[0]) * 100 + i - 3) + "/";
                put(zip, dir + "img.png", picture(group[i], 120));
                put(zip, dir + "thumbnail.png", picture(group[i], 48));
            }
        }
        return bytes.toByteArray();
    }

    private static void put(ZipOutputStream zip, String name, byte[] data) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(data);
        zip.closeEntry();
    }

    /** A round sticker of the colour, size px square. */
    private static byte[] picture(String rgb, int size) throws IOException {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(Integer.parseInt(rgb, 16)));
        g.fillOval(0, 0, size, size);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
