/*
 * Click handler for one identity button. It marks the button as selected and queues a set_tag
 * request through OfflineManager. It saves the tag locally at once without waiting for the reply,
 * clears the custom identity in preferences, hides the keyboard and finishes the hosting activity
 * with the chosen tag. The adapter's context must be an Activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.anonymity.entity.IdentityEntity;
import com.selravik.wheetalk.app.anonymity.entity.SettingEntity;
import com.selravik.wheetalk.app.common.offline.OfflineEntity;

import org.json.JSONObject;

class IdentityClickListener implements View.OnClickListener {
	final IdentityAdapter adapter;
	final Button button;
	final int position;
	IdentityClickListener(IdentityAdapter adapter, Button button, int position) {
		this.adapter = adapter;
		this.button = button;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		// 防止快速连续点击导致重复提交修改
		if (adapter.clicked) {
			return;
		} else {
			adapter.clicked = true;
		}
		// The old highlight is cleared before this button is painted and recorded, so only one
		// button looks selected.
		adapter.resetSelection();
		button.setTextColor(adapter.context.getResources().getColor(R.color.white));
		button.setBackgroundResource(R.drawable.anonymity_identity_btn_pressed_bg);
		Drawable drawable = adapter.tintDrawable(button.getBackground());
		button.setBackgroundDrawable(drawable);
		adapter.selectedButton = button;

		OfflineEntity offlineEntity = new OfflineEntity();
		// The field names do not match their contents: method holds the access token JSON, url
		// holds the verb, and header holds the set_tag endpoint.
		offlineEntity.setMethod("{\"access_token\":\"" + AccountManager.getInstance().getAccessToken()
				+ "\"}");
		offlineEntity.setUrl("post");
		offlineEntity.setUserId(AccountManager.getInstance().getUserId());

		IdentityEntity entity = (IdentityEntity) adapter.identities[position];

		// JSONObject.quote escapes the name, so quotes inside it keep the body valid JSON; the id
		// is written unquoted.
		offlineEntity.setBody("{\"tag_name\":" + JSONObject.quote(entity.getName())
				+ ",\"tag_id\":" + entity.getId() + "}");
		offlineEntity.setHeader(AppContextHolder.getApiBaseUrl()
				+ "/anonymities/set_tag.json");
		OfflineManager.getInstance().enqueueWithCallbacks(offlineEntity,
				new AvatarResponseListener(this),
				new IdentitySetTagErrorListener(this));
		SettingEntity.saveTag(entity.getName());
		HighChatPreferences.setAnonymityUserCustomerIdentity(null);

		InputMethodUtils.hideSoftInput(adapter.context);

		Intent intent = new Intent();
		intent.putExtra("tag_name", entity.getName());
		// identity_changed compares the new name with the tag read when the adapter was built or
		// last updated, not with the tag just saved.
		intent.putExtra("identity_changed", adapter.isNotCurrentTag(entity.getName()));
		Activity activity = (Activity) adapter.context;
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();

	}
}
