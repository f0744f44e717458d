package com.selravik.wheetalk.widget.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import unnamed.DayChangeListener;
import unnamed.MonthChangeListener;
import unnamed.NumericWheelAdapter;
import unnamed.YearChangeListener;

/**
 * Birthday picker: year (from 1915 to this year), month and day wheels side by side. The day
 * wheel follows the month's length; the wheel listeners report every change.
 */
public class BirthdayView extends LinearLayout {
    public interface OnDateChangedListener {
        void onDateChanged(int year, int month, int day);
    }

    private final WheelView yearWheel;
    private final WheelView monthWheel;
    private final WheelView dayWheel;
    private final int currentYear;
    private final int currentMonth;
    private final int currentDay;
    private final List<String> longMonths = Arrays.asList("1", "3", "5", "7", "8", "10", "12");
    private final List<String> shortMonths = Arrays.asList("4", "6", "9", "11");
    private OnDateChangedListener listener;

    public BirthdayView(Context context) {
        this(context, null);
    }

    public BirthdayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH);
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        yearWheel = addWheel(context, new NumericWheelAdapter(1915, currentYear));
        monthWheel = addWheel(context, new NumericWheelAdapter(1, 12));
        dayWheel = addWheel(context, new NumericWheelAdapter(1, 31));
        yearWheel.addChangingListener(new YearChangeListener(this));
        monthWheel.addChangingListener(new MonthChangeListener(this));
        dayWheel.addChangingListener(new DayChangeListener(this));
    }

    private WheelView addWheel(Context context, NumericWheelAdapter adapter) {
        WheelView wheel = new WheelView(context);
        wheel.setAdapter(adapter);
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /** Shows the given date (month and day counted from 1). */
    public void setShowBirthday(int year, int month, int day) {
        yearWheel.setCurrentItem(year - 1915);
        monthWheel.setCurrentItem(month - 1);
        dayWheel.setCurrentItem(day - 1);
    }

    public void setOnDateChangedListener(OnDateChangedListener listener) {
        this.listener = listener;
    }

    /** Keeps the wheel's item within the first count items after its range changed. */
    public static void setWheelValue(BirthdayView view, WheelView wheel, int count) {
        if (wheel.getCurrentItem() >= count) {
            wheel.setCurrentItem(count - 1);
        }
    }

    public static OnDateChangedListener getListener(BirthdayView view) {
        return view.listener;
    }

    public static WheelView getYearWheel(BirthdayView view) {
        return view.yearWheel;
    }

    public static WheelView getMonthWheel(BirthdayView view) {
        return view.monthWheel;
    }

    public static WheelView getDayWheel(BirthdayView view) {
        return view.dayWheel;
    }

    public static int getCurrentYear(BirthdayView view) {
        return view.currentYear;
    }

    public static int getCurrentMonth(BirthdayView view) {
        return view.currentMonth;
    }

    public static int getCurrentDay(BirthdayView view) {
        return view.currentDay;
    }

    public static List<String> getLongMonths(BirthdayView view) {
        return view.longMonths;
    }

    public static List<String> getShortMonths(BirthdayView view) {
        return view.shortMonths;
    }
}
