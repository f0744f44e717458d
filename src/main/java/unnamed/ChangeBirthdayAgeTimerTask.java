/*
 * Holds an age worked out by ChangeBirthdayPickerListener. When the Timer fires on its own
 * background thread, run passes the label update to the activity's UI thread.
 */
package unnamed;

import java.util.TimerTask;

class ChangeBirthdayAgeTimerTask extends TimerTask
{
    final ChangeBirthdayPickerListener parent;
    final int age;
    
    ChangeBirthdayAgeTimerTask(final ChangeBirthdayPickerListener parent, final int age) {
        this.parent = parent;
        this.age = age;
    }
    
    @Override
    public void run() {
        this.parent.activity.runOnUiThread(new ChangeBirthdayAgeUpdateRunnable(this));
    }
}
