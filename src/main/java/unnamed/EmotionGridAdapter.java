/*
 * BaseAdapter for one grid page of emoticons, where each cell is a rounded image view sized to a
 * quarter of the screen width less margins. It takes thumbnails from the item's local path, then
 * from EmoticonManager's loaded groups, then from the remote URL, and loads them with ImageLoader
 * and GridImageLoadListener. setItems swaps the array and redraws the grid.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.ApplicationContext;
import com.selravik.wheetalk.app.emoticon.widget.model.EmotionItem;
import com.selravik.wheetalk.widget.SelectableRoundedImageView;

public class EmotionGridAdapter extends BaseAdapter {
    /**
     * Every element is cast to EmotionItem in getView.
     */
    private Object[] items;
    Context context;

    public EmotionGridAdapter(Object[] items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null array gives an empty grid.
        return items != null ? items.length : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // New views get 2dp rounded corners, and recycled views keep theirs.
        if (convertView == null) {
            SelectableRoundedImageView roundedImageView = new SelectableRoundedImageView(context);
            convertView = roundedImageView;
            roundedImageView.setCornerRadiiDP(2, 2, 2, 2);
        }

        // Sized once per view, for example a width of 1080 and a margin of 30 give (1080 - 150) /
        // 4 = 232 px square.
        if (convertView.getLayoutParams() == null) {
            int horMargin = (int) context.getResources().getDimension(R.dimen.emoticon_left_padding);
            int size = (DensityUtil.getScreenWidth(ApplicationContext.getInstance()) - 5 * horMargin) / 4;
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(size, size);
            convertView.setLayoutParams(lp);
        }

        EmotionItem item = (EmotionItem) items[position];
        String imageUrl;
        // Local files come before the network, and local paths are wrapped in the file scheme for
        // the loader.
        if (item.getLocalThumbUrl() == null) {
            String thumbUrl = EmoticonManager.getInstance().findLocalThumbUrl(item);
            if (thumbUrl == null) {
                imageUrl = item.getThumbUrl();
            } else
                imageUrl = ImageDownloader.Scheme.FILE.wrap(thumbUrl);
        } else {
            imageUrl = ImageDownloader.Scheme.FILE.wrap(item.getLocalThumbUrl());
        }
        ImageLoader.getInstance().displayImage(imageUrl, (ImageView) convertView, new GridImageLoadListener(this));
        return convertView;
    }

    /**
     * EmoticonPagerAdapter.refreshPage calls this to update a live page in place.
     */
    public void setItems(Object[] items) {
        this.items = items;
        this.notifyDataSetChanged();
    }
}
