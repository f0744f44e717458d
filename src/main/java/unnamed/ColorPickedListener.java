/*
 * Color-picker callback for a DoodlePickerView. Clicks are ignored. A pick is logged, passed on to
 * the picker view's own listener when one is set, and then the pager's adapters are refreshed.
 */
package unnamed;

import com.selravik.effects.doodle.widget.DoodleColorPicker;
import com.selravik.effects.doodle.widget.DoodlePickerView;

public class ColorPickedListener implements DoodleColorPicker.OnColorPickedListener {
    final DoodlePickerView view;

    public ColorPickedListener(DoodlePickerView view) {
        this.view = view;
    }

    @Override
    public void onColorClicked(int colorValue, String hexRgb, int colorIndex) {
    }

    @Override
    public void onColorPicked(int colorValue, String hexRgb, int colorIndex) {
        AppLogger.debug(DoodlePickerView.getLogTag(), "onColorPicked " + colorValue + "," + hexRgb);
        // The listener is optional; with none set, the pager is still refreshed. The forwarded
        // call carries only the value and index.
        if (DoodlePickerView.getColorPickedListener(view) != null) {
            DoodlePickerView.getColorPickedListener(view).onColorPicked(colorValue, colorIndex);
        }
        DoodlePickerView.getPager(view).refreshAdapters(0);
    }
}
