/*
 * Resizes the BirthdayView day wheel to fit the chosen month and year, then reports year, month
 * and day to the view's listener.
 */
package unnamed;

import com.selravik.wheetalk.widget.wheel.BirthdayView;
import com.selravik.wheetalk.widget.wheel.WheelView;

public class MonthChangeListener implements OnWheelChangedListener {
    final BirthdayView view;

    public MonthChangeListener(BirthdayView view) {
        this.view = view;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Wheel index 0 is month 1.
        int value = newValue + 1;
        // When this month equals getCurrentMonth plus one in the current year, days stop at
        // getCurrentDay minus one; with getCurrentDay 15 the wheel offers 1 to 14.
        if (value == BirthdayView.getCurrentMonth(view) + 1
                && BirthdayView.getYearWheel(view).getCurrentItem() + 1915 == BirthdayView.getCurrentYear(view)) {
            BirthdayView.getDayWheel(view).setAdapter(new NumericWheelAdapter(1, BirthdayView.getCurrentDay(view) - 1));
            BirthdayView.setWheelValue(view, BirthdayView.getDayWheel(view), BirthdayView.getCurrentDay(view) - 1);
        } else if (BirthdayView.getLongMonths(view).contains(
                String.valueOf(value))) {
            // Reached when the month's number, as a string, is in the long-month list, since the
            // lists hold months as strings.
            BirthdayView.getDayWheel(view).setAdapter(new NumericWheelAdapter(1, 31));
            BirthdayView.setWheelValue(view, BirthdayView.getDayWheel(view), 31);
        } else if (BirthdayView.getShortMonths(view).contains(
                String.valueOf(value))) {
            BirthdayView.getDayWheel(view).setAdapter(new NumericWheelAdapter(1, 30));
            BirthdayView.setWheelValue(view, BirthdayView.getDayWheel(view), 30);
        } else {
            // Gregorian leap rule on the year wheel (index + 1915): 1996 and 2000 give 29 days,
            // while 1900 and 1999 give 28.
            if (((BirthdayView.getYearWheel(view).getCurrentItem() + 1915) % 4 == 0 && (BirthdayView.getYearWheel(view).getCurrentItem() + 1915) % 100 != 0)
                    || (BirthdayView.getYearWheel(view).getCurrentItem() + 1915) % 400 == 0) {
                BirthdayView.getDayWheel(view).setAdapter(new NumericWheelAdapter(1, 29));
                BirthdayView.setWheelValue(view, BirthdayView.getDayWheel(view), 29);
            } else {
                BirthdayView.getDayWheel(view).setAdapter(new NumericWheelAdapter(1, 28));
                BirthdayView.setWheelValue(view, BirthdayView.getDayWheel(view), 28);
            }
        }

        // The day is read after the adapter swap above, so it reflects the resized wheel.
        if (BirthdayView.getListener(view) != null) {
            BirthdayView.getListener(view).onDateChanged(BirthdayView.getYearWheel(view).getCurrentItem() + 1915, value,
                    BirthdayView.getDayWheel(view).getCurrentItem() + 1);

        }

    }
}
