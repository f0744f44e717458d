/*
 * Work handed to SettingsActivity.runInBackground by SettingsLogoutClickListener. Its run only
 * calls AccountManager.getInstance().logOut().
 */
package unnamed;

class SettingsLogoutRunnable implements Runnable {
    final SettingsLogoutClickListener parent;
    
    SettingsLogoutRunnable(final SettingsLogoutClickListener parent) {
        this.parent = parent;
    }
    
    @Override
    public void run() {
        AccountManager.getInstance().logOut();
    }
}
