/*
 * Lets the user pick a gender and save it to the profile. The stored gender is read once from
 * AccountManager and kept both as the current choice and as the original, and a check image marks
 * the current value. The male and female rows call selectGender through their listener classes.
 * saveGender sends a UserEntity carrying only the chosen gender through
 * AccountManager.updateProfile with the shared genderListener, and showSaveResult reports the
 * outcome afterwards.
 */
package com.selravik.wheetalk.app.settings.myaccount.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prirara.msg.db.entity.UserEntity;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.common.base.activity.BaseActivity;

import unnamed.AccountManager;
import unnamed.ChangeGenderBackListener;
import unnamed.ChangeGenderConfirmClickListener;
import unnamed.ChangeGenderFemaleClickListener;
import unnamed.ChangeGenderMaleClickListener;
import unnamed.ChangeGenderRequestCallback;
import unnamed.DialogHelper;
import unnamed.JsonCallback;

public class ChangeGenderActivity extends BaseActivity {

    private Context context;

    private ImageView maleImageView;
    private ImageView femaleImageView;
    private RelativeLayout maleLayout;
    private RelativeLayout femaleLayout;

    private int gender; // 当前性别
    /**
     * Fixed when the screen is created; it is the baseline that decides whether save is enabled.
     */
    private int originalGender; // 原始性别

    /**
     * Built once with this activity at construction and passed to every updateProfile call from
     * saveGender.
     */
    private final JsonCallback genderListener = new ChangeGenderRequestCallback(this);   
    
    @Override
    public void handleMessage(Message msg) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_change_gender_activity);

        // Views must be bound before applyGenderState changes image visibility, and initState must
        // set gender before that switch reads it.
        bindViews();
        initState();
        applyGenderState();
        bindListeners();        
    }

    private void bindViews() {
        maleImageView = (ImageView) findViewById(R.id.settings_change_gender_male_iv);
        femaleImageView = (ImageView) findViewById(R.id.settings_change_gender_female_iv);
        maleLayout = (RelativeLayout) findViewById(R.id.settings_change_gender_male_rl);
        femaleLayout = (RelativeLayout) findViewById(R.id.settings_change_gender_female_rl);
    }
    
    private void initState() {
        context = this;
        gender = AccountManager.getInstance().getGender();
        originalGender = gender;
    }
    
    private void applyGenderState() {
        initTopBar();
        setTopBarTitle(R.string.settings_gender);
        setTopBarRightVisible(true);
        setTopBarRightText(R.string.preview_save);
        
        // Save stays disabled until selectGender picks a value different from the original.
        setTopBarRightEnabled(false);

        // 1：男，2：女
        switch(gender) {
            case 1:
                maleImageView.setVisibility(View.VISIBLE);
                break;
            case 2:
                femaleImageView.setVisibility(View.VISIBLE);
                break;
            // Any value other than 1 or 2 leaves both check images at their layout visibility.
            default:
                break;
        }
    }
    
    private void bindListeners() {
        topBarRightLayout.setOnClickListener(new ChangeGenderConfirmClickListener(this));
        topBarLeftLayout.setOnClickListener(new ChangeGenderBackListener(this));
        maleLayout.setOnClickListener(new ChangeGenderMaleClickListener(this));
        femaleLayout.setOnClickListener(new ChangeGenderFemaleClickListener(this));
    }    

    /** Marks the chosen gender; save is offered when it differs from the current one. */
    public static void selectGender(ChangeGenderActivity activity, int gender) {
        // Choosing the original value again disables save. For example, with original 1, tapping
        // female sets 2 and enables save, and tapping male again disables it.
        activity.gender = gender;
        // Both images are set on every call, so a male or female value shows exactly one check and
        // any other value hides both.
        activity.maleImageView.setVisibility(gender == UserEntity.Gender.Male.getValue() ? View.VISIBLE : View.INVISIBLE);
        activity.femaleImageView.setVisibility(gender == UserEntity.Gender.Female.getValue() ? View.VISIBLE : View.INVISIBLE);
        activity.setTopBarRightEnabled(gender != activity.originalGender);
    }

    public static void saveGender(ChangeGenderActivity activity) {
        activity.showLoadingDialog(activity.context, R.string.settings_changing);
        // A fresh entity is sent with only the gender set, and the other fields keep their
        // defaults.
        UserEntity user = new UserEntity();
        user.setGender(activity.gender);
        AccountManager.getInstance().updateProfile(user, null, activity, activity.genderListener);
    }

    /** After the request: a saved gender closes the screen, a failure shows why. */
    public static void showSaveResult(final ChangeGenderActivity activity, boolean success, String failure) {
        // The loading dialog opened in saveGender is closed before either result dialog appears.
        activity.dismissLoadingDialog();
        if (success) {
            activity.showResult(true, R.string.settings_change_gender_success, new DialogHelper.ConfirmCallback() {
                @Override
                public void onConfirm() {
                    // The screen closes only after the user confirms the success dialog.
                    activity.finish();
                }
            });
        } else {
            // On failure the given message is shown and the screen stays open, with the chosen
            // gender kept for another try.
            activity.showResult(false, failure);
        }
    }
}
