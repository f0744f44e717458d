/*
 * Holds one user's anonymity settings and keeps a single JSON copy of them in HighChatPreferences.
 * Instances travel through a Parcel, where the constructor reads the fields in the same order
 * writeToParcel writes them, and clone makes field-by-field copies. Each static save helper reads
 * the stored JSON and changes one field on the parsed object, or on a fresh object when nothing is
 * stored, then writes the whole object back, so the other stored fields are kept. Each static
 * getter parses the same JSON and returns a fixed fallback when the stored string is null or
 * empty.
 */
package com.selravik.wheetalk.app.anonymity.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import unnamed.AnonymityConstants;
import unnamed.SettingEntityCreator;
import unnamed.HighChatPreferences;
import unnamed.AppLogger;

/**
 * Gson is used with its default settings, so the field names such as tag_name, open_anonymous and
 * anonymityCount are the keys in the stored JSON. Renaming a field means a value saved under the
 * old key is no longer read back into it.
 */
public class SettingEntity implements Parcelable, Cloneable {
    /**
     * 男生
     */
    public static final String TARGET_MALE = "m";
    /**
     * 女生
     */
    public static final String TARGET_FEMALE = "f";
    /**
     * 男生女生都可以
     */
    public static final String TARGET_NO_LIMIT = "n";

    /**
     * 开启定位
     */
    public static final int LOCATION_OPEN = 1;
    /**
     * 关闭定位
     */
    public static final int LOCATION_CLOSE = 0;

    /**
     * getCount returns this when no settings are stored, or when the stored count is zero or
     * negative.
     */
    public static final int DEFAULT_ANONYMITY_COUNT = 7;

    /** 默认头像 */
    private int default_avatar;
    /**
     * 期望的约会对象性别 m: 男性, f:女性, n:不限
     */
    private String gender_expected = TARGET_NO_LIMIT;
    /**
     * 期望的最小年龄
     */
    private int min_age_expected = 0;
    /**
     * 期望的最大年龄
     */
    private int max_age_expected = 50;
    /**
     * 用户的当前位置，1打开，0关闭
     */
    private int location = LOCATION_CLOSE;
    /**
     * 是否开启匿名
     */
    private int open_anonymous = AnonymityConstants.STATUS_UNSET;

    /** 头像的url */
    private String avatar;
    /** 标签名 */
    private String tag_name;
    /** 允许的最小年龄 */
    private int min_age_expected_allowed;
    /** 允许的最大年龄 */
    private int max_age_expected_allowed;
    /** 本地缓存的头像路径 */
    private String diskAvatar;
    /** 匿名数目 */
    private int anonymityCount;

    /**
     * Leaves every field at its declared default: any gender, ages 0 to 50, location closed and
     * the switch STATUS_UNSET, with the other ints 0 and the strings null. The save helpers start
     * from this object when nothing is stored yet.
     */
    public SettingEntity() {

    }

    /**
     * Reads the twelve fields in exactly the order writeToParcel writes them. Adding, removing or
     * reordering a field in only one of the two methods shifts every later value, for example an
     * int would be read where a string was written.
     */
    public SettingEntity(Parcel in) {
        default_avatar = in.readInt();
        gender_expected = in.readString();
        min_age_expected = in.readInt();
        max_age_expected = in.readInt();
        location = in.readInt();
        open_anonymous = in.readInt();
        avatar = in.readString();
        tag_name = in.readString();
        min_age_expected_allowed = in.readInt();
        max_age_expected_allowed = in.readInt();
        diskAvatar = in.readString();
        anonymityCount = in.readInt();
    }

    public int getDefaultAvatar() {
        return default_avatar;
    }

    public void setDefaultAvatar(int default_avatar) {
        this.default_avatar = default_avatar;
    }

    public String getGenderExpected() {
        return gender_expected;
    }

    public void setGenderExpected(String gender_expected) {
        this.gender_expected = gender_expected;
    }

    public int getMinAgeExpected() {
        return min_age_expected;
    }

    public void setMinAgeExpected(int min_age_expected) {
        this.min_age_expected = min_age_expected;
    }

    public int getMaxAgeExpected() {
        return max_age_expected;
    }

    public void setMaxAgeExpected(int max_age_expected) {
        this.max_age_expected = max_age_expected;
    }

    public int getLocation() {
        return location;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    public int getOpenAnonyous() {
        return open_anonymous;
    }

    public void setOpenAnonyous(int open_anonymous) {
        this.open_anonymous = open_anonymous;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getTagName() {
        return tag_name;
    }

    public void setTagName(String tag_name) {
        this.tag_name = tag_name;
    }

    public int getMaxAgeExpectedAllowed() {
        return max_age_expected_allowed;
    }

    public void setMaxAgeExpectedAllowed(int max_age_expected_allowed) {
        this.max_age_expected_allowed = max_age_expected_allowed;
    }

    public int getMinAgeExpectedAllowed() {
        return min_age_expected_allowed;
    }

    public void setMinAgeExpectedAllowed(int min_age_expected_allowed) {
        this.min_age_expected_allowed = min_age_expected_allowed;
    }

    public String getDiskAvatar() {
        return diskAvatar;
    }

    public void setDiskAvatar(String diskAvatar) {
        this.diskAvatar = diskAvatar;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        SettingEntity entity = new SettingEntity();
        entity.setDefaultAvatar(this.default_avatar);
        entity.setGenderExpected(this.gender_expected);
        entity.setMinAgeExpected(this.min_age_expected);
        entity.setMaxAgeExpected(this.max_age_expected);
        entity.setLocation(this.location);
        entity.setOpenAnonyous(this.open_anonymous);
        entity.setAvatar(this.avatar);
        entity.setTagName(this.tag_name);
        entity.setMinAgeExpectedAllowed(this.min_age_expected_allowed);
        entity.setMaxAgeExpectedAllowed(this.max_age_expected_allowed);
        entity.setDiskAvatar(this.diskAvatar);
        entity.setAnonymityCount(this.anonymityCount);
        return entity;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(default_avatar);
        dest.writeString(gender_expected);
        dest.writeInt(min_age_expected);
        dest.writeInt(max_age_expected);
        dest.writeInt(location);
        dest.writeInt(open_anonymous);
        dest.writeString(avatar);
        dest.writeString(tag_name);
        dest.writeInt(min_age_expected_allowed);
        dest.writeInt(max_age_expected_allowed);
        dest.writeString(diskAvatar);
        dest.writeInt(anonymityCount);
    }

    /**
     * The Parcelable framework finds this public static field by its name when it rebuilds
     * instances from a Parcel.
     */
    public static final Parcelable.Creator<SettingEntity> CREATOR = new SettingEntityCreator();

    /**
     * Reads, changes and writes back the stored JSON. If a record exists, only tag_name changes
     * and the other fields are kept. If no record exists, a new entity also gets OPEN_ANONYMOUS,
     * so the first save of any single field through these helpers turns the switch on.
     */
    public static void saveTag(String value) {
        String setting = HighChatPreferences.getAnonymitySettingEntity();
        Gson gson = new Gson();
        SettingEntity settingEntity = null;
        if (!TextUtils.isEmpty(setting)) {
            settingEntity = gson.fromJson(setting, SettingEntity.class);
            settingEntity.setTagName(value);
        } else {
            settingEntity = new SettingEntity();
            // 设置开关
            settingEntity.setOpenAnonyous(AnonymityConstants.OPEN_ANONYMOUS);
            settingEntity.setTagName(value);
        }
        String newSetting = gson.toJson(settingEntity);
        HighChatPreferences.setAnonymitySettingEntity(newSetting);
    }

    /**
     * Returns null when nothing is stored, and also when the stored record has no tag.
     */
    public static String getTag() {
        String setting = HighChatPreferences.getAnonymitySettingEntity();
        SettingEntity settingEntity = null;
        if (!TextUtils.isEmpty(setting)) {
            Gson gson = new Gson();
            settingEntity = gson.fromJson(setting, SettingEntity.class);
        }
        return settingEntity == null ? null : settingEntity.getTagName();
    }

    /**
     * 获取当前的匿名头像地址
     * 
     * @return 匿名头像地址
     */
    public static String getAnonymityAvatar() {
        String setting = HighChatPreferences.getAnonymitySettingEntity();
        SettingEntity settingEntity = null;
        if (!TextUtils.isEmpty(setting)) {
            Gson gson = new Gson();
            settingEntity = gson.fromJson(setting, SettingEntity.class);
        }
        // Returns the remote avatar url kept by saveAvatar, not the local path that saveDiskAvatar
        // keeps in diskAvatar.
        return settingEntity == null ? null : settingEntity.getAvatar();
    }

    /**
     * Same read, change and write pattern as saveTag, applied to anonymityCount. Saving 0 or a
     * negative number makes getCount report the default of 7 afterwards.
     */
    public static void saveCount(int count) {
        String setting = HighChatPreferences.getAnonymitySettingEntity();
        Gson gson = new Gson();
        SettingEntity settingEntity = null;
        if (!TextUtils.isEmpty(setting)) {
            settingEntity = gson.fromJson(setting, SettingEntity.class);
            settingEntity.setAnonymityCount(count);
        } else {
            settingEntity = new SettingEntity();
            // 设置开关
            settingEntity.setOpenAnonyous(AnonymityConstants.OPEN_ANONYMOUS);
            settingEntity.setAnonymityCount(count);
        }
        String newSetting = gson.toJson(settingEntity);
        HighChatPreferences.setAnonymitySettingEntity(newSetting);
    }

    public static int getCount() {
        String setting = HighChatPreferences.getAnonymitySettingEntity();
        SettingEntity settingEntity = null;
        if (!TextUtils.isEmpty(setting)) {
            Gson gson = new Gson();
            settingEntity = gson.fromJson(setting, SettingEntity.class);
        }
        // Example: a stored {"anonymityCount":3} gives 3. A stored count of 0, a record without
        // that key (the int stays 0) or no record at all gives DEFAULT_ANONYMITY_COUNT, which is
        // 7.
        return settingEntity == null || settingEntity.getAnonymityCount() <= 0 ? DEFAULT_ANONYMITY_COUNT : settingEntity
                .getAnonymityCount();
    }

    /**
     * 保存匿名的开关状态
     * 
     * @param value 匿名开关状态值
     */
    public static void saveAnonymitySwitch(int value) {
        // Unlike the single-field savers, both branches store the caller's value for the switch,
        // so a brand-new record can be created with any switch value.
        String setting = HighChatPreferences.getAnonymitySettingEntity();
        Gson gson = new Gson();
        SettingEntity settingEntity = null;
        if (!TextUtils.isEmpty(setting)) {
            settingEntity = gson.fromJson(setting, SettingEntity.class);
            // 设置开关
            settingEntity.setOpenAnonyous(value);
        } else {
            settingEntity = new SettingEntity();
            // 设置开关
            settingEntity.setOpenAnonyous(value);
        }
        String newSetting = gson.toJson(settingEntity);
        HighChatPreferences.setAnonymitySettingEntity(newSetting);
    }

    /**
     * 获取当前的匿名开关
     * 
     * @return 匿名开关状态
     */
    public static int getAnonymitySwitch() {
        // With no stored record the switch reads as OPEN_ANONYMOUS. A stored record returns
        // whatever switch value it holds.
        int open = AnonymityConstants.OPEN_ANONYMOUS;
        String setting = HighChatPreferences.getAnonymitySettingEntity();
        SettingEntity settingEntity = null;
        if (!TextUtils.isEmpty(setting)) {
            Gson gson = new Gson();
            settingEntity = gson.fromJson(setting, SettingEntity.class);
        }
        return settingEntity == null ? open : settingEntity.getOpenAnonyous();
    }

    /**
     * Same pattern as saveTag, applied to the avatar url. The resulting JSON is also written to
     * the debug log before it is stored.
     */
    public static void saveAvatar(String url) {
        String setting = HighChatPreferences.getAnonymitySettingEntity();
        Gson gson = new Gson();
        SettingEntity settingEntity = null;
        if (!TextUtils.isEmpty(setting)) {
            settingEntity = gson.fromJson(setting, SettingEntity.class);
            settingEntity.setAvatar(url);
        } else {
            settingEntity = new SettingEntity();
            // 设置开关
            settingEntity.setOpenAnonyous(AnonymityConstants.OPEN_ANONYMOUS);
            settingEntity.setAvatar(url);
        }
        AppLogger.debug("gson.toJson(settingEntity):", gson.toJson(settingEntity));
        HighChatPreferences.setAnonymitySettingEntity(gson.toJson(settingEntity));
    }

    /**
     * Same pattern as saveTag, applied to the local avatar path. The avatar url read by
     * getAnonymityAvatar is left unchanged.
     */
    public static void saveDiskAvatar(String avatar) {
        String setting = HighChatPreferences.getAnonymitySettingEntity();
        Gson gson = new Gson();
        SettingEntity settingEntity = null;
        if (!TextUtils.isEmpty(setting)) {
            settingEntity = gson.fromJson(setting, SettingEntity.class);
            settingEntity.setDiskAvatar(avatar);
        } else {
            settingEntity = new SettingEntity();
            // 设置开关
            settingEntity.setOpenAnonyous(AnonymityConstants.OPEN_ANONYMOUS);
            settingEntity.setDiskAvatar(avatar);
        }
        String newSetting = gson.toJson(settingEntity);
        HighChatPreferences.setAnonymitySettingEntity(newSetting);
    }

    /**
     * Returns null when nothing is stored, or when no local path has been saved.
     */
    public static String getDiskAvatarFromPrefence() {
        String setting = HighChatPreferences.getAnonymitySettingEntity();
        SettingEntity settingEntity = null;
        if (!TextUtils.isEmpty(setting)) {
            Gson gson = new Gson();
            settingEntity = gson.fromJson(setting, SettingEntity.class);
        }
        return settingEntity == null ? null : settingEntity.getDiskAvatar();
    }

    /**
     * Replaces the whole stored record with the given JSON without parsing or checking it. Null or
     * empty input keeps the previous record, and later single-field saves build on whatever string
     * was stored here.
     */
    public static void saveSettings(String settingEntity) {
        if (!TextUtils.isEmpty(settingEntity)) {
            HighChatPreferences.setAnonymitySettingEntity(settingEntity);
        }
    }

    public int getAnonymityCount() {
        return anonymityCount;
    }

    public void setAnonymityCount(int anonymityCount) {
        this.anonymityCount = anonymityCount;
    }

    /**
     * Falls back to 0, the value of LOCATION_CLOSE, when nothing is stored.
     */
    public static int getLocationSwitch() {
        int location = 0;
        String setting = HighChatPreferences.getAnonymitySettingEntity();
        SettingEntity settingEntity = null;
        if (!TextUtils.isEmpty(setting)) {
            Gson gson = new Gson();
            settingEntity = gson.fromJson(setting, SettingEntity.class);
        }
        return settingEntity != null ? settingEntity.getLocation() : location;
    }

    /**
     * Same pattern as saveTag, applied to the location flag. A brand-new record also gets the
     * switch turned on.
     */
    public static void setLocationSwitch(int location) {
        String setting = HighChatPreferences.getAnonymitySettingEntity();
        SettingEntity settingEntity = null;
        Gson gson = new Gson();
        if (!TextUtils.isEmpty(setting)) {
            settingEntity = gson.fromJson(setting, SettingEntity.class);
            settingEntity.setLocation(location);
        } else {
            settingEntity = new SettingEntity();
            // 设置开关
            settingEntity.setOpenAnonyous(AnonymityConstants.OPEN_ANONYMOUS);
            settingEntity.setLocation(location);
        }
        HighChatPreferences.setAnonymitySettingEntity(gson.toJson(settingEntity));
    }
}
