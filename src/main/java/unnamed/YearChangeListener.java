/*
 * Rebuilds the BirthdayView month and day wheels for the chosen year, then reports the resulting
 * year, month and day to the view's listener.
 */
package unnamed;

import com.selravik.wheetalk.widget.wheel.BirthdayView;
import com.selravik.wheetalk.widget.wheel.WheelView;

public class YearChangeListener implements OnWheelChangedListener {
    final BirthdayView view;

    public YearChangeListener(BirthdayView view) {
        this.view = view;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Wheel index 0 is 1915, so index 85 is 2000.
        int value = newValue + 1915;
        // In the current year the month wheel stops at getCurrentMonth plus one and the day wheel
        // at getCurrentDay minus one. Both wheels are set to those limits.
        if (value == BirthdayView.getCurrentYear(view)) {
            BirthdayView.getMonthWheel(view).setAdapter(new NumericWheelAdapter(1, BirthdayView.getCurrentMonth(view) + 1));
            BirthdayView.getDayWheel(view).setAdapter(new NumericWheelAdapter(1, BirthdayView.getCurrentDay(view) - 1));
            BirthdayView.setWheelValue(view, BirthdayView.getMonthWheel(view), BirthdayView.getCurrentMonth(view) + 1);
            BirthdayView.setWheelValue(view, BirthdayView.getDayWheel(view), BirthdayView.getCurrentDay(view) - 1);
        } else {
            // Other years offer all 12 months, and the day range then depends on the month wheel's
            // item after this reset.
            BirthdayView.getMonthWheel(view).setAdapter(new NumericWheelAdapter(1, 12));
            BirthdayView.setWheelValue(view, BirthdayView.getMonthWheel(view), 12);

            // The month lists hold numbers as strings, so the month item index plus one is
            // converted with String.valueOf.
            if (BirthdayView.getLongMonths(view).contains(
                    String.valueOf(BirthdayView.getMonthWheel(view).getCurrentItem() + 1))) {
                BirthdayView.getDayWheel(view).setAdapter(new NumericWheelAdapter(1, 31));
                BirthdayView.setWheelValue(view, BirthdayView.getDayWheel(view), 31);

            } else if (BirthdayView.getShortMonths(view).contains(
                    String.valueOf(BirthdayView.getMonthWheel(view).getCurrentItem() + 1))) {
                BirthdayView.getDayWheel(view).setAdapter(new NumericWheelAdapter(1, 30));
                BirthdayView.setWheelValue(view, BirthdayView.getDayWheel(view), 30);

            } else {
                // Gregorian leap rule: 2000 and 1996 give 29 days, while 1900 gives 28.
                if ((value % 4 == 0 && value % 100 != 0)
                        || (value % 400 == 0)) {
                    BirthdayView.getDayWheel(view).setAdapter(new NumericWheelAdapter(1, 29));
                    BirthdayView.setWheelValue(view, BirthdayView.getDayWheel(view), 29);

                } else {
                    BirthdayView.getDayWheel(view).setAdapter(new NumericWheelAdapter(1, 28));
                    BirthdayView.setWheelValue(view, BirthdayView.getDayWheel(view), 28);

                }
            }
        }

        // Month and day are read back from the wheels after the adapter swaps, so they match the
        // new ranges.
        if (BirthdayView.getListener(view) != null) {
            BirthdayView.getListener(view).onDateChanged(value, BirthdayView.getMonthWheel(view).getCurrentItem() + 1,
                    BirthdayView.getDayWheel(view).getCurrentItem() + 1);

        }

    }
}
