package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.contact.activity.MobileContactActivity;

/**
 * 清除搜索文字
 * {@link MobileContactActivity}
 */
public class ClearSearchTextClickListener implements
        View.OnClickListener
{
    final MobileContactActivity activity;

    public ClearSearchTextClickListener(MobileContactActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        // Clearing fires MobileContactSearchTextWatcher, whose filter result can set the container back to
        // GONE.
        MobileContactActivity.getContainer(this.activity).setVisibility(View.VISIBLE);
        MobileContactActivity.getSearchEdit(this.activity).getText().clear();
    }
}
