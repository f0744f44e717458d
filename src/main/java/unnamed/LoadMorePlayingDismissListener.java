/*
 * On dismiss, calls onDeleted on the holder captured at construction, whichever holder is playing
 * now, then clears the list's playing holder without firing its listener.
 */
package unnamed;

import com.selravik.wheetalk.widget.LoadMoreListView;

public class LoadMorePlayingDismissListener implements BaseChatViewHolder.DismissListener {

    final LoadMoreListView listView;
    final BaseChatViewHolder adapter;

    public LoadMorePlayingDismissListener(LoadMoreListView listView, BaseChatViewHolder adapter) {
        this.listView = listView;
        this.adapter = adapter;
    }

    @Override
    public void onDismiss() {
        adapter.onDeleted();
        LoadMoreListView.setViewHolderIsPlayingWithoutListener(listView, null);
    }

}
