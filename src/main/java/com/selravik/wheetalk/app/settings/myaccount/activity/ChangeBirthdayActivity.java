/*
 * Edits the user's birthday. It parses the "birthday" extra as year-month-day separated by
 * hyphens, shows the age and constellation computed by DateTimeUtil, and seeds the BirthdayView
 * wheel with that date. It keeps two sets of date fields: the parsed original, read through
 * getOriginal*, and the picked date, which only outside classes write through setYear, setMonth
 * and setDay. Save starts disabled, and outside code turns it on through setConfirmEnabled. The
 * confirm, back and picker listeners and the request callback all hold this activity and work
 * through the static accessors below.
 */
package com.selravik.wheetalk.app.settings.myaccount.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.common.base.activity.BaseActivity;
import com.selravik.wheetalk.widget.wheel.BirthdayView;

import java.util.Calendar;
import java.util.Timer;

import unnamed.AppLogger;
import unnamed.ChangeBirthdayBackListener;
import unnamed.ChangeBirthdayConfirmClickListener;
import unnamed.ChangeBirthdayPickerListener;
import unnamed.ChangeBirthdayRequestCallback;
import unnamed.DateTimeUtil;
import unnamed.JsonCallback;
import unnamed.StringUtils;

public class ChangeBirthdayActivity extends BaseActivity {

    /**
     * Exposed through getTag so classes outside the activity can log under the same tag.
     */
    private static final String TAG = ChangeBirthdayActivity.class.getSimpleName();

    // 当前生日
    private int year;
    /**
     * Together with year, these hold the date parsed from the extra; they stay 0 if parsing fails
     * before they are assigned.
     */
    private int month;
    private int day;

    /**
     * Never assigned inside this class. They start at 0 and change only through setYear, setMonth
     * and setDay.
     */
    private int pickedYear;
    private int pickedMonth;    
    private int pickedDay;

    private int currentYear;
    private TextView ageTextView; // 年龄
    private TextView constellationTextView; // 星座

    private BirthdayView birthdayView;

    /**
     * Created in initFromIntent; outside classes can read it or replace it through getTimer and
     * setTimer.
     */
    private Timer timer;

    private Context context;

    private String birthday;

    /**
     * One callback instance, built with this activity at construction, is returned by
     * getUpdateCallback for the update request.
     */
    private JsonCallback birthdayListener = new ChangeBirthdayRequestCallback(this);
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_birthday);

        // initFromIntent must run first, because bindViews parses the birthday field it fills.
        initFromIntent();
        bindViews();
        bindListeners();
    }

    private void initFromIntent() {
        context = this;
        timer = new Timer();
        currentYear = Calendar.getInstance().get(Calendar.YEAR);

        Intent intent = getIntent();
        if (intent != null) {
            // Spaces are stripped from the extra before parsing, so " 1990 - 5 - 12 " reaches the
            // parser as "1990-5-12".
            birthday = StringUtils.removeSpaces(intent.getStringExtra("birthday"));
        }
    }
    
    private void bindViews() {
        initTopBar();
        setTopBarTitle(R.string.settings_birthday);
        setTopBarRightVisible(true);
        setTopBarRightText(R.string.preview_save);
        
        setTopBarRightEnabled(false);

        try {
            // Worked example for "1990-5-12": the first hyphen is at 4, giving year "1990"; the
            // month runs from 5 to the last hyphen at 6, giving "5"; the day runs from 7, giving
            // "12". Single-digit and zero-padded parts both parse.
            year = Integer.parseInt(birthday.substring(0, birthday.indexOf("-")));
            month = Integer.parseInt(birthday.substring(birthday.indexOf("-") + 1, birthday.lastIndexOf("-")));
            day = Integer.parseInt(birthday.substring(birthday.lastIndexOf("-") + 1));
        } catch (Exception e) {
            // Any failure, such as a null or malformed birthday, is only logged. Fields assigned
            // before the failure keep their new values and the rest stay 0, and the screen goes on
            // to use them.
            AppLogger.error(TAG, e.toString());
        }

        ageTextView = (TextView) findViewById(R.id.settings_change_birthday_age_tv);
        // Age and constellation are computed from whatever was parsed, including zeros after a
        // failed parse.
        int age = DateTimeUtil.getAge(year, month, day);
        ageTextView.setText(age + " "
                + getResources().getString(R.string.settings_change_birthday_old));

        constellationTextView = (TextView) findViewById(R.id.settings_change_birthday_constellation_tv);
        constellationTextView.setText(DateTimeUtil.getConstellation(month, day));

        birthdayView = (BirthdayView) findViewById(R.id.birthday_bv);
        // The wheel is seeded with the original date; the picked fields are not set from it here.
        birthdayView.setShowBirthday(year, month, day);
    }
    
    private void bindListeners() {
        topBarRightLayout.setOnClickListener(new ChangeBirthdayConfirmClickListener(this));
        topBarLeftLayout.setOnClickListener(new ChangeBirthdayBackListener(this));

        birthdayView.setOnDateChangedListener(new ChangeBirthdayPickerListener(this));
    }
    
    @Override
    public void handleMessage(Message msg) {
    }

    public static Context getContext(ChangeBirthdayActivity activity) {
        return activity.context;
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * getYear, getMonth and getDay return the picked date, not the parsed one; the parsed values
     * come from the getOriginal* methods.
     */
    public static int getYear(ChangeBirthdayActivity activity) {
        return activity.pickedYear;
    }

    public static int getMonth(ChangeBirthdayActivity activity) {
        return activity.pickedMonth;
    }

    public static int getDay(ChangeBirthdayActivity activity) {
        return activity.pickedDay;
    }

    public static void setYear(ChangeBirthdayActivity activity, int year) {
        activity.pickedYear = year;
    }

    public static void setMonth(ChangeBirthdayActivity activity, int month) {
        activity.pickedMonth = month;
    }

    public static void setDay(ChangeBirthdayActivity activity, int day) {
        activity.pickedDay = day;
    }

    public static int getOriginalYear(ChangeBirthdayActivity activity) {
        return activity.year;
    }

    public static int getOriginalMonth(ChangeBirthdayActivity activity) {
        return activity.month;
    }

    public static int getOriginalDay(ChangeBirthdayActivity activity) {
        return activity.day;
    }

    public static String getOriginalBirthday(ChangeBirthdayActivity activity) {
        return activity.birthday;
    }

    public static TextView getAgeView(ChangeBirthdayActivity activity) {
        return activity.ageTextView;
    }

    public static TextView getConstellationView(ChangeBirthdayActivity activity) {
        return activity.constellationTextView;
    }

    public static Timer getTimer(ChangeBirthdayActivity activity) {
        return activity.timer;
    }

    public static void setTimer(ChangeBirthdayActivity activity, Timer timer) {
        activity.timer = timer;
    }

    public static JsonCallback getUpdateCallback(ChangeBirthdayActivity activity) {
        return activity.birthdayListener;
    }

    /**
     * Outside classes decide when save becomes available; it starts disabled in bindViews.
     */
    public static void setConfirmEnabled(ChangeBirthdayActivity activity, boolean enabled) {
        activity.setTopBarRightEnabled(enabled);
    }

    public static void showLoadingDialog(ChangeBirthdayActivity activity, Context context, int message) {
        activity.showLoadingDialog(context, message);
    }

    public static void setLoadingDialogKeyListener(ChangeBirthdayActivity activity, DialogInterface.OnKeyListener listener) {
        activity.setLoadingDialogKeyListener(listener);
    }

    public static void dismissLoadingDialog(ChangeBirthdayActivity activity) {
        activity.dismissLoadingDialog();
    }
}
