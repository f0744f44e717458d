/*
 * Gson type token that captures List<NearByEntity> so ParseNearbyTask can deserialize the "data"
 * array.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.selravik.wheetalk.app.nearby.model.NearByEntity;

import java.util.List;

class NearbyListTypeToken extends TypeToken<List<NearByEntity>> {
    final ParseNearbyTask task;

    NearbyListTypeToken(ParseNearbyTask task) {
        super();
        this.task = task;
    }
}
