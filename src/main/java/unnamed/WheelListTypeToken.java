/*
 * Gson type token that captures List<WheelEntity> so WheelListResponseListener can deserialize the
 * "data" array.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.selravik.wheetalk.app.nearby.model.WheelEntity;

import java.util.List;

class WheelListTypeToken extends TypeToken<List<WheelEntity>> {
    final WheelListResponseListener listener;

    WheelListTypeToken(WheelListResponseListener listener) {
        super();
        this.listener = listener;
    }
}
