package com.selravik.wheetalk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selravik.wheetalk.R;

/**
 * ListView with pull-down refresh and load-more. Pulling down at the top past the header's
 * threshold calls onRefresh; pulling up at the bottom, or tapping the footer, calls onLoadMore.
 * The owner ends each with stopRefresh or stopLoadMore.
 */
public class XListView extends ListView {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final int PULL_THRESHOLD = 60;

    private IXListViewListener listener;
    private final View header;
    private final View headerContent;
    private final TextView headerHint;
    private final View footer;
    private final TextView footerHint;
    private boolean enablePullRefresh = true;
    private boolean enablePullLoad = true;
    private boolean refreshing;
    private boolean loading;
    private float downY = -1;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = inflate(context, R.layout.xlistview_header, null);
        headerContent = header.findViewById(R.id.xlistview_header_content);
        headerHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
        footer = inflate(context, R.layout.xlistview_footer, null);
        footerHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addHeaderView(header, null, false);
        addFooterView(footer, null, false);
        setHeaderHeight(0);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        enablePullRefresh = enable;
        if (!enable) {
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        enablePullLoad = enable;
        footer.findViewById(R.id.xlistview_footer_content).setVisibility(enable ? VISIBLE : GONE);
        footerHint.setText(R.string.xlistview_footer_hint_normal);
    }

    public boolean getEnablePullLoad() {
        return enablePullLoad;
    }

    public void stopRefresh() {
        refreshing = false;
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        loading = false;
        footerHint.setText(R.string.xlistview_footer_hint_normal);
    }

    private void setHeaderHeight(int height) {
        headerContent.getLayoutParams().height = Math.max(height, 0);
        headerContent.setVisibility(height > 0 ? VISIBLE : GONE);
        headerContent.requestLayout();
    }

    private void startLoadMore() {
        if (enablePullLoad && !loading && listener != null) {
            loading = true;
            footerHint.setText(R.string.xlistview_header_hint_loading);
            listener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (downY < 0) {
                    downY = ev.getY();
                }
                float dy = ev.getY() - downY;
                if (enablePullRefresh && !refreshing && dy > 0 && getFirstVisiblePosition() == 0) {
                    setHeaderHeight((int) (dy / 2));
                    headerHint.setText(dy / 2 > PULL_THRESHOLD ? R.string.xlistview_header_hint_ready
                            : R.string.xlistview_header_hint_normal);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float pulled = downY < 0 ? 0 : ev.getY() - downY;
                downY = -1;
                if (!refreshing && headerContent.getVisibility() == VISIBLE) {
                    if (pulled / 2 > PULL_THRESHOLD && listener != null) {
                        refreshing = true;
                        headerHint.setText(R.string.xlistview_header_hint_loading);
                        setHeaderHeight(PULL_THRESHOLD);
                        listener.onRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                } else if (-pulled > PULL_THRESHOLD && getLastVisiblePosition() == getCount() - 1) {
                    startLoadMore();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
