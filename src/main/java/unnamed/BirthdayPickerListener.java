/*
 * Shows each date picked in the birthday wheel on the extra-info sign-up screen, filling two text
 * views from one year, month and day.
 */
package unnamed;

import com.selravik.wheetalk.app.register.activity.AddUserExtraInfoActivity;
import com.selravik.wheetalk.widget.wheel.BirthdayView;

public class BirthdayPickerListener implements BirthdayView.OnDateChangedListener {
    final AddUserExtraInfoActivity activity;

    public BirthdayPickerListener(AddUserExtraInfoActivity addUserExtraInfoActivity) {
        this.activity = addUserExtraInfoActivity;
    }

    @Override
    public void onDateChanged(int year, int month, int day) {
        AddUserExtraInfoActivity.getBirthdayText(this.activity).setText(StringUtils.formatDate(year, month, day));
        // The constellation comes from month and day only, so changing just the year leaves it as
        // it was.
        AddUserExtraInfoActivity.getConstellationText(this.activity).setText(DateTimeUtil.getConstellation(month, day));
    }
}
