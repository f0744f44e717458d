package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;

/**
 * Touch listener of a sticker grid: holding a cell is a long press, after which sliding onto
 * another cell clicks that one; lifting the finger, after a hold or from a tap, is a touch up on
 * the cell (a tap picks it). A slide before the long press lets the grid scroll (drag start).
 */
public class EmoticonGridPressTouchListener implements View.OnTouchListener {

    public interface GridItemListener {
        void onItemLongPress(View view, int position);

        void onItemClick(View view, int position);

        void onItemTouchUp(View view, int position);

        void onDragStart();

        void setDisallowIntercept(boolean value);

        void onDragEnd();

        void onDragCancel();
    }

    private final GridItemListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AbsListView grid;
    private int position = AbsListView.INVALID_POSITION;
    private float downX, downY;
    private boolean holding;
    private boolean scrolled;
    private final Runnable longPress = new Runnable() {
        @Override
        public void run() {
            holding = true;
            listener.setDisallowIntercept(true);
            listener.onItemLongPress(childAt(position), position);
        }
    };

    public EmoticonGridPressTouchListener(GridItemListener listener) {
        this.listener = listener;
    }

    private View childAt(int pos) {
        return grid.getChildAt(pos - grid.getFirstVisiblePosition());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        grid = (AbsListView) v;
        int pos = grid.pointToPosition((int) event.getX(), (int) event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                position = pos;
                downX = event.getX();
                downY = event.getY();
                holding = false;
                scrolled = false;
                if (pos != AbsListView.INVALID_POSITION) {
                    handler.postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (holding) {
                    if (pos != AbsListView.INVALID_POSITION && pos != position) {
                        position = pos;
                        listener.onItemClick(childAt(pos), pos);
                    }
                } else if (!scrolled && Math.hypot(event.getX() - downX, event.getY() - downY)
                        > ViewConfiguration.get(v.getContext()).getScaledTouchSlop()) {
                    scrolled = true;
                    handler.removeCallbacks(longPress);
                    listener.onDragStart();
                }
                break;
            case MotionEvent.ACTION_UP:
                handler.removeCallbacks(longPress);
                if (holding) {
                    listener.onItemTouchUp(childAt(position), position);
                    listener.setDisallowIntercept(false);
                    listener.onDragEnd();
                } else if (!scrolled && pos != AbsListView.INVALID_POSITION) {
                    listener.onItemTouchUp(childAt(pos), pos);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(longPress);
                listener.setDisallowIntercept(false);
                listener.onDragCancel();
                break;
        }
        return holding;
    }
}
