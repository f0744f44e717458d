/*
 * Sets the birthday screen's age label and constellation label on the UI thread, using the age
 * carried by its ChangeBirthdayAgeTimerTask.
 */
package unnamed;

import com.selravik.wheetalk.app.settings.myaccount.activity.ChangeBirthdayActivity;

class ChangeBirthdayAgeUpdateRunnable implements Runnable
{
    final ChangeBirthdayAgeTimerTask task;
    
    ChangeBirthdayAgeUpdateRunnable(final ChangeBirthdayAgeTimerTask task) {
        this.task = task;
    }
    
    @Override
    public void run() {
        // The month and day are read from the activity when this runs, not captured together with
        // the age.
        ChangeBirthdayActivity.getAgeView(this.task.parent.activity).setText(this.task.age + " 岁");
        ChangeBirthdayActivity.getConstellationView(this.task.parent.activity).setText(DateTimeUtil.getConstellation(ChangeBirthdayActivity.getMonth(this.task.parent.activity), ChangeBirthdayActivity.getDay(this.task.parent.activity)));
    }
}
