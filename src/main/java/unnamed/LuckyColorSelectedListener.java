package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.selravik.wheetalk.app.chat.groupchat.activity.ChangeGroupLuckyColorActivity;

/**
 * The spinner position is used directly as the color id.
 */
public class LuckyColorSelectedListener implements AdapterView.OnItemSelectedListener {
    final ChangeGroupLuckyColorActivity activity;

    public LuckyColorSelectedListener(ChangeGroupLuckyColorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        ChangeGroupLuckyColorActivity.getColorAdapter(this.activity).setSelectedIndex(position);
        ChangeGroupLuckyColorActivity.setSelectedColor(this.activity, position);
        // Save is enabled only while the chosen color differs from the one the screen opened with,
        // so picking the initial color again disables it.
        if (ChangeGroupLuckyColorActivity.getSelectedColor(this.activity) != ChangeGroupLuckyColorActivity.getInitialColor(this.activity)) {
            this.activity.setTopBarRightHighlighted(true);
        } else {
            this.activity.setTopBarRightHighlighted(false);
        }

        // The header is repainted with the tiled drawable for the new color on every selection.
        ChangeGroupLuckyColorActivity.getHeaderLayout(this.activity).setBackgroundDrawable(ViewUtils.createTiledDrawable(ChangeGroupLuckyColorActivity.getContext(this.activity), ThemeColor.fromId(ChangeGroupLuckyColorActivity.getSelectedColor(this.activity))));
    }

    /**
     * Leaves the current selection unchanged.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
