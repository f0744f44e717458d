/*
 * Supplies the List<IdentityEntity> type that IdentityListRunnable passes to Gson.fromJson for the
 * data array.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.selravik.wheetalk.app.anonymity.entity.IdentityEntity;

import java.util.List;

class IdentityParseTypeToken extends TypeToken<List<IdentityEntity>> {
    final IdentityListRunnable outer;

    IdentityParseTypeToken(IdentityListRunnable identityListRunnable) {
        this.outer = identityListRunnable;
    }
}
