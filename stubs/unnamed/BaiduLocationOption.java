package unnamed;

/**
 * Stand-in for the request options of the Baidu location SDK (renamed classes of an SDK that
 * can't be had). The stand-in client's fix comes from a system property, so the options change
 * nothing.
 */
public class BaiduLocationOption {

    public void setOpenGps(boolean openGps) {
    }

    public void setAddrType(String addrType) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int millis) {
    }

    public void setIsNeedAddress(boolean needAddress) {
    }

    public void setIsNeedLocationPoiList(boolean needPoiList) {
    }

    public void setTimeOut(int millis) {
    }

    public void setPriority(int priority) {
    }
}
