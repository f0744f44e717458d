/*
 * Forwards a view tree's window attach and detach callbacks to the owner's onAttached and
 * onDetached.
 */
package unnamed;

import android.view.ViewTreeObserver;

class WindowAttachListener implements ViewTreeObserver.OnWindowAttachListener {
    final WindowOwner owner;

    WindowAttachListener(WindowOwner owner) {
        this.owner = owner;
    }

    @Override
    public void onWindowAttached() {
        owner.onAttached();
    }

    @Override
    public void onWindowDetached() {
        owner.onDetached();
    }
}
