/*
 * Account row of the Myself tab: on a click passed on by ThrottledClickListener, it opens
 * MyAccountActivity with the fragment's mainActivity as the Intent context.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.selravik.wheetalk.app.settings.myaccount.activity.MyAccountActivity;

class MyselfAccountClickListener extends ThrottledClickListener{
    final MyselfFragment fragment;

    MyselfAccountClickListener(MyselfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onThrottledClick(View v) {
        Intent intent = new Intent(fragment.mainActivity,MyAccountActivity.class);
        fragment.startActivity(intent);
    }
}
