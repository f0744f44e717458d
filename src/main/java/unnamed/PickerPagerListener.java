/*
 * Keeps a picker view's texture indicator in step with the pager. Both a selected page and a
 * scrolled page set the indicator to the reported index, while touch reports are ignored.
 */
package unnamed;

import com.selravik.effects.doodle.widget.DoodlePager;
import com.selravik.effects.doodle.widget.DoodlePickerView;

public class PickerPagerListener implements DoodlePager.PageChangeListener {
    final DoodlePickerView view;

    public PickerPagerListener(DoodlePickerView view) {
        this.view = view;
    }
    
    @Override
    public void onTouchPage(int whole, int sets, int set, int pos, int index) {
    }

    @Override
    public void onPageSelected(int index, int pos) {
        DoodlePickerView.getTextureIndicator(view).setSelectedIndex(index);
    }

    @Override
    public void onPageScrolled(int index, int pos) {
        DoodlePickerView.getTextureIndicator(view).setSelectedIndex(index);
    }  
}
