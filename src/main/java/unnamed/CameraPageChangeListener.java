package unnamed;

import android.support.v4.view.ViewPager;

import com.selravik.wheetalk.app.common.input.widget.InputBoardCamera;

/**
 * Updates the indicator and saves the emoticon page and group whenever a page is selected.
 */
public class CameraPageChangeListener implements ViewPager.OnPageChangeListener {

    final InputBoardCamera camera;

    public CameraPageChangeListener(InputBoardCamera camera) {

        this.camera = camera;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // do nothing
    }

    @Override
    public void onPageSelected(int position) {
        EffectItem effectItem = InputBoardCamera.getEmoticonPack(camera).getItemAt(position);

        // The indicator may be null; the page index is still saved.
        if (InputBoardCamera.getIndicator(camera) != null) {
            InputBoardCamera.getIndicator(camera).setPageCount(effectItem.getPageCount());
            InputBoardCamera.getIndicator(camera).setCurrentPage(effectItem.getPageIndex());
        }

        HighChatPreferences.saveEmoticonPage(effectItem.getPageIndex());
        // The group is saved only in state 1; the page index is saved in every state.
        if (InputBoardCamera.getEmoticonData(camera).getState() == 1) {
            HighChatPreferences.saveEmoticonGroup(effectItem.getGroupId());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // do nothing
    }
}
