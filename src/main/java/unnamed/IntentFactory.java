/*
 * Static wrappers over Intent's factory methods: one builds a launcher main intent for a
 * component, the other an intent that restarts that component's task.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Intent;

public class IntentFactory {

    public static Intent makeMainIntent(ComponentName componentName) {
        return Intent.makeMainActivity(componentName);
    }

    public static Intent makeRestartIntent(ComponentName componentName) {
        return Intent.makeRestartActivityTask(componentName);
    }

}
