package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * multipart/form-data body of a MultipartRequest: text parts and byte parts (sent as a file
 * named after the part) in the order they were added.
 */
public class MultipartBody {
    private final String boundary = "----WheeTalk" + Long.toHexString(System.nanoTime());
    private final List<Object[]> parts = new ArrayList<>();

    public void addPart(String name, String value) {
        parts.add(new Object[]{name, value.getBytes(StandardCharsets.UTF_8), null});
    }

    public void addPart(String name, byte[] data) {
        parts.add(new Object[]{name, data, name + ".jpg"});
    }

    public ContentType getContentType() {
        return new ContentType("multipart/form-data; boundary=" + boundary);
    }

    public void writeTo(OutputStream out) throws IOException {
        for (Object[] part : parts) {
            String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + part[0] + "\""
                    + (part[2] == null ? "\r\n\r\n" : "; filename=\"" + part[2] + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
            out.write(head.getBytes(StandardCharsets.UTF_8));
            out.write((byte[]) part[1]);
            out.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
    }

    public static class ContentType {
        private final String value;

        ContentType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
