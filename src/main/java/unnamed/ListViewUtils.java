/*
 * Sets a ListView's layout height to the total height of its content so every row can be displayed
 * without the list scrolling.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListViewUtils {

    public static void setListViewHeightBasedOnChildren(
            ListView listView, View headRootView,
            View footRootView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        // 整个ListView的总高
        int totalHeight = 0;

        // 将顶部padding算入总高度
        totalHeight += listView.getPaddingTop();

        // 将每行item的高度算入总高度
        for (int i = listView.getHeaderViewsCount(); i < listAdapter.getCount() - listView.getFooterViewsCount(); i++) {
            // Each row is built fresh from the adapter without a recycled view and measured with 0
            // specs, which is MeasureSpec UNSPECIFIED, so its natural height is used; positions
            // below the header count and from count minus footer count onward are skipped.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        // 将headerView高度算入总高度
        if (headRootView != null) {
            totalHeight += headRootView.getLayoutParams().height;
        }
        // 将footerView高度算入总高度
        if (footRootView != null) {
            totalHeight += footRootView.getLayoutParams().height;
        }

        // 将divider高度算入总高度
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        int dividerHeight = listView.getDividerHeight();
        // Dividers are counted as count - 1; example: top padding 10, three 100-pixel rows,
        // divider 2 and no header or footer give 10 + 300 + 2 * 2 = 314.
        params.height = totalHeight
                + (listAdapter.getCount() - 1) * dividerHeight;

        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }
}
