/*
 * Reports the new date to the BirthdayView listener whenever the day wheel changes, turning wheel
 * indexes into calendar numbers.
 */
package unnamed;

import com.selravik.wheetalk.widget.wheel.BirthdayView;
import com.selravik.wheetalk.widget.wheel.WheelView;

public class DayChangeListener implements OnWheelChangedListener {
    final BirthdayView view;

    public DayChangeListener(BirthdayView view) {
        this.view = view;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        int value = newValue + 1;
        if (BirthdayView.getListener(view) != null) {
            // Year index 0 maps to 1915, and months and days start at index 0, so indexes 85, 1
            // and 9 report year 2000, month 2, day 10.
            BirthdayView.getListener(view).onDateChanged(BirthdayView.getYearWheel(view).getCurrentItem() + 1915,
                    BirthdayView.getMonthWheel(view).getCurrentItem() + 1, value);
        }

    }
}
