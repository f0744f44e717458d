package unnamed;

import com.selravik.wheetalk.widget.LoadMoreListView;

/**
 * Acts on whichever holder the list view marks as playing at dismiss time, not on one captured
 * earlier.
 */
public class LoadMoreListViewListener implements BaseChatViewHolder.DismissListener {

    final LoadMoreListView.NewMessageHandler holder;

    public LoadMoreListViewListener(LoadMoreListView.NewMessageHandler holder) {
        this.holder = holder;
    }

    @Override
    public void onDismiss() {
        // Nothing happens if no holder is currently marked as playing.
        if (LoadMoreListView.getViewHolderIsPlaying2(holder.listView) !=
                null) {
            LoadMoreListView.getViewHolderIsPlaying2(holder.listView)
                    .onDeleted();
            LoadMoreListView.setViewHolderIsPlaying2(holder.listView, null);
        }
    }

}
