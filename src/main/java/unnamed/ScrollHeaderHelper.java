package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

/**
 * Slides a header (the chat top bar) out of sight while the finger pushes the list up and back in
 * when it pulls down or the list returns to its top. The header moves by the offset (negative:
 * up). While disabled, paused or pinned the header stays where it is shown.
 */
public class ScrollHeaderHelper implements AbsListView.OnScrollListener, ScrollTouchListener {

    public enum HeaderPosition {
        HEADER
    }

    public static class Builder {
        private final ScrollHeaderHelper helper = new ScrollHeaderHelper();

        public Builder(HeaderPosition position) {
        }

        public Builder setHeaderView(View header) {
            helper.header = header;
            return this;
        }

        public Builder setOffset(int offset) {
            helper.offset = offset;
            return this;
        }

        public Builder setAutoHide(boolean autoHide) {
            helper.autoHide = autoHide;
            return this;
        }

        public ScrollHeaderHelper build() {
            return helper;
        }
    }

    private View header;
    private int offset;
    private boolean autoHide;
    private boolean enabled = true;
    private boolean pinned;
    private float lastY;

    private ScrollHeaderHelper() {
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Shows the header and keeps it there until refresh.
     */
    public void pinHeader() {
        pinned = true;
        showHeader();
    }

    public void refresh() {
        pinned = false;
    }

    public void showHeader() {
        if (header != null) {
            header.setTranslationY(0);
        }
    }

    public void pause() {
        showHeader();
    }

    public void destroy() {
        header = null;
    }

    @Override
    public void handleTouch(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && header != null && enabled && autoHide && !pinned) {
            float dy = event.getY() - lastY;
            lastY = event.getY();
            float y = Math.max(offset, Math.min(0, header.getTranslationY() + dy));
            header.setTranslationY(y);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem == 0) {
            showHeader();
        }
    }
}
