package unnamed;

import android.content.Context;

import java.util.ArrayList;

/**
 * Help pages on granting the camera permission for this device. None are known here, so the
 * camera shows its plain permission tip.
 */
public class SettingLinkProvider {
    public static ArrayList<SettingLink> getLinks(Context context) {
        return new ArrayList<SettingLink>();
    }
}
