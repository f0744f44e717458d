/*
 * Keeps the signed-in account's identity, profile fields and personal settings in one private
 * SharedPreferences file, all through static methods. Every setter passes its key and value to one
 * of four private put helpers, which open a fresh editor and commit that single key at once. Every
 * getter reads the key straight from the file with a fixed fallback. No values are cached in
 * fields here, so a getter sees what the last setter committed. Setters are independent of each
 * other: storing several fields means several separate commits, and nothing here groups them.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.selravik.wheetalk.app.ApplicationContext;

final class AccountPreferences {

    /**
     * Looks the file up by name on every call instead of holding a reference. Android returns the
     * same instance for the same name within a process, so every method here works on one shared
     * store.
     */
    private static SharedPreferences getPreferences() {
        return ApplicationContext.getInstance().getSharedPreferences("wheetalk.user.preference",
                Context.MODE_PRIVATE);
    }

    public static void setLoginUserid(String id) {
        putString("login_userid", id);
    }

    /**
     * The fallback is the string "-1", not an empty string, so code that parses this as a number
     * gets -1 before any id has been stored.
     */
    public static String getLoginUserid() {
        return getPreferences().getString("login_userid", "-1");
    }

    public static void setLoginUsername(String username) {
        putString("login_username", username);
    }

    public static String getLoginUsername() {
        return getPreferences().getString("login_username", "");
    }

    public static void setAccountNickname(String nickname) {
        putString("account_nickname", nickname);
    }

    public static String getAccountNickname() {
        return getPreferences().getString("account_nickname", "");
    }

    public static void setAccountGender(int gender) {
        putInt("account_gender", gender);
    }

    public static int getAccountGender() {
        return getPreferences().getInt("account_gender", 0);
    }

    public static void setAccountAvatar(String avatar) {
        putString("account_avatar", avatar);
    }

    public static String getAccountAvatar() {
        return getPreferences().getString("account_avatar", "");
    }

    public static void setAccountPhone(String phone) {
        putString("account_phone", phone);
    }

    public static String getAccountPhone() {
        return getPreferences().getString("account_phone", "");
    }

    public static void setAccountPhoneFlag(String region) {
        putString("account_phone_flag", region);
    }

    public static String getAccountPhoneFlag() {
        return getPreferences().getString("account_phone_flag", "");
    }

    public static void setAccountDescription(String description) {
        putString("account_description", description);
    }

    public static String getAccountDescription() {
        return getPreferences().getString("account_description", "");
    }

    public static void setLoginAccessToken(String token) {
        putString("login_access_token", token);
    }

    public static String getLoginAccessToken() {
        return getPreferences().getString("login_access_token", "");
    }

    public static String getLoginBindToken() {
        return getPreferences().getString("login_bind_token", "");
    }

    public static void setAccountLuckyColor(int color) {
        putInt("account_lucky_color", color);
    }

    public static int getAccountLuckyColor() {
        return getPreferences().getInt("account_lucky_color", 0);
    }

    public static void setAccountBirthday(String birthday) {
        putString("account_birthday", birthday);
    }

    public static String getAccountBirthday() {
        return getPreferences().getString("account_birthday", "");
    }

    public static void setAccountRemindVoice(boolean enabled) {
        putBoolean("account_remind_voice", enabled);
    }

    /**
     * Voice and vibration reminders both read as true until a false value has been stored.
     */
    public static boolean getAccountRemindVoice() {
        return getPreferences().getBoolean("account_remind_voice", true);
    }

    public static void setAccountRemindVibrate(boolean enabled) {
        putBoolean("account_remind_vibrate", enabled);
    }

    public static boolean getAccountRemindVibrate() {
        return getPreferences().getBoolean("account_remind_vibrate", true);
    }

    public static void setAccountFindByPhone(boolean enabled) {
        putBoolean("account_find_by_phone", enabled);
    }

    /**
     * Both contact-discovery flags read as false until a true value has been stored.
     */
    public static boolean getAccountFindByPhone() {
        return getPreferences().getBoolean("account_find_by_phone", false);
    }

    public static void setAccountFindMobileContact(boolean enabled) {
        putBoolean("account_find_mobile_contact", enabled);
    }

    public static boolean getAccountFindMobileContact() {
        return getPreferences().getBoolean("account_find_mobile_contact", false);
    }

    public static void setAccountLoggedIn(boolean loggedIn) {
        putBoolean("account_logged_in", loggedIn);
    }

    public static boolean getAccountLoggedIn() {
        return getPreferences().getBoolean("account_logged_in", false);
    }

    public static void setAccountLoginMode(int mode) {
        putInt("account_login_mode", mode);
    }

    /**
     * Falls back to mode 1, not 0, when no mode has been stored.
     */
    public static int getAccountLoginMode() {
        return getPreferences().getInt("account_login_mode", 1);
    }

    public static void setLoginTokenExpiresAt(long value) {
        putLong("login_token_expires_at", value);
    }

    /**
     * Returns -1 when no expiry has been stored, so -1 marks that no expiry was ever saved.
     */
    public static long getLoginTokenExpiresAt() {
        return getPreferences().getLong("login_token_expires_at", -1);
    }

    public static void setAccountPhotoVideoSave(boolean enabled) {
        putBoolean("account_photo_video_save", enabled);
    }

    /**
     * The photo/video save and cp flags both default to true.
     */
    public static boolean getAccountPhotoVideoSave() {
        return getPreferences().getBoolean("account_photo_video_save", true);
    }

    public static void setAccountCpOpenClose(boolean enabled) {
        putBoolean("account_cp_open_close", enabled);
    }

    public static boolean getAccountCpOpenClose() {
        return getPreferences().getBoolean("account_cp_open_close", true);
    }

    public static void setAccountFeedbackContact(String feedbackContact) {
        putString("account_feedback_contact", feedbackContact);
    }

    public static String getAccountFeedbackContact() {
        return getPreferences().getString("account_feedback_contact", "");
    }

    public static void setAccountIsConflict(boolean isConflict) {
        putBoolean("account_is_conflict", isConflict);
    }

    public static boolean getAccountIsConflict() {
        return getPreferences().getBoolean("account_is_conflict", false);
    }

    public static void setAccountIsLogout(boolean isLogout) {
        putBoolean("account_is_logout", isLogout);
    }

    /**
     * Defaults to true while getAccountLoggedIn defaults to false, so on a fresh file both read as
     * logged out. Each setter touches only its own key, so callers have to update the two flags
     * together to keep them agreeing.
     */
    public static boolean getAccountIsLogout() {
        return getPreferences().getBoolean("account_is_logout", true);
    }

    /**
     * Shared write path for strings: it opens a new editor, stages one key and commits
     * synchronously, returning whether the write reached storage. The public setters are void and
     * drop this result.
     */
    private static boolean putString(String key, String vaule) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(key, vaule);
        return editor.commit();
    }

    /**
     * Same single-key synchronous commit as putString, for booleans.
     */
    private static boolean putBoolean(String key, boolean vaule) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(key, vaule);
        return editor.commit();
    }

    /**
     * Same single-key commit, for ints.
     */
    private static boolean putInt(String key, int number) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putInt(key, number);
        return editor.commit();
    }

    /**
     * Same single-key commit, for longs.
     */
    private static boolean putLong(String key, long number) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putLong(key, number);
        return editor.commit();
    }
}
