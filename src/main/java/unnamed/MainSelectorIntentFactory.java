/*
 * Wraps Intent.makeMainSelectorActivity, which returns an ACTION_MAIN intent whose selector
 * carries the given action and category.
 */
package unnamed;

import android.content.Intent;

public class MainSelectorIntentFactory {
    public static Intent createMainSelectorIntent(String selectorAction, String selectorCategory) {
        return Intent.makeMainSelectorActivity(selectorAction, selectorCategory);
    }
}
