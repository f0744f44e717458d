package unnamed;

/**
 * Stand-in for the listener of the Baidu location SDK (renamed classes of an SDK that can't be
 * had): onLocation gets a fix; onPoi (nearby places) is never called by the stand-in client.
 */
public interface BaiduLocationListener {

    void onLocation(BaiduLocation location);

    void onPoi(BaiduLocation poiLocation);
}
