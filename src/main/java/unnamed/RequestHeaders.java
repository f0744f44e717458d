package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * HTTP headers of a media download (login token, user name, the file's secret, API version).
 */
public class RequestHeaders {
    private final Map<String, String> headers = new LinkedHashMap<>();

    /**
     * Sets a header, replacing an earlier value of the same name.
     */
    public void setHeader(String name, String value) {
        headers.put(name, value);
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
