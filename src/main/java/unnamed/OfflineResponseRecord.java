package unnamed;

/**
 * Posted on the event bus when a queued request has gone through: the endpoint it went to and
 * the server's answer.
 */
public class OfflineResponseRecord {

    private String header;
    private String data;

    public void setHeader(String header) {
        this.header = header;
    }

    public void setData(String data) {
        this.data = data;
    }
}
