/*
 * Selection callback whose onSelected ignores the index and sets IMLoginManager's file key from
 * the AccountManager's encrypt key, read when the selection happens; onSelectedWithName does
 * nothing.
 */
package unnamed;

import com.prirara.msg.imservice.manager.IMLoginManager;
import com.selravik.wheetalk.app.home.activity.MainActivity;

public class MainEncryptKeyCallback implements SelectionCallback {
    final MainActivity activity;
    final AccountManager accountManager;
    
    public MainEncryptKeyCallback(MainActivity activity, AccountManager accountManager) {
        super();
        this.activity = activity;
        this.accountManager = accountManager;
    }

    @Override
    public void onSelected(int index) {
        IMLoginManager.instance().setFileKey(accountManager.getEncryptKey());
    }
    
    @Override
    public void onSelectedWithName(int index, String name) {
        
    }
}
