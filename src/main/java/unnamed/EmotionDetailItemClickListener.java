/*
 * Connects press and drag callbacks from a detail grid to the shared emoticon popup manager. A
 * press disables swipe-to-refresh, sets the transaction's state to 2 and its url to the pressed
 * emoticon's image, then shows that emoticon with the group id as a string. Drag start, end and
 * cancel each re-enable swipe, set state -1 and dismiss the popup.
 */
package unnamed;

import android.view.View;
import android.widget.GridView;

import com.selravik.wheetalk.app.emoticon.activity.EmotionDetailActivity;
import com.selravik.wheetalk.app.emoticon.widget.model.EmotionDetail;
import com.selravik.wheetalk.app.emoticon.widget.model.EmotionPopTransaction;

/**
 * Shows an emoticon preview popup on long press in a detail grid and on each cell the held finger
 * slides onto; one transaction is reused across gestures.
 */
public class EmotionDetailItemClickListener implements EmoticonGridPressTouchListener.GridItemListener {
    final EmotionDetailActivity activity;
    final EmotionDetail detail;
    final GridView grid;
    EmotionPopTransaction transaction;

    public EmotionDetailItemClickListener(final EmotionDetailActivity activity,
                                          EmotionDetail detail, GridView grid) {
        this.activity = activity;
        this.detail = detail;
        this.grid = grid;
        this.transaction = new EmotionPopTransaction();
    }

    @Override
    public void onItemLongPress(View view, int position) {
        // Swipe is turned off first so the refresh layout stays still while the finger is held on
        // the grid.
        EmotionDetailActivity.getRefreshLayout(activity).setEnableSwipe(false);
        transaction.setState(2);
        // position indexes detail's emoticon list directly, so it must match the grid adapter's
        // order; DetailBindRunnable fills that adapter from the same list.
        transaction.setUrl(detail.getEmoticons().get(position).getImgUrl());
        EmoticonPopupManager.getInstance().showEmotionWithTransaction(detail.getEmoticons().get(position), String.valueOf(detail.getEmotion().getId()), view, activity, transaction);
    }

    @Override
    public void onItemClick(View view, int position) {
        EmotionDetailActivity.getRefreshLayout(activity).setEnableSwipe(false);
        transaction.setState(2);
        transaction.setUrl(detail.getEmoticons().get(position).getImgUrl());
        EmoticonPopupManager.getInstance().showEmotionWithTransaction(detail.getEmoticons().get(position), String.valueOf(detail.getEmotion().getId()), view, activity, transaction);
    }

    @Override
    public void onItemTouchUp(View view, int position) {
    }

    @Override
    public void onDragStart() {
        EmotionDetailActivity.getRefreshLayout(activity).setEnableSwipe(true);
        transaction.setState(-1);
        EmoticonPopupManager.getInstance().dismissPopup();
    }

    @Override
    public void setDisallowIntercept(boolean value) {
        grid.requestDisallowInterceptTouchEvent(value);
    }

    @Override
    public void onDragEnd() {
        EmotionDetailActivity.getRefreshLayout(activity).setEnableSwipe(true);
        transaction.setState(-1);
        EmoticonPopupManager.getInstance().dismissPopup();
    }

    @Override
    public void onDragCancel() {
        // Like start and end, cancel re-enables swipe-to-refresh.
        EmotionDetailActivity.getRefreshLayout(activity).setEnableSwipe(true);
        transaction.setState(-1);
        EmoticonPopupManager.getInstance().dismissPopup();
    }
}
