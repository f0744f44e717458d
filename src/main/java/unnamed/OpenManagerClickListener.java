/*
 * Dismisses the emotion activity's popup menu, then starts EmotionManagerActivity through an
 * explicit intent with no extras. This way the menu is closed before the manager screen opens.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.selravik.wheetalk.app.emoticon.activity.EmotionActivity;
import com.selravik.wheetalk.app.emoticon.activity.EmotionManagerActivity;

public class OpenManagerClickListener implements View.OnClickListener {
    final EmotionActivity activity;

    public OpenManagerClickListener(EmotionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        EmotionActivity.getPopupMenu(activity).dismiss();
        Intent intent = new Intent();
        intent.setClass(activity, EmotionManagerActivity.class);
        activity.startActivity(intent);
    }
}
