/*
 * Converts user data between the current account, anonymous peers and chat-session users.
 * createLocalUser copies profile fields from AccountManager and SettingEntity into an
 * AnonymityUserEntity and stores the user name only in encrypted, Base64 form. fromJson parses a
 * JSON string into an AnonymityUserEntity and then runs it through toUserEntity, which maps it
 * onto a UserEntity keyed by the peer id.
 */
package unnamed;

import android.util.Base64;

import com.prirara.msg.db.entity.AnonymityUserEntity;
import com.prirara.msg.db.entity.UserEntity;
import com.prirara.msg.utils.secret.JniManager;
import com.selravik.wheetalk.app.anonymity.entity.SettingEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class AnonymityUserFactory {
	/**
	 * 创建当前用户
	 */
	public static AnonymityUserEntity createLocalUser(float distance) {
		AnonymityUserEntity localUser = new AnonymityUserEntity();
		localUser.setPeerId(AccountManager.getInstance().getUserId());
		localUser.setAvatar(SettingEntity.getAnonymityAvatar());
		localUser.setGender(AccountManager.getInstance().getGender());
		// userName用aes加密
		String encryptedUserName = Base64.encodeToString(JniManager.aesEncrypt(AccountManager.getInstance().getUsername().getBytes(), "AES_KEY_16_BYTES".getBytes()), Base64.NO_WRAP);
		localUser.setUserName(encryptedUserName);
		localUser.setTagName(SettingEntity.getTag());
		String birthday = AccountManager.getInstance().getBirthday();
		localUser.setBirthday(birthday);
		localUser.setDistance(distance);
		// 幸运色
		ThemeColor luckyColorEntity = AccountManager.getInstance().getLuckyColor();
		// The lucky colour object is dereferenced without a check, so getLuckyColor must not
		// return null here.
		localUser.setLuckyColor(luckyColorEntity.getColor());
		return localUser;
	}

	/**
	 * 创建匿名会话上的用户
	 */
	public static UserEntity toUserEntity(AnonymityUserEntity anonymityPeerEntity) {
		// The peer id becomes the UserEntity key. The tag name is shown as the nickname, and the
		// user name, which is encrypted for users built by createLocalUser, becomes the main name.
		UserEntity userEntity = new UserEntity(Long.valueOf(anonymityPeerEntity.getPeerId()));
		userEntity.setNickName(anonymityPeerEntity.getTagName());
		userEntity.setMainName(anonymityPeerEntity.getUserName());
		userEntity.setBackGroundColor(anonymityPeerEntity.getLuckyColor());
		userEntity.setAvatar(anonymityPeerEntity.getAvatar());
		userEntity.setBirthday(anonymityPeerEntity.getBirthday());
		userEntity.setGender(anonymityPeerEntity.getGender());
		return userEntity;
	}

	/**
	 * 创建匿名会话上的用户
	 */
	public static UserEntity fromJson(String data) throws JSONException {
		// Malformed input throws JSONException out to the caller before any entity is built.
		JSONObject jsonObject = new JSONObject(data);
		// 解析成匿名用户
		AnonymityUserEntity entity = AnonymityUserEntity.parseAnonymousEntityFromJson(jsonObject);
		return toUserEntity(entity);
	}
}
