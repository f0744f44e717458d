/*
 * Profile of an anonymous peer, converted to and from JSON in three key layouts.
 * parseAnonymousEntityFromJson reads keys such as id, username and a string gender, and
 * buildJsonFromAnonymityEntity, used by toString, writes those same key names.
 * parseAnonymousEntityFromRecentJson reads a second layout with user_id, encrypted_username and a
 * numeric gender, and buildUserInfoJsonFromAnonymityEntity writes a third. Each converter catches
 * JSONException, prints it and returns null instead of throwing.
 */
package com.prirara.msg.db.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class AnonymityUserEntity {

    private int gender;
    private long peerId;
    /**
     * Strings default to empty, so getters return non-null until a setter passes null. birthday
     * has no default and starts null.
     */
    private String userName = "";
    private String avatar = "";
    private String birthday;
    private String tagName = "";
    /**
     * Both parsers store -1 here when the distance key is missing.
     */
    private float distance;
    private int luckyColor;

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public long getPeerId() {
        return peerId;
    }

    public void setPeerId(long peerId) {
        this.peerId = peerId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public int getLuckyColor() {
        return luckyColor;
    }

    public void setLuckyColor(int luckyColor) {
        this.luckyColor = luckyColor;
    }

    @Override
    public String toString() {
        JSONObject object = buildJsonFromAnonymityEntity(this);
        // Null when building the JSON failed.
        return object != null ? object.toString() : null;
    }

    public static AnonymityUserEntity parseAnonymousEntityFromJson(String jsonString) {
        AnonymityUserEntity entity = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            entity = parseAnonymousEntityFromJson(jsonObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * id, username and birthday are required: getLong or getString throws when one is missing, and
     * the catch turns the whole result into null. The other keys are optional, e.g.
     * {"id":5,"username":"a","birthday":"b"} gives avatar "", gender 2, distance -1 and luckyColor
     * 0.
     */
    public static AnonymityUserEntity parseAnonymousEntityFromJson(JSONObject jsonObject) {

        AnonymityUserEntity user = null;
        try {
            user = new AnonymityUserEntity();

            user.setPeerId(jsonObject.getLong("id"));
            user.setAvatar(jsonObject.optString("avatar"));
            // Only the exact string "m" maps to 1; any other value, including a missing key, maps
            // to 2.
            user.setGender("m".equals(jsonObject.optString("gender")) ? 1 : 2);
            user.setUserName(jsonObject.getString("username"));
            user.setTagName(jsonObject.optString("tag_name"));
            user.setBirthday(jsonObject.getString("birthday"));
            user.setDistance((float) jsonObject.optDouble("distance", -1));
            user.setLuckyColor(jsonObject.optInt("lucky_color"));
        } catch (JSONException e) {
            e.printStackTrace();
            user = null;
        }
        return user;
    }

    /**
     * Reads the second layout. user_id, encrypted_username and birthday are required, gender is
     * already numeric with 1 when absent, and the colour comes from background_color instead of
     * lucky_color.
     */
    public static AnonymityUserEntity parseAnonymousEntityFromRecentJson(JSONObject jsonObject) {
        AnonymityUserEntity user = null;
        try {
            user = new AnonymityUserEntity();
            user.setPeerId(jsonObject.getLong("user_id"));
            user.setAvatar(jsonObject.optString("avatar"));
            user.setGender(jsonObject.optInt("gender",1));
            user.setUserName(jsonObject.getString("encrypted_username"));
            user.setTagName(jsonObject.optString("tag_name"));
            user.setBirthday(jsonObject.getString("birthday"));
            user.setDistance((float) jsonObject.optDouble("distance", -1));
            user.setLuckyColor(jsonObject.optInt("background_color"));
        } catch (JSONException e) {
            e.printStackTrace();
            user = null;
        }
        return user;
    }

    /**
     * Writes the key names parseAnonymousEntityFromJson reads, with gender turned back into a
     * string through UserEntity.Gender. org.json's put rejects a NaN or infinite distance with
     * JSONException, which makes the result null.
     */
    public static JSONObject buildJsonFromAnonymityEntity(AnonymityUserEntity entity) {
        JSONObject jsonObject = null;

        try {
            jsonObject = new JSONObject();
            jsonObject.put("id", entity.getPeerId());
            jsonObject.put("avatar", entity.getAvatar());
            jsonObject.put("username", entity.getUserName());
            jsonObject.put("tag_name", entity.getTagName());
            jsonObject.put("gender", UserEntity.Gender.valueOf(entity.getGender()).getString());
            jsonObject.put("birthday", entity.getBirthday());
            jsonObject.put("distance", entity.getDistance());
            jsonObject.put("lucky_color", entity.getLuckyColor());
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObject = null;
        }

        return jsonObject;
    }

    public static String buildUserInfoJsonFromAnonymityEntity(AnonymityUserEntity entity) {
        String jsonString = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("user_id", entity.getPeerId());
            jsonObject.put("anonymous_avatar_url", entity.getAvatar());
            jsonObject.put("anonymous_user_name", entity.getUserName());
            jsonObject.put("anonymous_nick_name", entity.getTagName());
            jsonObject.put("user_gender", entity.getGender());
            jsonObject.put("birthday", entity.getBirthday());
            float distance = entity.getDistance();
            // Zero or negative distances are written as 0, including the -1 the parsers store for
            // a missing value.
            jsonObject.put("anonymous_distance", distance > 0 ? distance : 0);
            jsonObject.put("backgroud_color", entity.getLuckyColor());
            jsonString = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonString;
    }

    public static final String AnonymityNameKey = "ioea2892eljq9332";

}
