package com.selravik.wheetalk.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.util.Patterns;

import java.util.regex.Matcher;

/**
 * Finds web addresses in message text.
 */
public class UrlMatchUtils {

    public static boolean containsUrl(CharSequence text) {
        return text != null && Patterns.WEB_URL.matcher(text).find();
    }

    /**
     * The text with a URLSpan on each address; one without a scheme opens as http.
     */
    public static SpannableString matchUrls(CharSequence text) {
        SpannableString spannable = new SpannableString(text);
        Matcher matcher = Patterns.WEB_URL.matcher(text);
        while (matcher.find()) {
            String url = matcher.group();
            if (!url.contains("://")) {
                url = "http://" + url;
            }
            spannable.setSpan(new URLSpan(url), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
