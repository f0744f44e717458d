package com.selravik.wheetalk.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selravik.wheetalk.R;

import java.util.HashMap;
import java.util.Map;

import unnamed.HttpManager;
import unnamed.ToastUtils;

/**
 * Picture captcha: the code typed from the image the server drew for the captcha token. Tapping
 * the image loads a new one.
 */
public class VerifyPictureView extends InputRow {
    private final ImageView captchaImage;
    private String captchaToken;
    private String captchaUrl;

    public VerifyPictureView(Context context, AttributeSet attrs) {
        super(context, attrs, R.string.register_verify_code, 0);
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        nameView.setPadding(0, 0, padding, 0);
        edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        edit.setHint(R.string.register_verify_code_empty);
        captchaImage = new ImageView(context);
        captchaImage.setMinimumWidth(padding * 8);
        captchaImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCaptcha();
            }
        });
        endViews.addView(captchaImage);
    }

    public void setCaptchaData(String token, String url) {
        captchaToken = token;
        captchaUrl = url;
    }

    public void loadCaptcha() {
        if (captchaUrl == null) {
            return;
        }
        Map<String, String> headers = new HashMap<String, String>();
        if (captchaToken != null) {
            headers.put("captcha_token", captchaToken);
        }
        HttpManager.getInstance(getContext()).loadImage(captchaUrl, headers, 0, 0, Bitmap.Config.RGB_565,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap bitmap) {
                        captchaImage.setImageBitmap(bitmap);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtils.showRedToastRes(getContext(), R.string.register_verify_code_load_fail);
                    }
                });
    }

    public String getCode() {
        return edit.getText().toString().trim();
    }
}
