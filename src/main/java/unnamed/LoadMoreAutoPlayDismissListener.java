/*
 * On dismiss, tells whichever view holder the list currently reports as playing that it was
 * deleted, then clears the list's playing holder without notifying listeners; nothing happens when
 * no holder is playing.
 */
package unnamed;

import com.selravik.wheetalk.widget.LoadMoreListView;

public class LoadMoreAutoPlayDismissListener implements BaseChatViewHolder.DismissListener {

    final LoadMoreListView listView;

    public LoadMoreAutoPlayDismissListener(LoadMoreListView listView) {
        this.listView = listView;
    }

    @Override
    public void onDismiss() {
        if (listView.getViewHolderIsPlaying() !=
                null) {
            listView.getViewHolderIsPlaying()
                    .onDeleted();
            LoadMoreListView.setViewHolderIsPlayingWithoutListener(listView, null);
        }
    }

}
