/*
 * An emoji-capable text field for names. It keeps a clear icon in the right compound-drawable slot
 * and clears the text when that strip is touched. On each change it filters characters and trims
 * to maxLength, except for NICK_NAME. Its validate methods show a toast and return false on bad
 * input. It registers itself with the base class as its own touch, focus and text listener. The
 * public setters only store outside listeners, which are called after its own handling. maxLength,
 * 10 by default, caps the text length and also limits setSelection.
 */
package com.selravik.wheetalk.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.selravik.effects.emoticon.emoji.EmojiconEditText;
import com.selravik.wheetalk.R;

import unnamed.NameEditShowKeyboardRunnable;
import unnamed.NameLengthFilter;
import unnamed.OnInputChangeCallback;
import unnamed.StringUtils;
import unnamed.ToastUtils;

/**
 * 名字编辑框控件
 * 
 **/
public class NameEditText extends EmojiconEditText implements TextWatcher,
		View.OnFocusChangeListener, View.OnTouchListener {
	private Drawable clearIcon;
	private OnInputChangeCallback textChangeListener;

	private Context context;
	private int maxLength;
	private boolean clearIconSuppressed;
	private String currentText;
	private ClearListener clearListener;
	private OnTouchListener userTouchListener;
	private OnFocusChangeListener userFocusListener;
	private NameType nameType;

	public enum NameType {
		USER_ACCOUNT, NICK_NAME
	}

	public NameEditText(Context context) {
		super(context);
		initView(context);
	}

	public NameEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public NameEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		// Index 2 is the right drawable. One set in XML is used as the icon, otherwise the default
		// input_delete.
		clearIcon = getCompoundDrawables()[2];
		if (clearIcon == null) {
			clearIcon = getResources().getDrawable(R.drawable.input_delete);
		}
		clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(),
				clearIcon.getIntrinsicHeight());
		setClearIconVisible(false);
		float density = context.getResources().getDisplayMetrics().density;
		// A density of 1.5 or less gets 14sp text, higher densities 16sp.
		boolean densityLessThanOne = density <= 1.5f;
		setTextSize(densityLessThanOne ? 14f : 16.0f);
		// The super setters are needed because the overrides below only store outside listeners.
		super.setOnTouchListener(this);
		super.setOnFocusChangeListener(this);
		addTextChangedListener(this);
		maxLength = 10;
		this.context = context;

		setBackgroundDrawable(null);
	}

	@Override
	public void setOnTouchListener(OnTouchListener l) {
		userTouchListener = l;
	}

	@Override
	public void setOnFocusChangeListener(OnFocusChangeListener l) {
		userFocusListener = l;
	}

	public void setClearListener(ClearListener clearListener) {
		this.clearListener = clearListener;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (getCompoundDrawables()[2] != null) {

			// For example, with width 600, right padding 20 and icon width 40, touches at x > 540
			// count as the icon.
			boolean touchable = event.getX() > (getWidth() - getPaddingRight() - clearIcon
					.getIntrinsicWidth());

			if (touchable) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					setText("");
					if (clearListener != null) {
						clearListener.onClear();
					}
				}
				// Every event in the icon strip is consumed, so the outside touch listener only
				// sees touches elsewhere. The text is cleared only on ACTION_UP.
				return true;
			}
		}
		if (userTouchListener != null) {
			return userTouchListener.onTouch(v, event);
		}
		return false;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		setClearIconVisible(hasFocus && getText().length() > 0);
		if (userFocusListener != null) {
			userFocusListener.onFocusChange(v, hasFocus);
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		super.onTextChanged(s, start, before, count);

		String charSequence = getText().toString();
		// Runs when nameType is null or USER_ACCOUNT. setText in the helpers re-enters this
		// method, and that second pass finds nothing left to change.
		if (!NameType.NICK_NAME.equals(nameType)) {
			charSequence = filterIllegalChars(charSequence,
					"[\\u4E00-\\u9FA5_@#\\s：:]",start);
			trimToMaxLength(charSequence);
		}

		currentText = charSequence;
		if (!clearIconSuppressed && isFocused()) {
			setClearIconVisible(!TextUtils.isEmpty(charSequence));
		}

		if (textChangeListener != null) {
			textChangeListener.onInputChanged();
		}
	}

	// 过滤掉非法字符
	private String filterIllegalChars(String source,String regex,int start) {
		String dest = source;
		if (StringUtils.containsMatch(dest, regex)) {
			dest = StringUtils.replaceRegex(dest, regex);
			if (!source.equals(dest)) {//有非法字符被过滤掉了
				// The text from the change start onward. When it is just a newline, the text is
				// still rewritten but no toast is shown.
				String lastOne = source.substring(start);
				if (!lastOne.equals("\n")) {
					ToastUtils.showRedToastRes(context,
							NameType.NICK_NAME.equals(nameType) ? R.string.register_additional_information_user_nick_illegal
									: R.string.register_additional_information_user_name);
				}
				setText(dest);
				setSelection(start);
				return dest;
			}
		}
		return source;
	}

	// 截取到最大长度，删除光标前一个字符或截掉超出部分
	private void trimToMaxLength(String source) {
		// With maxLength 10 and 11 characters: cursor at 5 removes the character at index 4 and
		// moves the cursor to 4; cursor at 1 drops the first character; cursor at 11 or at 0 keeps
		// the first 10.
		if (source.length() > maxLength) {
			int selectionEnd = getSelectionEnd();
			String desString;
			if (selectionEnd == 1) {
				desString = source.substring(1);
				setText(desString);
				setSelection(0);
			} else if (selectionEnd > maxLength || selectionEnd <= 1) {
				desString = source.substring(0, maxLength);
				setText(desString);
				setSelection(maxLength);
			} else {
				desString = source.substring(0, selectionEnd - 1)
						+ source.substring(selectionEnd, source.length());
				setText(desString);
				setSelection(selectionEnd - 1);
			}
		}
	}

	protected void setClearIconVisible(boolean visible) {
		// The icon counts as shown when the right slot is not null. Drawables are replaced only
		// when the state actually changes.
		boolean wasVisible = (getCompoundDrawables()[2] != null);
		if (visible != wasVisible) {
			Drawable x = visible ? clearIcon : null;
			setCompoundDrawables(getCompoundDrawables()[0],
					getCompoundDrawables()[1], x, getCompoundDrawables()[3]);
		}
	}

	public boolean validateUserName() {
		String userName = getText().toString();
		if (TextUtils.isEmpty(userName)) {				
			ToastUtils
			.showRedToastRes(context, R.string.user_name_cannot_empty);			
			return false;
		} else if (userName.length() < 4) {
			ToastUtils.showRedToastRes(context, R.string.user_name_short);			
			return false;
		}
		return true;
	}

	public boolean validateNickName() {
		String nickName = getText().toString();
		if (TextUtils.isEmpty(nickName)) {
			ToastUtils.showGrayToastRes(context, R.string.settings_nick_is_not_null);
			return false;
		}
		nickName = nickName.trim();
		char[] nick = nickName.toCharArray();
		// Both checks use the trimmed length. For example, "   " becomes empty and fails, and 21
		// characters fail.
		if (!(nickName.length() >= 1 && nick.length <= 20)) {
			ToastUtils.showGrayToastRes(context, R.string.settings_nick_format);
			return false;
		}
		return true;
	}
	
	public boolean validateGroupName() {
		String groupName = getText().toString();
		if (TextUtils.isEmpty(groupName)) {
			ToastUtils.showGrayToastRes(context, R.string.group_chat_settings_name_should_not_null);
			return false;
		}
		groupName = groupName.trim();
		char[] nick = groupName.toCharArray();
		if (!(groupName.length() >= 1 && nick.length <= 20)) {
			ToastUtils.showGrayToastRes(context, R.string.group_chat_settings_name_format);
			return false;
		}
		return true;
	}
	

	public static interface ClearListener {
		public void onClear();
	}

	public void showKeyboardDelayed() {
		postDelayed(new NameEditShowKeyboardRunnable(this), 400);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	public void setSafeSelection() {
		// currentText is set only in onTextChanged, so this needs at least one text change to have
		// happened first.
		setSelection(currentText.length());
	}

	@Override
	public void setSelection(int selection) {
		// An index past maxLength goes to 0; for example, with maxLength 10, 12 becomes 0. This
		// also applies to the calls made inside this class.
		super.setSelection(selection > maxLength ? 0 : selection);
	}

	public void setTextChangeListener(OnInputChangeCallback listener) {
		this.textChangeListener = listener;
	}

	public void setNameTextType(NameType type) {
		this.nameType = type;
		// Only NICK_NAME changes the field: it becomes single-line and its input filters are
		// replaced with a NameLengthFilter. Other types leave the filters unchanged.
		if (NameType.NICK_NAME.equals(type)) {
			setSingleLine();
			setFilters(new InputFilter[] { new NameLengthFilter(this) });
		}
	}

	/**
	 * Static readers of private fields, used from outside the instance.
	 */
	public static int getMaxLength(NameEditText editText) {
		return editText.maxLength;
	}

	public static Context getEditorContext(NameEditText editText) {
		return editText.context;
	}
}
