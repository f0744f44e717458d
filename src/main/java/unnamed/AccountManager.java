/*
 * Keeps the signed-in account's state and sends its account requests. Profile fields, flags and
 * tokens persist through AccountPreferences. The id, avatar, phone, access token and feedback
 * contact pass through AccountValueCodec under a per-field key, while short-lived registration and
 * binding tokens live only in fields of the single shared instance. Request methods build a
 * parameter map, usually with the stored access token, and pass it to HttpManager with a response
 * and error handler pair that receive this manager and the caller's callback. Endpoint URLs are
 * built once when the instance is first created, and logout or conflict handling wipes stored
 * profile data and related caches.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.prirara.msg.db.entity.ContactEntity;
import com.prirara.msg.db.entity.UserEntity;
import com.prirara.msg.imservice.manager.IMContactManager;
import com.prirara.msg.imservice.manager.IMLoginManager;
import com.selravik.wheetalk.app.ApplicationContext;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;
import de.greenrobot.event.EventBus;

/**
 * One shared instance is created lazily by getInstance. Values kept in fields last only as long as
 * that instance, while setters routed to AccountPreferences persist.
 */
public class AccountManager {
    /**
     * Passed to every HttpManager.getInstance call and used for the contacts query; it stays null
     * until setContext, so set it before any request or contact read.
     */
    private Context context;
    private boolean pending;
    /**
     * Held in memory only and, unlike the tokens below, left untouched by both clearCachedTokens
     * and clearLocalData.
     */
    private String sessionToken;
    /**
     * Registration and binding step tokens, held only in memory and reset to null together by
     * clearCachedTokens.
     */
    private String registerToken;
    private String verifiedPhoneToken;
    private boolean phoneVerified;
    private boolean contactChanged;
    private String initialBindToken;
    private String verifyCodeToken;
    private String bindTempToken;

    private String contactCache;
    /**
     * Path of a local avatar file; clearCachedTokens deletes the file on disk and then forgets the
     * path.
     */
    private String avatarFilePath;

    private boolean settingsLoaded = false;

    private AccountManager() {
        initUrls();
    }

    /**
     * Built on the first getInstance call, which is also the moment the static endpoint URLs are
     * filled in.
     */
    private static AccountManager instance;

    public static AccountManager getInstance() {
        if (instance == null) instance = new AccountManager();
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * These URL fields are static but are filled only by initUrls from the private constructor, so
     * they stay null until getInstance has run once. registerUrl is public, so any reader outside
     * this class also sees null before that.
     */
    static String showCurrentUserUrl;
    static String createInitialLoginUrl;
    public static String registerUrl;
    static String updateUrl;
    private static String setPrivacyUrl;
    private static String showTipFlagUrl;
    static String resetPasswordUrl;
    static String changePasswordUrl;
    static String confirmPasswordUrl;
    static String rebindPhoneUrl;
    static String sendVerifyCodeToPhoneUrl;
    static String accessTokenUrl;
    private static String accessVerifiedPhoneTokenUrl;
    private static String accessRegisterTokenUrl;
    private static String getVerifyCodeTokenUrl;
    static String commonSendVerifyCodeUrl;
    static String checkTokenUrl;
    static String resetKeyUrl;
    private static String reportSpamUrl;
    static String feedbacksCreateUrl;
    private static String blacklistUrl;
    private static String blacklistRemoveUrl;

    private static String apiBaseUrl;
    private static String authBaseUrl;

    /**
     * Reads both base URLs from AppContextHolder once. Profile, privacy, tip-flag, spam, feedback,
     * blacklist and register endpoints use the API base; password, phone binding, OAuth token,
     * verify-code and reset-key endpoints use the auth base. A later change of base URL has no
     * effect here, since only the constructor calls this.
     */
    private void initUrls() {
        apiBaseUrl = AppContextHolder.getApiBaseUrl();
        authBaseUrl = AppContextHolder.getAuthBaseUrl();

        showCurrentUserUrl = apiBaseUrl + "/users/show_current_user.json";
        createInitialLoginUrl = apiBaseUrl + "/users/create_in_initial_login.json";
        updateUrl = apiBaseUrl + "/users/update.json";
        setPrivacyUrl = apiBaseUrl + "/users/set_privacy.json";
        showTipFlagUrl = apiBaseUrl + "/cp_friends/show_tip_flag.json";

        resetPasswordUrl = authBaseUrl  + "/users/reset_password.json";
        changePasswordUrl = authBaseUrl + "/users/change_password.json";
        confirmPasswordUrl = authBaseUrl + "/users/confirm_password.json";

        rebindPhoneUrl = authBaseUrl + "/users/rebind_phone.json";
        sendVerifyCodeToPhoneUrl = authBaseUrl + "/users/send_verify_code_to_phone.json";

        accessTokenUrl = authBaseUrl + "/oauth/access_token.json";
        accessVerifiedPhoneTokenUrl = authBaseUrl + "/oauth/access_verified_phone_token.json";
        accessRegisterTokenUrl = authBaseUrl + "/oauth/access_register_token.json";
        getVerifyCodeTokenUrl = authBaseUrl + "/oauth/get_verify_code_token.json";
        commonSendVerifyCodeUrl = authBaseUrl + "/common/send_verify_code_to_phone.json";
        checkTokenUrl = authBaseUrl + "/oauth/check_token.json";
        resetKeyUrl = authBaseUrl + "/files/reset_key.json";
        registerUrl = apiBaseUrl + "/protocol/register.json";

        reportSpamUrl = apiBaseUrl + "/report_spam/index.json";
        feedbacksCreateUrl = apiBaseUrl + "/feedbacks/create.json";

        blacklistUrl = apiBaseUrl + "/anonymities/blacklist.json";
        blacklistRemoveUrl = apiBaseUrl + "/anonymities/blacklist_remove.json";
    }


    /**
     * In-memory flag only; it is not persisted and clearLocalData does not reset it.
     */
    public boolean isPending() {
        return pending;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    /**
     * Drops the in-memory registration state: the five step tokens, the register-time gender,
     * colour index and find-mobile-contact choice, and the temporary avatar file. sessionToken,
     * encryptKey, contactCache and all persisted account values are kept.
     */
    public void clearCachedTokens() {
        initialBindToken = null;
        registerToken = null;
        verifiedPhoneToken = null;
        verifyCodeToken = null;
        bindTempToken = null;
        registerGender = null;
        luckyColorIndex = null;
        registerFindMobileContact = null;

        // The file is deleted before the path is set to null; clearing the path first would leave
        // the file behind with nothing pointing at it.
        if (avatarFilePath != null) {
            File file = new File(avatarFilePath);
            if (file.exists()) file.delete();
            avatarFilePath = null;
        }
    }

    public String getAvatarFilePath() {
        return avatarFilePath;
    }

    public void setAvatarFilePath(String avatarFilePath) {
        this.avatarFilePath = avatarFilePath;
    }

    public String getBindTempToken() {
        return bindTempToken;
    }

    public void setBindTempToken(String bindTempToken) {
        this.bindTempToken = bindTempToken;
    }

    public String getRegisterToken() {
        return registerToken;
    }

    public void setRegisterToken(String registerToken) {
        this.registerToken = registerToken;
    }

    public String getVerifiedPhoneToken() {
        return verifiedPhoneToken;
    }

    public void setVerifiedPhoneToken(String verifiedPhoneToken) {
        this.verifiedPhoneToken = verifiedPhoneToken;
    }

    public void setContactChanged(boolean contactChanged) {
        this.contactChanged = contactChanged;
    }

    public void setPhoneVerified(boolean phoneVerified) {
        this.phoneVerified = phoneVerified;
    }

    public String getInitialBindToken() {
        return initialBindToken;
    }

    public void setInitialBindToken(String token) {
        this.initialBindToken = token;
    }

    public String getVerifyCodeToken() {
        return verifyCodeToken;
    }

    public void setVerifyCodeToken(String verifyCodeToken) {
        this.verifyCodeToken = verifyCodeToken;
    }

    public String getContactCache() {
        return contactCache;
    }

    public void setContactCache(String contactCache) {
        this.contactCache = contactCache;
    }

    public void setSessionToken(String token) { this.sessionToken = token; }
    public String getSessionToken() {
        return this.sessionToken;
    }

    /**
     * Delegates to IMContactManager, keyed by the stored access token, which is decoded again on
     * each call.
     */
    public Map<IMContactManager.ItemType, List<UserEntity>> getUserMap() {
        String accessToken = getAccessToken();
        return IMContactManager.instance().getUserMap(accessToken);
    }

    /**
     * The literal "-1" is parsed as is; any other stored text is first decoded with the "id_sd"
     * key. Text that Long.parseLong rejects yields -2, so callers can tell an unreadable id (-2)
     * from the -1 that clearLocalData stores.
     */
    public long getUserId() {
        String userId = AccountPreferences.getLoginUserid();
        if (!userId.equals("-1")) {
            userId = AccountValueCodec.decode("id_sd", userId);
        }
        long id = -2;
        try {
            id = Long.parseLong(userId);
        } catch (NumberFormatException ignored) {
        }
        return id;
    }

    /**
     * Always stores the encoded form, including the -1 written by clearLocalData, so getUserId
     * decodes it back with the same "id_sd" key.
     */
    public void setUserId(long id) {
        String userId = Long.toString(id);
        userId = AccountValueCodec.encode("id_sd", userId);
        AccountPreferences.setLoginUserid(userId);
    }

    public String getUsername() {
        return AccountPreferences.getLoginUsername();
    }

    /**
     * The username is stored as plain text, unlike the id, avatar, phone, token and feedback
     * contact.
     */
    public void setUsername(String userName) {
        AccountPreferences.setLoginUsername(userName);
    }

    public void setNickname(String nickname) {
        AccountPreferences.setAccountNickname(nickname);
    }

    public String getNickname() {
        return AccountPreferences.getAccountNickname();
    }

    /**
     * Stored encoded with the "avatar_sd" key; getAvatarUrl must decode with that same key.
     */
    public void setAvatarUrl(String avatarUrl) {
        AccountPreferences.setAccountAvatar(AccountValueCodec.encode("avatar_sd", avatarUrl));
    }

    public String getAvatarUrl() {
        return AccountValueCodec.decode("avatar_sd", AccountPreferences.getAccountAvatar());
    }

    public void setGender(int gender) {
        AccountPreferences.setAccountGender(gender);
    }

    public int getGender() {
        return AccountPreferences.getAccountGender();
    }

    public void setDescription(String description) {
        AccountPreferences.setAccountDescription(description);
    }

    public String getDescription() {
        return AccountPreferences.getAccountDescription();
    }

    public void setFindByPhone(boolean findByPhone) {
        AccountPreferences.setAccountFindByPhone(findByPhone);
    }

    public boolean isFindByPhone() {
        return AccountPreferences.getAccountFindByPhone();
    }

    public void setFindMobileContact(boolean mobileContact) {
        AccountPreferences.setAccountFindMobileContact(mobileContact);
    }

    public boolean isFindMobileContact() {
        return AccountPreferences.getAccountFindMobileContact();
    }

    /**
     * The phone uses its own "phone_sd" key, and getPhone decodes with the same one.
     */
    public void setPhone(String phone) {
        AccountPreferences.setAccountPhone(AccountValueCodec.encode("phone_sd", phone));
    }

    public String getPhone() {
        return AccountValueCodec.decode("phone_sd", AccountPreferences.getAccountPhone());
    }

    public void setPhoneFlag(String flag) {
        AccountPreferences.setAccountPhoneFlag(flag);
    }

    public String getPhoneFlag() {
        return AccountPreferences.getAccountPhoneFlag();
    }

    public void setConflict(boolean status) {
        AccountPreferences.setAccountIsConflict(status);
    }

    public boolean isConflict() {
        return AccountPreferences.getAccountIsConflict();
    }

    public void setLogout(boolean isLogout) {
        AccountPreferences.setAccountIsLogout(isLogout);

    }

    public boolean isLogout() {
        return AccountPreferences.getAccountIsLogout();
    }

    /**
     * The access token and the bind token share the "token_sd" key; getBindToken reads its own
     * preference but decodes with this key.
     */
    public void setAccessToken(String accessToken) {
        AccountPreferences.setLoginAccessToken(AccountValueCodec.encode("token_sd", accessToken));
    }

    public String getAccessToken() {
        return AccountValueCodec.decode("token_sd", AccountPreferences.getLoginAccessToken());
    }

    public String getBindToken() {
        return AccountValueCodec.decode("token_sd", AccountPreferences.getLoginBindToken());
    }

    /**
     * Only the theme id is persisted, and getLuckyColor rebuilds the ThemeColor through
     * ThemeColor.fromId.
     */
    public void setLuckyColor(ThemeColor scheme) {
        AccountPreferences.setAccountLuckyColor(scheme.getId());
    }

    public ThemeColor getLuckyColor() {
        return ThemeColor.fromId(AccountPreferences.getAccountLuckyColor());
    }

    public void setBirthday(String birthday) {
        AccountPreferences.setAccountBirthday(birthday);
    }

    public String getBirthday() {
        return AccountPreferences.getAccountBirthday();
    }

    public void setCpOpenClose(boolean val) {
        AccountPreferences.setAccountCpOpenClose(val);
    }

    public boolean isCpOpenClose() {
        return AccountPreferences.getAccountCpOpenClose();
    }

    /**
     * Stored without encoding; clearLocalData writes 0 here.
     */
    public void setTokenExpiresAt(long expiration) {
        AccountPreferences.setLoginTokenExpiresAt(expiration);
    }

    public long getTokenExpiresAt() {
        return AccountPreferences.getLoginTokenExpiresAt();
    }

    public void setPhotoVideoSave(boolean savePhotoAndVideo) {
        AccountPreferences.setAccountPhotoVideoSave(savePhotoAndVideo);
    }

    public boolean isPhotoVideoSave() {
        return AccountPreferences.getAccountPhotoVideoSave();
    }

    /**
     * Persisted separately from the logout flag. clearLocalData sets the logout flag but leaves
     * this value as it was.
     */
    public boolean isLoggedIn() {
        return AccountPreferences.getAccountLoggedIn();
    }

    public void setLoggedIn(boolean status) {
        AccountPreferences.setAccountLoggedIn(status);
    }

    public void setRemindVoice(boolean remind) {
        AccountPreferences.setAccountRemindVoice(remind);
    }

    public boolean isRemindVoice() {
        return AccountPreferences.getAccountRemindVoice();
    }

    public void setRemindVibrate(boolean remind) {
        AccountPreferences.setAccountRemindVibrate(remind);
    }

    public boolean isRemindVibrate() {
        return AccountPreferences.getAccountRemindVibrate();
    }

    public int getLoginMode() {
        return AccountPreferences.getAccountLoginMode();
    }

    public void setLoginMode(int loginMode) {
        AccountPreferences.setAccountLoginMode(loginMode);
    }

    public void setFeedbackContact(String feedbackContact) {
        AccountPreferences.setAccountFeedbackContact(AccountValueCodec.encode("contact_sd", feedbackContact));
    }

    public String getFeedbackContact() {
        return AccountValueCodec.decode("contact_sd", AccountPreferences.getAccountFeedbackContact());
    }


    /**
     * Stops the notification service before handing the login to IMLoginManager. logOut starts the
     * service again, so the two methods switch it in opposite directions.
     */
    public void login(String userId, long peerId, String userName, String nickname, boolean isLogout) {
        Notifier.stopNotificationService(context);
        IMLoginManager.instance().login(userId, peerId, userName, nickname, isLogout);
    }

    /**
     * Marks the account as conflicted and wipes local data. Unlike logOut, it neither calls
     * IMLoginManager.logOut nor starts the notification service.
     */
    public void handleConflict() {
        setConflict(true);
        clearLocalData();
    }

    /**
     * Runs in this order: start the notification service, log the IM session out, then wipe the
     * local data.
     */
    public void logOut() {
        Notifier.startNotificationService(context);
        IMLoginManager.instance().logOut();
        clearLocalData();
    }

    /**
     * Resets persisted profile values to defaults: id -1, gender unknown, red theme, token expiry
     * 0, CP open, and the logout flag set. It also clears related caches, drafts, downloads and
     * anonymity data. The username itself is never reset here, so it still names the head image
     * file that is deleted first.
     */
    public void clearLocalData() {
        File file = new File(PathConstants.HEAD_DIR, getUsername());
        if (file.exists()) file.delete();

        setUserId(-1);
        setAvatarUrl(null);
        setDescription(null);
        setGender(UserEntity.Gender.Unkown.getValue());
        setLuckyColor(ThemeColor.RED);
        setNickname(null);
        setAccessToken(null);
        setTokenExpiresAt(0);
        setCpOpenClose(true);
        setLogout(true);
        setFeedbackContact(null);
        setBirthday(null);

        AnalyticsUtil.onEventLabel(null);

        HighChatPreferences.setSendMultDraft("");

        EmoticonManager.getInstance().clearEmotionItems();

        CpManager.getInstance().setLastQueryTime(0);

        EmotionDbManager.getInstance().clearCache();

        DownloadManager.getInstance().cancelAll();

        HighChatPreferences.setAnonymityIdentityData(null);
        HighChatPreferences.setAnonymitySettingEntity(null);
        HighChatPreferences.setAnonymityUserCustomerIdentity(null);

        HighChatPreferences.setAnonymityReqLocationTs(0);
        // Double.MIN_VALUE is the smallest positive double, not a negative number; this is the
        // value written as the cleared latitude and longitude.
        HighChatPreferences.setCommonLatitude(Double.MIN_VALUE);
        HighChatPreferences.setCommonLongitude(Double.MIN_VALUE);
    }

    /**
     * Builds an entity from the persisted profile. applyUserEntity writes the same eight fields
     * back, and the lucky colour travels as its theme id in the background-colour field.
     */
    public UserEntity buildUserEntity() {
        UserEntity userEntity = new UserEntity();
        userEntity.setPeerId(getUserId());
        userEntity.setMainName(getUsername());
        userEntity.setNickName(getNickname());
        userEntity.setGender(getGender());
        userEntity.setBackGroundColor(getLuckyColor().getId());
        userEntity.setSignature(getDescription());
        userEntity.setAvatar(getAvatarUrl());
        userEntity.setBirthday(getBirthday());

        return userEntity;
    }

    public void updateUser(UserEntity userEntity) {
        IMContactManager.instance().updateUser(userEntity);
    }

    public void acceptInvitation(String accessToken) {
        // The argument goes second, after this account's own access token, and the invitation
        // carries an entity built from the stored profile.
        IMContactManager.instance().acceptInvitation(getAccessToken(), accessToken, buildUserEntity());
    }

    /**
     * A null entity is ignored. Each field goes through its matching setter, so the id and avatar
     * are encoded on the way into preferences and the background-colour id is turned into a
     * ThemeColor by fromId.
     */
    public void applyUserEntity(UserEntity userEntity) {
        if (userEntity != null) {
            setUserId(userEntity.getPeerId());
            setUsername(userEntity.getMainName());
            setNickname(userEntity.getNickName());
            setGender(userEntity.getGender());
            setLuckyColor(ThemeColor.fromId(userEntity.getBackGroundColor()));
            setDescription(userEntity.getSignature());
            setAvatarUrl(userEntity.getAvatar());
            setBirthday(userEntity.getBirthday());
        }
    }

    public void inviteFriend(String username, String message) {
        IMContactManager.instance().inviteFriend(getAccessToken(), username, message);
    }

    public void inviteFriendWithMessage(String username, String message, String msgContactData) {
        IMContactManager.instance().inviteFriend(getAccessToken(), username, message, msgContactData);
    }

    /**
     * Removes the friend's username from the recent-contact set stored under the current username
     * and writes the set back, even when it is null. Only then does it ask IMContactManager to
     * delete the friend using the access token.
     */
    public void deleteFriend(UserEntity friend) {
        Set<String> usernameSet = HighChatPreferences.getRecentContact(getInstance().getUsername());
        if (null != usernameSet) {
            usernameSet.remove(friend.getMainName());
        }
        HighChatPreferences.setRecentContact(getInstance().getUsername(), usernameSet);

        IMContactManager.instance().deleteFriend(getAccessToken(), friend.getMainName(), friend.getPeerId());
    }

    /**
     * The caller supplies both headers and body; no access token is added, and the request goes to
     * the common send-verify-code endpoint rather than the one sendVerifyCode uses.
     */
    public void sendCommonVerifyCode(Map<String, String> headers, Map<String, String> params, final JsonCallback rl) {
        HttpManager.getInstance(context).postWithHeaders(commonSendVerifyCodeUrl, headers, params, new CommonVerifyCodeResponseListener(this, rl), new ErrorHandler81(this, rl));
    }

    /**
     * Exchanges a phone, its flag, the code sent to it and the initial bind token at the
     * verified-phone token endpoint. The reply reaches rl through postUserRequest's shared handler
     * pair.
     */
    public void loginWithVerifiedPhone(String phoneFlag, String phone, String verifyCode, String initialBindToken, JsonCallback rl) {
        Map<String, String> params = new HashMap<>();
        params.put("phone_flag", phoneFlag);
        params.put("phone", phone);
        params.put("verify_code", verifyCode);
        params.put("initial_bind_token", initialBindToken);

        postUserRequest(accessVerifiedPhoneTokenUrl, params, null, rl);
    }

    public void sendVerifyCode(Map<String, String> headers, Map<String, String> params, JsonCallback rl) {
        HttpManager.getInstance(context).postWithHeaders(sendVerifyCodeToPhoneUrl, headers, params, new ResponseHandler80(this, rl), new ErrorHandler81B(this, rl));
    }

    /**
     * Posts phone, flag, verify code and password to the register-token endpoint with no tag.
     */
    public void registerWithPassword(String verifyCode, String phoneFlag, String phone, String password, JsonCallback rl) {
        Map<String, String> params = new HashMap<>();
        params.put("phone_flag", phoneFlag);
        params.put("phone", phone);
        params.put("verify_code", verifyCode);

        // The password is RSA-encrypted with the embedded public key string and then
        // Base64-encoded. If the UTF-8 conversion throws, s stays null; any other exception from
        // RsaCipher.encrypt is not caught and reaches the caller.
        String s = null;
        try {
            byte[] encrypt = RsaCipher.encrypt(password.getBytes("UTF-8"), "MCwwDQYJKoZIhvcNAQEBBQADGwAwGAIRAMJ2GLZfunuXe/Yb6TBAW0kCAwEAAQ==");
            // Base64.DEFAULT output includes line breaks, which are sent as part of the value.
            s = new String(Base64.encode(encrypt, Base64.DEFAULT), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Without an encrypted value, the plain password is sent and password_encrypt_mode is
        // omitted. Mode "1" is added only alongside the encrypted form.
        if (TextUtils.isEmpty(s)) {
            params.put("password", password);
        } else {
            params.put("password", s);
            params.put("password_encrypt_mode", "1");
        }

        postUserRequest(accessRegisterTokenUrl, params, null, rl);
    }

    /**
     * Trades a phone and its received code for a verify-code token. resetPassword later takes such
     * a value as verify_code_token.
     */
    public void requestVerifyCodeToken(String phoneFlag, String phone, String verifyCode, JsonCallback rl) {
        Map<String, String> params = new HashMap<>();
        params.put("phone_flag", phoneFlag);
        params.put("phone", phone);
        params.put("verify_code", verifyCode);

        postUserRequest(getVerifyCodeTokenUrl, params, null, rl);
    }

    /**
     * Both values are sent as given. setOpenCp posts to the same privacy endpoint, sending open_cp
     * instead of the two find flags.
     */
    public void setPrivacy(String findByPhone, String mobileContact, Object tag, JsonCallback rl) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", getAccessToken());
        params.put("find_by_phone", findByPhone);
        params.put("find_mobile_contact", mobileContact);

        postUserRequest(setPrivacyUrl, params, tag, rl);
    }

    public void setOpenCp(String openCp, Object tag, JsonCallback rl) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", getAccessToken());
        params.put("open_cp", openCp);

        postUserRequest(setPrivacyUrl, params, tag, rl);
    }

    /**
     * Common path for JSON-callback posts. The tag lets cancelRequests drop the call, and the
     * error handler also receives the URL.
     */
    private void postUserRequest(String url, final Map<String, String> params, Object tag, JsonCallback rl) {
        HttpManager.getInstance(context).postParamsTagged(url, params, tag, new ResponseHandler20(this, rl), new ErrorHandler21(this, url, rl));
    }

    /**
     * Uses the same encryption and plain-text fallback as registerWithPassword, but the phone is
     * proven by a verify_code_token instead of the code itself.
     */
    public void resetPassword(String phoneFlag, String phone, String verifyCodeToken, String password, JsonCallback rl) {
        Map<String, String> params = new HashMap<>();
        params.put("phone_flag", phoneFlag);
        params.put("phone", phone);
        params.put("verify_code_token", verifyCodeToken);

        String s = null;
        try {
            byte[] encrypt = RsaCipher.encrypt(password.getBytes("UTF-8"), "MCwwDQYJKoZIhvcNAQEBBQADGwAwGAIRAMJ2GLZfunuXe/Yb6TBAW0kCAwEAAQ==");
            s = new String(Base64.encode(encrypt, Base64.DEFAULT), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(s)) {
            params.put("password", password);
        } else {
            params.put("password", s);
            params.put("password_encrypt_mode", "1");
        }

        HttpManager.getInstance(context).postParams(resetPasswordUrl, params, new ResponseHandler30(this, rl), new ErrorHandler31(this, rl));
    }

    /**
     * Sends the initial-login fields together with the photo bytes as an avatar upload to the
     * create-in-initial-login endpoint.
     */
    public void createInitialLogin(Map<String, String> params, byte[] photo, JsonCallback rl) {
        HttpManager.getInstance(context).uploadAvatar(createInitialLoginUrl, params, photo, new InitialLoginResponseHandler(this, rl), new InitialLoginErrorListener(this, rl));
    }

    /**
     * captcha_token, when given, goes into the first map, the position that sendCommonVerifyCode
     * and confirmPassword use for headers; the caller's params form the second map. A null token
     * leaves that first map empty.
     */
    public void fetchAccessToken(String token, Map<String, String> params, Object tag, SelectionCallback rl) {
        Map<String, String> userParams = new HashMap<>();
        if (token != null) userParams.put("captcha_token", token);
        AppLogger.error("UserManager", "url: " + accessTokenUrl);

        HttpManager.getInstance(context).postWithHeadersTagged(accessTokenUrl, userParams, params, tag, new LoginResponseHandler(this, rl), new LoginErrorHandler(this, rl));
    }

    /**
     * Asks AnonymityApi for settings with handlers bound to this manager. Any exception while
     * creating or starting the request is logged and saved instead of thrown.
     */
    final void loadSettings() {
        try {
            AnonymityApi api = new AnonymityApi();
            api.fetchSetting(new SettingsResponseHandler(this), new EmptyErrorHandler(this));

        } catch (Exception e) {
            AppLogger.errorAndSave("UserManager", Log.getStackTraceString(e));
        }
    }

    /**
     * Posts the token passed in, which need not be the stored one, to the check-token endpoint.
     */
    public void checkToken(String accessToken, SelectionCallback rl) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", accessToken);

        HttpManager.getInstance(context).postParams(checkTokenUrl, params, new QuickLoginResponseHandler(this, rl), new QuickLoginErrorHandler(this, rl));
    }

    /**
     * The access token, when present, goes in the header-position map. The body map is always
     * empty and the tag is null.
     */
    public void fetchResetKey(String accessToken, SelectionCallback rl) {
        Map<String, String> params = new HashMap<>();
        if (accessToken != null) params.put("access_token", accessToken);

        Map<String, String> userParams = new HashMap<>();

        HttpManager.getInstance(context).postWithHeadersTagged(resetKeyUrl, params, userParams, null, new EncryptKeyResponseHandler(this, rl), new ResetKeyErrorHandler(this, rl));
    }

    /**
     * Issues a GET with the token in the header map. Device id and version are appended as a
     * query, followed by the signature text. Example: device id "d1" and version "7" give
     * .../show_current_user.json?device_id=d1&version=7 and then the signature query.
     */
    public void fetchCurrentUser(String accessToken, JsonCallback rl) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", accessToken);

        String deviceId = DeviceInfo.getDeviceId();
        String version = AppInfoUtils.getServerVersionCode(context);

        String url = showCurrentUserUrl + "?device_id=" + deviceId + "&version=" + version;
        // The signature is computed over the base URL without its query and the two values, in the
        // same order they appear in the query.
        String signature = HttpManager.buildSignatureQuery(showCurrentUserUrl, new String[]{deviceId, version});
        url += signature;

        HttpManager.getInstance(context).getWithHeaders(url, params, new ProfileResponseHandler(this, rl), new ErrorHandler13(this, rl));
    }

    /**
     * Sends only fields that are set: gender unless Unkown, birthday, nickname and description
     * unless empty, and lucky colour when zero or above. Example: gender Male, empty nickname and
     * colour -1 send access_token and gender only, plus the photo bytes as the upload.
     */
    public void updateProfile(UserEntity userEntity, byte[] photo, Object tag, JsonCallback rl) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", getAccessToken());
        if (userEntity.getGender() != UserEntity.Gender.Unkown.getValue())
            params.put("gender", genderToString(userEntity.getGender()));
        if (!StringUtils.isEmpty(userEntity.getBirthday()))
            params.put("birthday", userEntity.getBirthday());
        if (!StringUtils.isEmpty(userEntity.getNickName()))
            params.put("nickname", userEntity.getNickName());
        if (!StringUtils.isEmpty(userEntity.getSignature()))
            params.put("description", userEntity.getSignature());
        if (userEntity.getBackGroundColor() >= 0)
            params.put("lucky_color", String.valueOf(userEntity.getBackGroundColor()));

        HttpManager.getInstance(context).uploadAvatarTagged(updateUrl, params, photo, tag, new ProfileUpdateResponseHandler(this, rl), new ProfileUpdateErrorHandler(this, rl));
    }

    /**
     * Any text other than the Male string, including unknown text, maps to the Female value. The
     * argument must not be null, since equals is called on it.
     */
    public static int parseGender(String gender) {
        return gender.equals(UserEntity.Gender.Male.getString()) ? UserEntity.Gender.Male.getValue() : UserEntity.Gender.Female.getValue();
    }

    /**
     * Any value other than Male, Unkown included, becomes the Female string; updateProfile skips
     * Unkown before calling this.
     */
    public static String genderToString(int gender) {
        return gender == UserEntity.Gender.Male.getValue() ? UserEntity.Gender.Male.getString() : UserEntity.Gender.Female.getString();
    }

    /**
     * Flags use 1 for on and -1 for off, so 0 or any other value is neither isOn nor isOff.
     */
    private boolean isOn(int v) { return v == 1; }
    public static boolean isOnValue(int v) { return v == 1; }

    /**
     * true gives 1 and false gives -1, matching isOnValue, so isOnValue(toFlagValue(b)) equals b.
     */
    public static int toFlagValue(boolean b) {
        return b ? 1 : -1;
    }
    private boolean isOff(int v) { return v == -1; }

    /**
     * Rebinds the account to a new phone using the access token and verify code. The success
     * handler also receives the phone and its flag.
     */
    public void bindPhone(String phoneFlag, String phone, String verifyCode, JsonCallback rl) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", getAccessToken());
        params.put("verify_code", verifyCode);
        params.put("phone_flag", phoneFlag);
        params.put("phone", phone);

        HttpManager.getInstance(context).postParams(rebindPhoneUrl, params, new BindResponseHandler(this, phone, phoneFlag, rl), new BindErrorHandler(this, rl));
    }

    /**
     * The caller supplies headers, params and the tag used by cancelRequests.
     */
    public void confirmPassword(Map<String, String> headers, Map<String, String> params, Object tag, JsonCallback rl) {
        HttpManager.getInstance(context).postWithHeadersTagged(confirmPasswordUrl, headers, params, tag, new ResponseHandler50(this, rl), new ErrorHandler51(this, rl));
    }

    /**
     * @param hasVerifiedOriginPassword 是否已验证原密码
     */
    public void changePassword(String password, String confirmPassword, String hasVerifiedOriginPassword, JsonCallback rl) {
        // Either both passwords are encrypted or neither is. If either encrypted value is empty,
        // both go as plain text and password_encrypt_mode is left out. The origin-password flag is
        // passed through unchanged.
        Map<String, String> params = new HashMap<>();
        params.put("access_token", getAccessToken());

        String encryptPassword = null;
        String encryptConfirmPassword = null;
        try {
            byte[] encryptionPassword = RsaCipher.encrypt(password.getBytes("UTF-8"), "MCwwDQYJKoZIhvcNAQEBBQADGwAwGAIRAMJ2GLZfunuXe/Yb6TBAW0kCAwEAAQ==");
            encryptPassword = new String(Base64.encode(encryptionPassword, Base64.DEFAULT), "UTF-8");
            byte[] encryptionConfirmPassword = RsaCipher.encrypt(confirmPassword.getBytes("UTF-8"), "MCwwDQYJKoZIhvcNAQEBBQADGwAwGAIRAMJ2GLZfunuXe/Yb6TBAW0kCAwEAAQ==");
            encryptConfirmPassword = new String(Base64.encode(encryptionConfirmPassword, Base64.DEFAULT), "UTF-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(encryptPassword) || TextUtils.isEmpty(encryptConfirmPassword)) {
            params.put("password", password);
            params.put("confirm_password", confirmPassword);
        } else {
            params.put("password", encryptPassword);
            params.put("confirm_password", encryptConfirmPassword);
            params.put("password_encrypt_mode", "1");
        }
        params.put("origin_password_verified_flag", hasVerifiedOriginPassword);

        HttpManager.getInstance(context).postParams(changePasswordUrl, params, new ResponseHandler50B(this, rl), new ErrorHandler51B(this, rl));
    }

    /**
     * peerId is sent as the username parameter. source_type "anonym" is added only for anonymous
     * reports, and reason only when it is non-null.
     */
    public void reportUser(String peerId, int reasonType, boolean isAnonymous, String reason, SelectionCallback rl) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", getAccessToken());
        params.put("username", peerId);
        params.put("reason_type", Integer.toString(reasonType));

        if (isAnonymous) params.put("source_type", "anonym");
        if (reason != null) params.put("reason", reason);

        HttpManager.getInstance(context).postParams(reportSpamUrl, params, new ReportUserResponseHandler(this, rl), new ReportUserErrorHandler(this, rl));
    }

    /**
     * Non-anonymous shortcut for the method above.
     */
    public void reportUser(String peerId, int reasonType, String reason, SelectionCallback rl) {
        reportUser(peerId, reasonType, false, reason, rl);
    }

    /**
     * Both blacklist calls send the access token with peerId as username and differ only in
     * endpoint and handlers.
     */
    public void addToBlacklist(String peerId, SelectionCallback rl) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", getAccessToken());
        params.put("username", peerId);

        HttpManager.getInstance(context).postParams(blacklistUrl, params, new BlacklistAddResponseHandler(this, rl), new BlacklistAddErrorHandler(this, rl));
    }

    public void removeFromBlacklist(String peerId, SelectionCallback rl) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", getAccessToken());
        params.put("username", peerId);

        HttpManager.getInstance(context).postParams(blacklistRemoveUrl, params, new BlacklistRemoveResponseHandler(this, rl), new BlacklistRemoveErrorHandler(this, rl));
    }

    /**
     * Shared result check for SelectionCallback requests. errcode 0 calls onSelected(0), and any
     * other errcode passes -1 with the raw reply. Unparsable JSON or a missing errcode passes -1
     * with the exception text, and a null reply triggers no callback at all.
     */
    final void parseResult(String response, SelectionCallback rl) {
        if (response != null) {
            try {
                JSONObject event = new JSONObject(response);
                if (event.getInt("errcode") == 0) {
                    rl.onSelected(0);
                } else {
                    rl.onSelectedWithName(-1, response);
                }
            } catch (Exception e) {
                rl.onSelectedWithName(-1, e.toString());
                e.printStackTrace();
            }
        }
    }

    /**
     * The full stack trace is always logged and saved. If the server replied, the message becomes
     * the response body, decoded with the platform default charset, and the status code is logged.
     * The callback always gets -1 with that message.
     */
    private void reportError(VolleyError error, SelectionCallback rl) {
        String errorMessage = Log.getStackTraceString(error);
        AppLogger.errorAndSave("UserManager", errorMessage);

        if (error.networkResponse != null) {
            int statusCode = error.networkResponse.statusCode;
            errorMessage = new String(error.networkResponse.data);
            AppLogger.error("UserManager", "statusCode: " + statusCode + "msg: " + errorMessage);
        }

        rl.onSelectedWithName(-1, errorMessage);
    }

    /**
     * Static entry point so handler classes in this package can reach the private method through
     * their manager.
     */
    static void reportError(AccountManager manager, VolleyError error, SelectionCallback rl) {
        manager.reportError(error, rl);
    }

    /**
     * Adds the device as "manufacturer model", the OS version, and the app version name under
     * version_code. contact is sent only when it is non-empty.
     */
    public void sendFeedback(String content, String contact, JsonCallback rl) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", getAccessToken());
        params.put("content", content);
        if (!TextUtils.isEmpty(contact)) params.put("contact", contact);

        params.put("os", DeviceInfo.getManufacturer() + " " + DeviceInfo.getDeviceModel());
        params.put("os_version", DeviceInfo.getOsVersion());
        params.put("version_code", String.valueOf(AppInfoUtils.getVersionName(context)));

        HttpManager.getInstance(context).postParams(feedbacksCreateUrl, params, new ResponseHandler90(this, rl), new ErrorHandler91(this, rl));
    }

    /**
     * Passes everything straight to HttpManager.loadImage; the map given as tag goes in that
     * argument position.
     */
    public void loadImage(String url, Map<String, String> tag, int maxWidth, int maxHeight, Bitmap.Config decodeConfig, Response.Listener<Bitmap> listener, Response.ErrorListener errorListener) {
        HttpManager.getInstance(context).loadImage(url, tag, maxWidth, maxHeight, decodeConfig, listener, errorListener);
    }

    /**
     * Reads every phone contact, normalises the numbers and hands them to IMContactManager. Upload
     * mode always sends the numbers. Otherwise an MD5 of the "name:number," book is compared with
     * the hash stored for the user, and numbers are sent only when it differs. An empty book posts
     * GET_MOBILE_NONE_PHONES, a null cursor posts nothing, and exceptions are printed and
     * swallowed.
     */
    public void loadMobileContacts(boolean isUpload) {
        try {
            // Sets the background flag from isUpload before reading, even when the query later
            // fails.
            ApplicationContext.setBackground(isUpload);

            String phones = "";
            String phoneBook = "";

            List<ContactEntity> list = new ArrayList<>();

            Cursor cursor = queryPhoneContacts();
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    String number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    // A null number becomes empty, and the contact is then skipped.
                    number = number == null ? "" : number.trim();

                    if (!TextUtils.isEmpty(number)) {
                        // Separate a leading international country code from the rest with '|'
                        if (number.contains("+")) {
                            // The first code in CountryCodes.CODES whose digits prefix the number
                            // wins, so list order decides between codes that share a prefix.
                            // Example, assuming "44" is listed: "+44 20 7946" becomes "44| 20
                            // 7946".
                            for (String code : CountryCodes.CODES) {
                                if (number.replace("+", "").startsWith(code)) {
                                    number = number.replace("+" + code, code + "|");
                                    break;
                                }
                            }

                        } else if (number.startsWith("00")) {
                            // Handles a 00 prefix the same way, dropping the two zeros: "0044 20"
                            // becomes "44| 20" when "44" matches. Numbers with neither prefix
                            // reach the digit filter unchanged.
                            for (String code : CountryCodes.CODES) {
                                if (number.substring(2).startsWith(code)) {
                                    number = code + "|" + number.substring(2 + code.length());
                                    break;
                                }
                            }
                        }

                        number = StringUtils.keepDigitsAndPipes(number);

                        ContactEntity entity = new ContactEntity();
                        entity.setContactName(name);
                        entity.setPhone(number);
                        list.add(entity);

                        // Both strings end with a trailing comma. phones is the payload sent on,
                        // while phoneBook only feeds the hash.
                        phones += number + ",";

                        phoneBook += name + ":" + number + ",";
                    }
                }

                // Closed before any network call starts.
                cursor.close();

                if (TextUtils.isEmpty(phones)) {
                    EventBus.getDefault().post(ContactsLookupState.GET_MOBILE_NONE_PHONES);

                } else {
                    if (isUpload) {
                        IMContactManager.instance().getMobileContacts(getAccessToken(), phones, list, DeviceInfo.getDeviceId());

                    } else {
                        String md5 = StringUtils.md5(phoneBook);
                        // The stored hash is kept per username, so each account compares against
                        // its own last book.
                        String mobilePhones = HighChatPreferences.getMobilePhones(getInstance().getUsername());

                        if (!mobilePhones.equals(md5)) {
                            // Changed book: the new hash is left in
                            // ApplicationContext.defaultValue and all numbers are sent.
                            ApplicationContext.defaultValue = md5;
                            IMContactManager.instance().getMobileContacts(getAccessToken(), phones, list, DeviceInfo.getDeviceId());

                        } else {
                            // Unchanged book: an empty number string is sent, with the contact
                            // list still attached.
                            ApplicationContext.defaultValue = "";
                            IMContactManager.instance().getMobileContacts(getAccessToken(), "", list, DeviceInfo.getDeviceId());
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queries id, name, number and primary sort key of every phone entry, sorted by that key. Any
     * exception, such as one from a null context, is logged and null is returned. The caller owns
     * the returned cursor and must close it.
     */
    public Cursor queryPhoneContacts() {
        Cursor cursor = null;
        try {
            Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
            String sortOrder = ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY;
            String[] columns = new String[]{
                    ContactsContract.CommonDataKinds.Phone._ID,
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY
            };
            cursor = context.getContentResolver().query(uri, columns, null, null, sortOrder);
        } catch (Exception e) {
            AppLogger.errorAndSave("UserManager", e.toString());
        }

        return cursor;
    }

    /**
     * Held only in memory; neither clearCachedTokens nor clearLocalData resets it.
     */
    private String encryptKey;
    private String registerGender;
    private String luckyColorIndex;
    private String registerFindMobileContact;

    /** The file key the IM core encrypts media with (encrypt_key of the login or reset_key reply). */
    public String getEncryptKey() {
        return encryptKey;
    }

    public void setEncryptKey(String encryptKey) {
        this.encryptKey = encryptKey;
    }

    /** Registration draft, kept until clearCachedTokens: gender value and colour index as text. */
    public String getRegisterGender() {
        return registerGender;
    }

    public void setRegisterGender(String gender) {
        this.registerGender = gender;
    }

    public String getLuckyColorIndex() {
        return luckyColorIndex;
    }

    public void setLuckyColorIndex(String index) {
        this.luckyColorIndex = index;
    }

    /** "1" or "-1" as chosen on the user-name step of registration. */
    public String getFindMobileContact() {
        return registerFindMobileContact;
    }

    public void setFindMobileContact(String findMobileContact) {
        this.registerFindMobileContact = findMobileContact;
    }

    /**
     * Cancels requests sent with this tag. Only the methods that accept a tag pass one; the rest
     * pass none or null.
     */
    public void cancelRequests(Object tag) {
        HttpManager.getInstance(context).cancelRequests(tag);
    }

    /**
     * Starts false, and nothing in this class changes it except setSettingsLoaded.
     */
    public boolean isSettingsLoaded() {
        return settingsLoaded;
    }

    public void setSettingsLoaded(boolean settingsLoaded) {
        this.settingsLoaded = settingsLoaded;
    }
}
