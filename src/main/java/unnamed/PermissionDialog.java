/*
 * Dialog that shows a message, a list of item rows and a confirm button, assembled by the nested
 * Builder. The caller sets items, the message and an optional item listener on the Builder, then
 * calls create. create inflates dialog_permission_items, fills it only when items is non-null, and
 * returns a centered dialog 280 dp wide. Tapping the confirm button only dismisses; tapping a row
 * dismisses and then reports that row's index. Each create call builds a new dialog and view tree.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.ApplicationContext;

/**
 * 权限说明对话框
 *
 */
public class PermissionDialog extends Dialog {

    public PermissionDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Helper class for creating a custom dialog
     */
    public static class Builder {

        private Context context;
        /**
         * Both flags default to true and are applied to the dialog in create.
         */
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private String[] items;
        /**
         * Package-private so PermissionDialogItemClickListener can read it when a row is clicked.
         */
        ItemClickListener itemClickListener;
        /**
         * Lists with fewer than 5 items make the scroll view wrap its content; with 5 or more it
         * keeps the layout's own height.
         */
        private final int scrollThreshold = 5;
        private String message;

        private TextView messageView;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Set the items to show
         *
         * @param items
         * @return
         */
        public Builder setItems(String[] items) {
            this.items = items;
            return this;
        }

        /**
         * Set a listener to be invoked when an item of the dialog is clicked.
         *
         * @param listener
         * @return
         */
        public Builder setItemClickListener(
                ItemClickListener listener) {
            this.itemClickListener = listener;
            return this;
        }


        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Create the custom dialog
         */
        public PermissionDialog create() {

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final PermissionDialog dialog = new PermissionDialog(context, R.style.updateDialog);
            // Inflated with no parent, so the root's layout params are dropped; create supplies
            // width and height later in setContentView.
            View layout = inflater.inflate(R.layout.dialog_permission_items , null);
            // 判断是否为空对话框
            if (items != null) {
                // When items is null, none of this runs, so the message, the confirm handler and
                // the rows are all left as the layout defines them.
                messageView = (TextView) layout.findViewById(R.id.permission_message_tv);
                messageView.setText(message);
                TextView ok = (TextView) layout.findViewById(R.id.permission_ok_tv);
                ok.setOnClickListener(new PermissionDialogOkClickListener(this, dialog));
                ScrollView scrollview = (ScrollView) layout.findViewById(R.id.scrollview_item);
                if (items.length < scrollThreshold) {
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    scrollview.setLayoutParams(lp);
                }

                LinearLayout itemLayout = (LinearLayout) layout.findViewById(R.id.llayout_item);
                // Each row is preceded by a 0.5 dp divider, so three items give divider, row,
                // divider, row, divider, row, with none after the last.
                for (int i = 0; i < items.length; i++) {
                    String item = items[i];
                    ImageView line = new ImageView(context);
                    line.setBackgroundResource(R.color.divider_color);
                    LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil
                            .dip2px(ApplicationContext.getInstance(), 0.5f));
                    line.setLayoutParams(lineParams);
                    itemLayout.addView(line);
                    TextView textView = new TextView(context);
                    // Rows are 40 dp tall, converted with the application context instead of the
                    // dialog's context.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil
                            .dip2px(
                                    ApplicationContext
                                            .getInstance(), 40));
                    textView.setLayoutParams(params);
                    textView.setGravity(Gravity.CENTER);
                    textView.setText(item);
                    textView.setTextColor(Color.parseColor("#ff3774"));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    // Whether rows are clickable is fixed when create runs, but the listener
                    // actually called is read from the Builder at click time.
                    if (itemClickListener != null) {
                        textView.setOnClickListener(new PermissionDialogItemClickListener(this, dialog, i));
                    }
                    itemLayout.addView(textView);
                }
            }

            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            // At density 2.0 the width is 560 px; the height wraps the content.
            int width = DensityUtil
                    .dip2px(ApplicationContext
                            .getInstance(), 280);
            dialog.setContentView(
                    layout,
                    new ViewGroup.LayoutParams(
                            new ViewGroup.LayoutParams(
                                    width,
                                    ViewGroup.LayoutParams.WRAP_CONTENT)));
            dialog.getWindow().setGravity(Gravity.CENTER);
            return dialog;
        }

        public interface ItemClickListener {
            /**
             * index is the position of the clicked row in the items array.
             */
            void onItemClick(int index);
        }

    }
}
