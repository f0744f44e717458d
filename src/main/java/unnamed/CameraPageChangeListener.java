/*
 * Keeps the camera board's emoticon pager in step with its page indicator and with the saved
 * position. On each page selection it looks up the page's data and updates the indicator's count
 * and selected index. It then saves the page index to preferences, and also saves the group index
 * when the emoticon data's index is 1.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.selravik.wheetalk.app.common.input.widget.InputBoardCamera;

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
        EmoticonPage effectItem = InputBoardCamera.getEmoticonPack(camera).getPage(position);

        // The indicator can be absent, but the page index is saved either way.
        if (InputBoardCamera.getIndicator(camera) != null) {
            InputBoardCamera.getIndicator(camera).setCount(effectItem.getPageCount());
            InputBoardCamera.getIndicator(camera).setSelectedIndex(effectItem.getPageIndex());
        }

        HighChatPreferences.setEmoticonPageIndex(effectItem.getPageIndex());
        if (InputBoardCamera.getEmoticonData(camera).getIndex() == 1) {
            HighChatPreferences.setEmoticonGroupIndex(effectItem.getGroupIndex());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // do nothing
    }
}
