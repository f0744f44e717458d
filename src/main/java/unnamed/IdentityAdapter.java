/*
 * AbsListView adapter that shows each identity as a button about half the screen wide and marks
 * the button whose name matches the saved tag. The current tag is read from SettingEntity at
 * construction and in updateIdentities, but not in setIdentities. selectedButton and clicked are
 * shared with IdentityClickListener, which clears the old highlight through resetSelection and
 * paints the new one itself.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.anonymity.entity.IdentityEntity;
import com.selravik.wheetalk.app.anonymity.entity.SettingEntity;

import java.util.Random;

public class IdentityAdapter extends BaseAdapter {
	Context context;
	Object[] identities;
	/**
	 * The last button bound or clicked as selected; resetSelection repaints it in the normal look.
	 */
	Button selectedButton;
	/**
	 * Set by IdentityClickListener on the first click so that later clicks are ignored.
	 */
	boolean clicked = false;
	private String currentTag;
	

	public IdentityAdapter(Object[] identities, Context context) {
		this.identities = identities;
		this.context = context;
		currentTag = SettingEntity.getTag();
	}

	@Override
    public int getCount() {
		return identities != null ? identities.length : 0;
    }

	@Override
    public Object getItem(int position) {
		// No item is exposed here; IdentityClickListener reads the identities array directly.
		return null;
    }

	@Override
    public long getItemId(int position) {
		return position; 
    }

	@Override
    public View getView(final int position, View convertView, ViewGroup parent) {
		// Text size is set only on new buttons; bindButton resets background and text colour on
		// every bind.
		Button btn = convertView == null
				? new Button(context) : (Button)convertView;
		if (convertView == null) {
			btn.setBackgroundResource(R.drawable.anonymity_identity_btn_nomal_bg);
			btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.anonymity_identity_btn));
		}

		bindButton(btn, position);

		AbsListView.LayoutParams params = (AbsListView.LayoutParams) btn.getLayoutParams();
		int height = DensityUtil.dip2px(context, 50);
		// Half of the screen width minus 34 dp; for example, a 1080 px screen at density 3 gives
		// (1080 - 102) / 2 = 489 px.
		int width = (DensityUtil.getScreenWidth(context) - DensityUtil.dip2px(context, 34)) / 2;
		// The width is used only when the button has no params yet; a reused button keeps its
		// params, and only its height is set again.
		if (params == null) { 
			params = new AbsListView.LayoutParams(width, height); 
		}

		params.height = height;
		btn.setLayoutParams(params);
		bindClickListener(btn, position);

	    return btn; 
    }
	
	private void bindButton(Button button, int position) {
		button.setBackgroundResource(R.drawable.anonymity_identity_btn_nomal_bg);
		button.setTextColor(context.getResources().getColor(
				R.color.anonymity_identity_text));
		IdentityEntity identity;
		String label;

		identity = (IdentityEntity) identities[position];
		label = identity.getName();
		button.setText(label);
		if (currentTag != null && currentTag.equals(label)) {
			button.setTextColor(Color.WHITE);
			button.setBackgroundResource(R.drawable.anonymity_identity_btn_pressed_bg);
			// Binding the matching button also records it as selected, so resetSelection can clear
			// it after a click.
			selectedButton = button;
			Drawable drawable = tintDrawable(button.getBackground());
			button.setBackgroundDrawable(drawable);
		}
	}
	
	private void bindClickListener(Button button, int position) {
		button.setOnClickListener(new IdentityClickListener(this, button, position));
	}
	
	boolean isNotCurrentTag(String newTag) {
		// Throws NullPointerException for a null newTag; a null current tag counts as different.
		return !newTag.equals(currentTag);
	}
	
	public void resetSelection() {
		if (selectedButton != null) {
			selectedButton.setBackgroundResource(R.drawable.anonymity_identity_btn_nomal_bg);
			selectedButton.setTextColor(context.getResources().getColor(R.color.anonymity_identity_text));
		}
	}
	
	/**
	 * Null when there are no identities, so the caller sends nothing.
	 */
	public IdentityEntity randomIdentity() {
		if (getCount() == 0) {
			return null;
		}
		Random generator = new Random();
		// nextInt(getCount()) returns 0 to count-1, so the index is in range.
		int random = generator.nextInt(getCount());
		return (IdentityEntity) identities[random];
	}
	
	public void setIdentities(Object[] identities) {
		this.identities = identities;
		notifyDataSetChanged();
	}
	
	/**
	 * Unlike setIdentities, this rereads the saved tag, so the highlight follows a tag saved
	 * elsewhere.
	 */
	public void updateIdentities(Object[] identities) {
		this.identities = identities;
		currentTag = SettingEntity.getTag();
		notifyDataSetChanged();
	}
	
	/**
	 * Colours the drawable in place with the account's lucky colour when it is a shape, gradient
	 * or colour drawable; any other type is returned unchanged.
	 */
	Drawable tintDrawable(Drawable drawable) {
		if (drawable instanceof ShapeDrawable)
			((ShapeDrawable) drawable).getPaint().setColor(AccountManager.getInstance().getLuckyColor().getColor());
		else if (drawable instanceof GradientDrawable)
			((GradientDrawable) drawable).setColor(AccountManager.getInstance().getLuckyColor().getColor());
		else if (drawable instanceof ColorDrawable)
			((ColorDrawable) drawable).setColor(AccountManager.getInstance().getLuckyColor().getColor());
		return drawable;
	}
}
