/*
 * Holds app-wide UI state, guide flags, start-up timing values, anonymity settings and the last
 * location in one private preferences file shared by static methods. Keys come in three forms:
 * fixed names, names joined to a user string or number the caller passes in, and names joined to
 * the id AccountManager reports at call time. Every setter goes through a private put helper that
 * commits one key synchronously. Every getter reads with its own fallback, so a missing key yields
 * that default. Most setters drop the commit result; the anonymity notification save methods
 * return it.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.selravik.wheetalk.app.ApplicationContext;

import java.util.Set;

public class HighChatPreferences {

    /**
     * Fetches the file by name on every call. For one name Android hands back the same instance,
     * so all methods here share one in-memory copy.
     */
    private static SharedPreferences getPreferences() {
        return ApplicationContext.getInstance().getSharedPreferences("common.highchat.preference", Context.MODE_PRIVATE);
    }

    /**
     * Each put helper opens its own editor and commits a single key, so writing several keys means
     * several separate disk writes. The return value tells whether that commit succeeded.
     */
    private static boolean putString(String key,String vaule) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(key, vaule);
        return editor.commit();
    }

    private static boolean putStringSet(String key, Set<String> value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putStringSet(key, value);
        return editor.commit();
    }

    private static boolean putBoolean(String key,boolean vaule) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(key, vaule);
        return editor.commit();
    }

    private static boolean putInt(String key, int number) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putInt(key, number);
        return editor.commit();
    }

    private static boolean putLong(String key, long number) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putLong(key, number);
        return editor.commit();
    }

    public static void setMessageModeIndex(int index) {
        putInt("message_mode_index", index);
    }

    public static int getMessageModeIndex() {
        // Falls back to 2000, not 0, until an index has been stored.
        return getPreferences().getInt("message_mode_index", 2000);
    }

    public static void setGuideShowChangeFilter(boolean show) {
        putBoolean("guide_show_change_filter", show);
    }

    public static boolean getGuideShowChangeFilter() {
        // This flag and the doodle, long-press and text-animator guide flags read true until false
        // is stored.
        return getPreferences().getBoolean("guide_show_change_filter", true);
    }

    public static void setGuideShowDoodle(boolean show) {
        putBoolean("guide_show_doodle", show);
    }

    public static boolean getGuideShowDoodle() {
        return getPreferences().getBoolean("guide_show_doodle", true);
    }

    public static void setGuideShowLongPressToShootVideo(boolean show) {
        putBoolean("guide_show_long_press_to_shoot_video", show);
    }

    public static boolean getGuideShowLongPressToShootVideo() {
        return getPreferences().getBoolean("guide_show_long_press_to_shoot_video", true);
    }

    public static void setGuideShowSelectRandomTextAnimator(int index) {
        putInt("guide_show_select_random_text_animator", index);
    }

    public static int getGuideShowSelectRandomTextAnimator() {
        // Stored as an int rather than a boolean, falling back to 2 when unset.
        return getPreferences().getInt("guide_show_select_random_text_animator", 2);
    }

    public static void setGuideShowSelectTextAnimator(boolean show) {
        putBoolean("guide_show_select_text_animator", show);
    }

    public static boolean getGuideShowSelectTextAnimator() {
        return getPreferences().getBoolean("guide_show_select_text_animator", true);
    }

    public static void setWheetalkNeedUpdatePackage(boolean show) {
        putBoolean("wheetalk_need_update_package", show);
    }

    public static boolean getWheetalkNeedUpdatePackage() {
        // Both update flags read false until stored, and the update time reads 0.
        return getPreferences().getBoolean("wheetalk_need_update_package", false);
    }

    public static void setWheetalkUpdateTime(long time) {
        putLong("wheetalk_update_time", time);
    }

    public static long getWheetalkUpdateTime() {
        return getPreferences().getLong("wheetalk_update_time", 0);
    }

    public static void setWheetalkUpdateNextTime(boolean show) {
        putBoolean("wheetalk_update_next_time", show);
    }

    public static boolean getWheetalkUpdateNextTime() {
        return getPreferences().getBoolean("wheetalk_update_next_time", false);
    }

    public static void setIsStartUp(int index){
        putInt("is_start_up", index);
    }

    public static int getIsStartUp() {
        // Stored as an int with fallback 1, not as a boolean.
        return getPreferences().getInt("is_start_up", 1);
    }

    /**
     * The draft is read back by getSendMultDraft further down, which returns an empty string when
     * nothing was saved.
     */
    public static void setSendMultDraft(String text){
        putString("send_mult_draft", text);
    }

    public static void setStartUpInterval(long time) {
        putLong("start_up_interval", time);
    }

    public static long getStartUpInterval() {
        return getPreferences().getLong("start_up_interval", 1800 * 1000);//半小时 30 * 60 * 1000
    }

    public static void setStartUpCount(int count) {
        putInt("start_up_count", count);
    }

    public static int getStartUpCount() {
        // Falls back to a count of 6 until one is stored.
        return getPreferences().getInt("start_up_count", 6);
    }

    public static void setRestoreStartUpCountInterval(long time) {
        putLong("restore_start_up_count_interval", time);
    }

    public static long getRestoreStartUpCountInterval() {
        // 24 * 60 * 60 * 1000 is evaluated in int arithmetic as 86,400,000 and then widened to
        // long. That fits, but a constant above about 24.8 days would pass Integer.MAX_VALUE
        // (2,147,483,647) and overflow before widening, so larger defaults need a long literal
        // such as 24L.
        return getPreferences().getLong("restore_start_up_count_interval", 24 * 60 * 60 * 1000);//一天
    }

    public static void setStartupReqTs(long time) {
        putLong("startup_req_ts", time);
    }

    public static long getStartupReqTs() {
        // The start-up timestamps and getStartupMaxCount all read 0 on a fresh file, so callers
        // see zero rather than an absent value.
        return getPreferences().getLong("startup_req_ts", 0);
    }

    public static void setStartupLastTs(long time) {
        putLong("startup_last_ts", time);
    }

    public static long getStartupLastTs() {
        return getPreferences().getLong("startup_last_ts", 0);
    }

    public static void setStartupMaxCount(int count) {
        putInt("startup_max_count", count);
    }

    public static int getStartupMaxCount() {
        return getPreferences().getInt("startup_max_count", 0);
    }

    public static void setStartupFirstTs(long time) {
        putLong("startup_first_ts", time);
    }

    public static long getStartupFirstTs() {
        return getPreferences().getLong("startup_first_ts", 0);
    }

    public static String getSendMultDraft(){
        return getPreferences().getString("send_mult_draft", "");
    }

    public static void setEffectId(int id){
        putInt("effect_id", id);
    }

    public static int getEffectId(){
        // Both effect ids fall back to -1 when none has been stored.
        return getPreferences().getInt("effect_id",-1);
    }

    public static void setCareraEffectId(int id){
        putInt("carera_effect_id", id);
    }

    public static int getCareraEffectId(){
        return getPreferences().getInt("carera_effect_id", -1);
    }

    public static void setGuideVideoPlay(boolean play){
        putBoolean("guide_video_play", play);
    }

    public static boolean getGuideVideoPlay(){
        // Unlike the guide flags above, this one defaults to false.
        return getPreferences().getBoolean("guide_video_play", false);
    }

    public static void setRegisterHighchatPhoneFlag(String flag){
        putString("register_highchat_phone_flag", flag);
    }

    public static String getRegisterHighchatPhoneFlag(){
        // Falls back to "+86" rather than an empty string when no flag has been stored.
        return getPreferences().getString("register_highchat_phone_flag", "+86");
    }

    public static void setOpenContact(String user, boolean isOpenContact){
        // The key is the user string followed by "_is_open_contact", so user "u1" reads and writes
        // "u1_is_open_contact". A null user gives the key "null_is_open_contact".
        putBoolean(user + "_is_open_contact", isOpenContact);
    }

    public static boolean isOpenContact(String user){
        return getPreferences().getBoolean(user + "_is_open_contact", false);
    }

    public static void setOpenNearby(String user, boolean isOpenNearby) {
        putBoolean(user + "_is_open_nearby", isOpenNearby);
    }

    public static boolean isOpenNearby(String user) {
        return getPreferences().getBoolean(user + "_is_open_nearby", false);
    }

    /**
     * The nearby filter last loaded for a user: 0 all, 1 male, 2 female, 3 random.
     */
    public static void setNearbyType(long user, int type) {
        // The long id becomes its decimal text, so user 42 stores under "42_nearby_type".
        // getNearbyType must be given the same number to read it back.
        putInt(user + "_nearby_type", type);
    }

    public static int getNearbyType(long user) {
        return getPreferences().getInt(user + "_nearby_type", 0);
    }

    public static void setCameraType(String user,int cameraType) {
        // The camera keys join the user straight to the name with no underscore, so user "u1" maps
        // to "u1camera_type". Every camera value falls back to 1.
        putInt(user + "camera_type", cameraType);
    }

    public static int getCameraType(String user) {
        return getPreferences().getInt(user + "camera_type", 1);
    }

    public static void setCameraFlash(String user, int flashMode) {
        putInt(user + "camera_flash", flashMode);
    }

    public static int getCameraFlash(String user) {
        return getPreferences().getInt(user + "camera_flash", 1);
    }

    public static void setCameraIsFront(String user, int isFront) {
        putInt(user + "camera_is_front", isFront);
    }

    public static int getCameraIsFront(String user) {
        return getPreferences().getInt(user + "camera_is_front", 1);
    }

    public static void setPlaySoundMode(int playSoundMode) {
        putInt("play_sound_mode", playSoundMode);
    }

    public static int getPlaySoundMode() {
        return getPreferences().getInt("play_sound_mode", 0);
    }

    public static void setRecentContact(String user, Set<String> ids) {
        // The key is the user followed by "recent_contact". The getter returns null, not an empty
        // set, until a set has been stored. Under the Android contract, the set it returns must
        // not be modified.
        putStringSet(user+"recent_contact", ids);
    }

    public static Set<String> getRecentContact(String user) {
        return getPreferences().getStringSet(user+"recent_contact", null);
    }

    public static void setMobilePhones(String user, String phones) {
        // All phone numbers are kept as one string under a single key. The caller decides how they
        // are joined.
        putString(user+"mobile_phones", phones);
    }

    public static String getMobilePhones(String user) {
        return getPreferences().getString(user+"mobile_phones", "");
    }

    public static void setUnreadContactNum(String user, int unread) {
        putInt(user+"unread_contact_num", unread);
    }

    public static int getUnreadContactNum(String user) {
        return getPreferences().getInt(user+"unread_contact_num", 0);
    }

    public static void setUnreadMsgNum(String user, int unreadMsg) {
        putInt(user+"unread_msg_num", unreadMsg);
    }

    public static int getUnreadMsgNum(String user) {
        return getPreferences().getInt(user+"unread_msg_num", 0);
    }

    public static void setNearbyLastType(String user, int type) {
        // This key has no underscore ("u1nearby_last_type") and takes a string user. It is
        // separate from the "_nearby_type" key above, which takes a long id.
        putInt(user+"nearby_last_type", type);
    }

    public static int getNearbyLastType(String user) {
        return getPreferences().getInt(user+"nearby_last_type", 0);
    }

    public static void setEmoticonDownloadTip(boolean isShow) {
        putBoolean("emoticon_download_tip", isShow);
    }

    public static boolean getEmoticonDownloadTip() {
        // Reads true until false is stored. The emoticon group and page indexes start at 0.
        return getPreferences().getBoolean("emoticon_download_tip", true);
    }

    public static void setEmoticonGroupIndex(int index) {
        putInt("emoticon_group_index", index);
    }

    public static int getEmoticonGroupIndex() {
        return getPreferences().getInt("emoticon_group_index", 0);
    }

    public static void setEmoticonPageIndex(int index) {
        putInt("emoticon_page_index", index);
    }

    public static int getEmoticonPageIndex() {
        return getPreferences().getInt("emoticon_page_index", 0);
    }

    public static void setNeedShowCpTopTip(boolean isShow) {
        // The key suffix is the id that AccountManager.getInstance().getUserId() returns at call
        // time. Set and get must run under the same id to see the same flag. The other per-id
        // methods below follow the same rule.
        putBoolean("need_show_cp_top_tip"+ AccountManager.getInstance().getUserId(), isShow);
    }

    public static boolean getNeedShowCpTopTip() {
        // Any id with no stored value reads true here and in the other per-id cp and invitation
        // tip getters.
        return getPreferences().getBoolean("need_show_cp_top_tip" + AccountManager.getInstance().getUserId(), true);
    }

    public static void setNeedShowCpList(boolean isShow) {
        putBoolean("need_show_cp_list"+ AccountManager.getInstance().getUserId(), isShow);
    }

    public static boolean getNeedShowCpList() {
        return getPreferences().getBoolean("need_show_cp_list" + AccountManager.getInstance().getUserId(), true);
    }

    public static void setIsFirstRequestCp(boolean isFirst) {
        putBoolean("is_first_request_cp"+ AccountManager.getInstance().getUserId(), isFirst);
    }

    public static boolean getIsFirstRequestCp() {
        return getPreferences().getBoolean("is_first_request_cp" + AccountManager.getInstance().getUserId(), true);
    }

    public static void setWtVersionCode(int versionCode) {
        putInt("wt_version_code", versionCode);
    }

    public static int getWtVersionCode() {
        // Reads 0 until a version code has been stored. The offline request time likewise starts
        // at 0.
        return getPreferences().getInt("wt_version_code", 0);
    }

    public static void setOfflineLastReq(long timeStamp) {
        putLong("offline_last_req", timeStamp);
    }

    public static long getOfflineLastReq() {
        return getPreferences().getLong("offline_last_req", 0);
    }

    public static String getAnonymityIdentityData() {
        // Unlike most string getters here, the anonymity identity, setting and customer identity
        // strings fall back to null, so callers must check for null before use.
        return getPreferences().getString("anonymity_identity_data", null);
    }

    public static void setAnonymityIdentityData(String data) {
        putString("anonymity_identity_data", data);
    }

    public static void setAnonymousSessionFirstDelete(boolean isIgnore) {
        putBoolean("anonymous_session_first_delete"+ AccountManager.getInstance().getUserId(), isIgnore);
    }

    public static boolean getAnonymousSessionFirstDelete() {
        return getPreferences().getBoolean("anonymous_session_first_delete" + AccountManager.getInstance().getUserId(), true);
    }

    public static String getAnonymitySettingEntity() {
        return getPreferences().getString("anonymity_setting_entity", null);
    }

    public static void setAnonymitySettingEntity(String data) {
        putString("anonymity_setting_entity", data);
    }

    public static String getAnonymityUserCustomerIdentity() {
        return getPreferences().getString("anonymity_user_customer_identity", null);
    }

    public static void setAnonymityUserCustomerIdentity(String userCustomerIdentity) {
        putString("anonymity_user_customer_identity", userCustomerIdentity);
    }

    public static boolean saveAnonymityNotificationBackoffInterval(int interval) {
        // Returns the commit result, so a caller can tell whether the interval was persisted.
        return putInt("anonymity_notification_backoff_interval", interval);
    }

    public static int getAnonymityNotificationBackoffInterval(int defaultValue) {
        // The fallback comes from the caller rather than a fixed constant, as with the other
        // backoff and last-notify getters.
        return getPreferences().getInt("anonymity_notification_backoff_interval", defaultValue);
    }

    public static boolean saveAnonymityNotificationBackoffTime(String szBackoffTime) {
        // The backoff time is kept as a string, not a long, so its format is up to the caller.
        return putString("anonymity_notification_backoff_time", szBackoffTime);
    }

    public static String getAnonymityNotificationBackoffTime(String szDefaultValue) {
        return getPreferences().getString("anonymity_notification_backoff_time", szDefaultValue);
    }

    public static boolean saveAnonymityNotificationBackoffLevel(int level) {
        return putInt("anonymity_notification_backoff_level", level);
    }

    public static int getAnonymityNotificationBackoffLevel(int defaultLevel) {
        return getPreferences().getInt("anonymity_notification_backoff_level", defaultLevel);
    }

    public static void setAnonymityNotificationLastNotifyTime(long ts) {
        putLong("anonymity_notification_last_notify_time", ts);
    }

    public static long getAnonymityNotificationLastNotifyTime(long defaultTime) {
        return getPreferences().getLong("anonymity_notification_last_notify_time", defaultTime);
    }

    public static void setAnonymityRecommendLastUpdateTime(long ts) {
        // Per-id like the cp tips, and the getter's fallback is supplied by the caller.
        putLong("anonymity_recommend_last_update_time" + AccountManager.getInstance().getUserId(), ts);
    }

    public static long getAnonymityRecommendLastUpdateTime(long defaultTime) {
        return getPreferences().getLong("anonymity_recommend_last_update_time" + AccountManager.getInstance().getUserId(), defaultTime);
    }

    public static void setAnonymityRecommendIsShowRed(boolean isShowRed) {
        putBoolean("anonymity_recommend_is_show_red" + AccountManager.getInstance().getUserId(), isShowRed);
    }

    public static boolean getAnonymityRecommendIsShowRed(boolean defaultValue) {
        return getPreferences().getBoolean("anonymity_recommend_is_show_red" + AccountManager.getInstance().getUserId(), defaultValue);
    }

    public static void setAnonymityLocationPermission(int locationPermission) {
        // Reads 0 until a permission value has been stored.
        putInt("anonymity_location_permission", locationPermission);
    }

    public static int getAnonymityLocationPermission() {
        return getPreferences().getInt("anonymity_location_permission", 0);
    }

    public static void setCommonLatitude(double latitude) {
        // SharedPreferences has no double type, so the exact 64 bits are stored as a long.
        // getCommonLatitude turns them back with longBitsToDouble, giving the same value; for
        // example, 31.5 round-trips to 31.5.
        putLong("common_latitude", Double.doubleToRawLongBits(latitude));
    }

    public static double getCommonLatitude() {
        // With nothing stored the result is Double.MIN_VALUE, the smallest positive double (about
        // 4.9e-324), not 0.0. A check for "no stored location" must therefore compare against
        // Double.MIN_VALUE.
        return Double.longBitsToDouble(getPreferences().getLong("common_latitude", Double.doubleToRawLongBits(Double.MIN_VALUE)));
    }

    public static void setCommonLongitude(double longitude) {
        putLong("common_longitude", Double.doubleToRawLongBits(longitude));
    }

    public static double getCommonLongitude() {
        // Uses the same bit-level storage and Double.MIN_VALUE fallback as latitude, under its own
        // key, so the two coordinates are written by separate commits.
        return Double.longBitsToDouble(getPreferences().getLong("common_longitude", Double.doubleToRawLongBits(Double.MIN_VALUE)));
    }

    public static void setAnonymityReqLocationTs(long ts) {
        putLong("anonymity_req_location_ts", ts);
    }

    public static long getAnonymityReqLocationTs() {
        // Reads 0 until a request time has been stored.
        return getPreferences().getLong("anonymity_req_location_ts", 0);
    }

    public static void setInvitationNeedShowCpTip(boolean isShow) {
        putBoolean("invitation_need_show_cp_tip"+ AccountManager.getInstance().getUserId(), isShow);
    }

    public static boolean getInvitationNeedShowCpTip() {
        return getPreferences().getBoolean("invitation_need_show_cp_tip" + AccountManager.getInstance().getUserId(), true);
    }

}
