/*
 * Gson TypeToken subclass capturing List<IdentityEntity>; only an anonymous subclass like this
 * keeps the generic element type at runtime.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.selravik.wheetalk.app.anonymity.AnonymityIdentityActivity;
import com.selravik.wheetalk.app.anonymity.entity.IdentityEntity;

import java.util.List;

public class IdentityListTypeToken extends TypeToken<List<IdentityEntity>> {
    final AnonymityIdentityActivity activity;

    public IdentityListTypeToken(AnonymityIdentityActivity activity) {
        this.activity = activity;
    }
}
