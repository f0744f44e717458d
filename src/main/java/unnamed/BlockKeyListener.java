package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Attached only to the forced-upgrade dialog, whose single button does not dismiss it.
 */
class BlockKeyListener implements DialogInterface.OnKeyListener {

    final UpdateDialogTask owner;

    BlockKeyListener(UpdateDialogTask owner) {
        this.owner = owner;
    }

    // Consumes every key so a forced update dialog cannot be dismissed
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode,
                         KeyEvent event) {
        return true;
    }
}
