/*
 * Adapter that shows one colored circle per ThemeColor constant and highlights the selected one.
 * Each cell is a FrameLayout holding a colored oval and a selection overlay; the selected position
 * gets the full 85dp oval with the overlay visible, and every other position gets a smaller oval
 * with the overlay gone. Calling setSelectedIndex with a different index refreshes all cells.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.widget.RoundImageView;

public class ColorPickerAdapter extends BaseAdapter {

    private Context context;

    /**
     * Starts at 0, so the first color shows as selected until setSelectedIndex is called.
     */
    private int selectedIndex;

    private int itemIdOffset;

    public ColorPickerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return ThemeColor.count();
    }

    @Override
    public Object getItem(int position) {
        return ThemeColor.values()[position];
    }

    @Override
    public long getItemId(int position) {
        // Every position reports the same id, itemIdOffset, which nothing in this class changes
        // from 0.
        return itemIdOffset;
    }

    public void setSelectedIndex(int selectedIndex) {
        if (this.selectedIndex != selectedIndex) {
            this.selectedIndex = selectedIndex;
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // enlarged size is 1.4 times when selected
        int bgSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 85,
                context.getResources().getDisplayMetrics());

        FrameLayout bottomChatLayout;
        if (convertView == null) {
            FrameLayout mainView = new FrameLayout(context);
            RoundImageView iv = new RoundImageView(context);
            GradientDrawable bgDrawable = new GradientDrawable();
            // The color is chosen only when a cell is first built, and fromId(position) works
            // because the ids match declaration order; a recycled convertView keeps the color of
            // the position it was created for.
            bgDrawable.setColor(ThemeColor.fromId(position).getColor());
            bgDrawable.setSize(bgSize, bgSize);
            iv.setImageDrawable(bgDrawable);
            iv.setOval(true);


            RoundImageView selectedView = new RoundImageView(context);
            selectedView.setLayoutParams(new FrameLayout.LayoutParams(CommonUtils.dpToPx(45), CommonUtils
                    .dpToPx(45), Gravity.CENTER));
            selectedView.setImageDrawable(context.getResources().getDrawable(R.drawable.lucky_color_selected));
            selectedView.setOval(true);
            selectedView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);


            bottomChatLayout = new FrameLayout(context);
            bottomChatLayout.addView(iv);
            bottomChatLayout.addView(selectedView);
            // The layout stores itself as its tag, and the else branch recovers the recycled cell
            // from that tag.
            bottomChatLayout.setTag(bottomChatLayout);
        } else {
            bottomChatLayout = (FrameLayout) convertView.getTag();
        }
        // Child 0 is the color oval and child 1 the selection overlay, matching the order they
        // were added in.
        View iv = bottomChatLayout.getChildAt(0);
        ViewGroup.LayoutParams params = iv.getLayoutParams();
        if (selectedIndex == position) {
            params.width = bgSize;
            params.height = bgSize;
            iv.setLayoutParams(params);
            bottomChatLayout.getChildAt(1).setVisibility(View.VISIBLE);
        } else {
            // Unselected ovals are bgSize divided by 1.4; for example at density 2, bgSize is
            // 170px and an unselected oval is 121px.
            params.width = (int) (bgSize / 1.4f);
            params.height = params.width;
            iv.setLayoutParams(params);
            bottomChatLayout.getChildAt(1).setVisibility(View.GONE);
        }

        return bottomChatLayout;
    }
}
