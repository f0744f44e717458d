package unnamed;

/**
 * What a finished download hands its listener: the saved file.
 */
public class DownloadResult<T> {
    public final T result;

    public DownloadResult(T result) {
        this.result = result;
    }
}
