/*
 * Reacts to each birthday wheel change. Confirm is enabled only when the picked date differs from
 * the original. The new year, month and day are stored on the activity. The age and constellation
 * label update is scheduled 500 ms later on a fresh Timer.
 */
package unnamed;

import com.selravik.wheetalk.app.settings.myaccount.activity.ChangeBirthdayActivity;
import com.selravik.wheetalk.widget.wheel.BirthdayView;

import java.util.Timer;

public class ChangeBirthdayPickerListener implements BirthdayView.OnDateChangedListener {
    final ChangeBirthdayActivity activity;

    public ChangeBirthdayPickerListener(final ChangeBirthdayActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onDateChanged(final int pickedYear, final int pickedMonth, final int pickedDay) {
        // Example: with an original date of 1990-5-1, picking 1990-5-1 disables confirm, and
        // changing any one part enables it.
        if (ChangeBirthdayActivity.getOriginalYear(this.activity) == pickedYear && ChangeBirthdayActivity.getOriginalMonth(this.activity) == pickedMonth && ChangeBirthdayActivity.getOriginalDay(this.activity) == pickedDay) {
            ChangeBirthdayActivity.setConfirmEnabled(this.activity, false);
        }
        else {
            ChangeBirthdayActivity.setConfirmEnabled(this.activity, true);
        }
        // Restart the delayed update of the age and constellation labels
        ChangeBirthdayActivity.getTimer(this.activity).cancel();
        // A cancelled java.util.Timer throws IllegalStateException on any later schedule call, so
        // every cancel must be followed by a new Timer.
        ChangeBirthdayActivity.setTimer(this.activity, new Timer());
        ChangeBirthdayActivity.setYear(this.activity, pickedYear);
        ChangeBirthdayActivity.setMonth(this.activity, pickedMonth);
        ChangeBirthdayActivity.setDay(this.activity, pickedDay);
        // The age is computed now and carried in the task. A further change within 500 ms cancels
        // that task, so only the last change in a quick series updates the labels.
        final int age = DateTimeUtil.getAge(ChangeBirthdayActivity.getYear(this.activity), ChangeBirthdayActivity.getMonth(this.activity), ChangeBirthdayActivity.getDay(this.activity));
        final ChangeBirthdayAgeTimerTask task = new ChangeBirthdayAgeTimerTask(this, age);
        ChangeBirthdayActivity.getTimer(this.activity).schedule(task, 500L);
    }
}
