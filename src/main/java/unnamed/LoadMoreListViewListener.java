package unnamed;

import com.selravik.wheetalk.widget.LoadMoreListView;

/**
 * Acts on whichever holder the list view marks as playing at dismiss time, not on one captured
 * earlier.
 */
public class LoadMoreListViewListener implements BaseChatViewHolder.DismissListener {

    final LoadMoreListView listView;

    public LoadMoreListViewListener(LoadMoreListView listView) {
        this.listView = listView;
    }

    @Override
    public void onDismiss() {
        // Nothing happens if no holder is currently marked as playing.
        if (LoadMoreListView.getViewHolderIsPlaying2(listView) !=
                null) {
            LoadMoreListView.getViewHolderIsPlaying2(listView)
                    .onDeleted();
            LoadMoreListView.setViewHolderIsPlaying2(listView, null);
        }
    }

}
