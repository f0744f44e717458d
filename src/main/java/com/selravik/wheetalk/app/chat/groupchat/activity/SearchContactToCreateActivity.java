/*
 * Lets the user search the contacts handed over by the calling screen, add or remove them from a
 * selection and return it. initFromIntent reads the current selection, the group members and the
 * contact list from intent extras. bindViews then builds a ContactAdapter over the contacts, marks
 * member names as disabled and selected names as selected, draws the chips and sets the OK button.
 * bindListeners attaches a SearchContactToCreateTextWatcher to the input; filterContacts runs the
 * adapter's filter and passes completion to SearchContactFilterCompleteListener.
 * returnSelectedMembers puts the selection under "selected_member", the key
 * InviteContactsToGroupActivity.onActivityResult reads.
 */
package com.selravik.wheetalk.app.chat.groupchat.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirara.msg.db.entity.UserEntity;
import com.selravik.effects.emoticon.emoji.EmojiconTextView;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.common.base.activity.BaseActivity;
import com.selravik.wheetalk.widget.DetectSizeChangeRelativeLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.SearchToCreateClearSearchClickListener;
import unnamed.CloseSearchClickListener;
import unnamed.ContactAdapter;
import unnamed.ContactSearchItemClickListener;
import unnamed.DismissSearchClickListener;
import unnamed.SearchContactFilterCompleteListener;
import unnamed.ReportSpamManager;
import unnamed.HideKeyboardEditorListener;
import unnamed.SearchCloseClickListener;
import unnamed.SearchContactToCreateTextWatcher;
import unnamed.SelectedContactClickListener;
import unnamed.SizeChangeListener;
import unnamed.StringUtils;
import unnamed.TouchHideKeyboardListener;

/**
 * 
 * 创建群的查询
 * 
 */
public class SearchContactToCreateActivity extends BaseActivity {

	/**
	 * Taken from the "intent_selected_contacts" extra and changed in place by selectContact;
	 * returnSelectedMembers sends this same list back.
	 */
	private List<UserEntity> selectedContacts;
	/**
	 * Holds a copy of the "intent_contacts" entries, stays empty when that extra is absent, and
	 * backs the adapter.
	 */
	private List<UserEntity> contacts = new ArrayList<UserEntity>();
	/**
	 * Null when the intent has no "intent_group_member" extra; then no names are disabled and the
	 * full member limit counts as available.
	 */
	private List<UserEntity> groupMembers;
	private ContactAdapter adapter;
	/**
	 * selectedCount starts at the incoming selection's size and moves with selectContact;
	 * availableCount is fixed in initFromIntent.
	 */
	private int selectedCount, availableCount;
	private RelativeLayout searchBar;
	private TextView cancelButton;
	private ImageButton clearButton;
	private EditText searchInput;
	private TextView noResultText;
	private ListView resultListView;
	private LinearLayout selectedContainer;
	private Context context;
	private DetectSizeChangeRelativeLayout rootLayout;
	private TextView okButton;

	/**
	 * Static accessors and forwarders that take the activity as an argument, giving code outside
	 * the class access to its private views, lists, counters and methods.
	 */
	public static Context getContext(SearchContactToCreateActivity activity) {
		return activity.context;
	}

	public static List<UserEntity> getContacts(SearchContactToCreateActivity activity) {
		return activity.contacts;
	}

	public static List<UserEntity> getGroupMembers(SearchContactToCreateActivity activity) {
		return activity.groupMembers;
	}

	public static int getSelectedCount(SearchContactToCreateActivity activity) {
		return activity.selectedCount;
	}

	public static int getAvailableCount(SearchContactToCreateActivity activity) {
		return activity.availableCount;
	}

	public static ImageButton getClearButton(SearchContactToCreateActivity activity) {
		return activity.clearButton;
	}

	public static EditText getSearchInput(SearchContactToCreateActivity activity) {
		return activity.searchInput;
	}

	public static TextView getNoResultText(SearchContactToCreateActivity activity) {
		return activity.noResultText;
	}

	public static ListView getResultListView(SearchContactToCreateActivity activity) {
		return activity.resultListView;
	}

	public static LinearLayout getSelectedContainer(SearchContactToCreateActivity activity) {
		return activity.selectedContainer;
	}

	public static DetectSizeChangeRelativeLayout getRootLayout(SearchContactToCreateActivity activity) {
		return activity.rootLayout;
	}

	public static void setContactSelected(SearchContactToCreateActivity activity, UserEntity contact, boolean selected) {
		activity.selectContact(contact, selected);
	}

	public static void drawSelectedChips(SearchContactToCreateActivity activity) {
		activity.drawSelectedChips();
	}

	public static void filterContacts(SearchContactToCreateActivity activity, CharSequence constraint) {
		activity.filterContacts(constraint);
	}

	public static void returnSelectedMembers(SearchContactToCreateActivity activity) {
		activity.returnSelectedMembers();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_contact_to_create);

		// initFromIntent must run before bindViews, which builds the adapter from contacts and
		// reads selectedContacts and groupMembers.
		initFromIntent();
		bindViews();
		bindListeners();
	}

	/**
	 * 初始化，从上个页面的数据
	 */
	private void initFromIntent() {
		context = this;
		selectedContacts = (List<UserEntity>) getIntent().getSerializableExtra("intent_selected_contacts");
		groupMembers = (List<UserEntity>) getIntent().getSerializableExtra("intent_group_member");
		if (groupMembers != null) {
			// Example: a limit of 50 and 48 members leave 2 slots, 60 members give 0 after the
			// clamp, and a missing member list leaves all 50.
			availableCount = ReportSpamManager.getInstance().getMaxMemberCount() - groupMembers.size();
			if (availableCount < 0) {
				availableCount = 0;
			}
		} else {
			availableCount = ReportSpamManager.getInstance().getMaxMemberCount();
		}
		// The caller has to supply "intent_selected_contacts", possibly empty, because its size is
		// read here and the list is used throughout.
		selectedCount = selectedContacts.size();

		// 参数
		List<UserEntity> list = (List<UserEntity>) getIntent().getSerializableExtra("intent_contacts");
		if (list != null) {
			contacts.addAll(list);
		}
	}

	private void bindViews() {
		// rootLayout
		rootLayout = (DetectSizeChangeRelativeLayout) findViewById(R.id.group_chat_search_contact_root_rl);
		resultListView = (ListView) this.findViewById(R.id.add_contact_lv);
		adapter = new ContactAdapter(context, R.layout.row_invite_contact_to_create_group, contacts);
		// The result list starts hidden.
		resultListView.setVisibility(View.GONE);
		selectedContainer = (LinearLayout) this.findViewById(R.id.to_send_list_ll);

		searchBar = (RelativeLayout) this.findViewById(R.id.add_search_ll);
		cancelButton = (TextView) this.findViewById(R.id.add_search_cancel);
		clearButton = (ImageButton) this.findViewById(R.id.contact_mobile_contact_search_clear);
		searchInput = (EditText) this.findViewById(R.id.add_contact_et);
		searchInput.setHint(R.string.search_friend_by_nick);
		noResultText = (TextView) this.findViewById(R.id.add_contact_search_none);
		okButton = (TextView) this.findViewById(R.id.create_group_ok_tv);

		// 初始化数据
		if (groupMembers != null) {
			// Every group member's main name is put into the adapter's disabled set, with no check
			// against the contact list.
			adapter.initDisabled();
			int sizeGroupMember = groupMembers.size();
			for (int j = 0; j < sizeGroupMember; j++) {
				adapter.getDisabled().add(groupMembers.get(j).getMainName());
			}
		}

		int sizeSelectedContats = selectedContacts.size();
		for (int i = 0; i < sizeSelectedContats; i++) {
			// Pre-marks the incoming selection by main name, the same key updateAdapterSelection
			// uses.
			adapter.getSelected().add(selectedContacts.get(i).getMainName());
		}
		resultListView.setAdapter(adapter);

		drawSelectedChips();
		updateOkButton();
	}

	/**
	 * 绑定监听事件
	 */
	private void bindListeners() {
		// 绑定EditText和listview
		rootLayout.setOnSizeListener(new SizeChangeListener(this));
		searchInput.setOnEditorActionListener(new HideKeyboardEditorListener(this));

		// 绑定监听事件
		searchInput.addTextChangedListener(new SearchContactToCreateTextWatcher(this));
		// 清除
		clearButton.setOnClickListener(new SearchToCreateClearSearchClickListener(this));
		// 取消
		cancelButton.setOnClickListener(new CloseSearchClickListener(this));
		searchBar.setOnClickListener(new DismissSearchClickListener(this));
		// listview的选中监听
		resultListView.setOnItemClickListener(new ContactSearchItemClickListener(this));
		// 点击列表关闭键盘
		resultListView.setOnTouchListener(new TouchHideKeyboardListener(this));
		// 确定按钮
		this.okButton.setOnClickListener(new SearchCloseClickListener(this));
	}

	// 结束页面
	private void returnSelectedMembers() {
		// RESULT_OK and the "selected_member" key are what the caller checks before replacing its
		// own selection with this list.
		Intent data = new Intent();
		data.putExtra("selected_member", (Serializable) selectedContacts);
		setResult(RESULT_OK, data);
		finish();
	}

	/**
	 * 过滤并显示结果
	 */
	private void filterContacts(CharSequence constraint) {
		// Android's Filter runs the filtering off the calling thread and publishes results later;
		// SearchContactFilterCompleteListener receives the constraint so it can act when filtering
		// finishes.
		adapter.getFilter().filter(constraint, new SearchContactFilterCompleteListener(this, constraint));
	}

	/**
	 * No handler messages are acted on by this activity.
	 */
	@Override
	public void handleMessage(Message msg) {

	}

	private void drawSelectedChips() {
		// The chip strip is rebuilt from scratch on each call, newest selection first, with one
		// shared rounded background and labels taken from remark, then nickname, then main name.
		selectedContainer.removeAllViews();
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(getResources().getColor(R.color.pink_for_text));
		gd.setCornerRadius(4);
		if (selectedContacts != null && selectedContacts.size() != 0) {
			// 检测到选中变化
			for (int i = selectedContacts.size() - 1; i >= 0; i--) {
				final UserEntity item = selectedContacts.get(i);
				final EmojiconTextView button = new EmojiconTextView(context);
				// 显示备注信息
				button.setText(TextUtils.isEmpty(item.getRemark()) ? (TextUtils.isEmpty(item.getNickName()) ? item.getMainName() : item.getNickName()) : item
						.getRemark());
				button.setTextSize(15);
				button.setTextColor(getResources().getColor(R.color.white));
				button.setPadding(8, 3, 8, 3);
				button.setBackgroundDrawable(gd);
				// Clicking a chip passes the chip and its user to SelectedContactClickListener.
				button.setOnClickListener(new SelectedContactClickListener(this, button, item));
				LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
				params.rightMargin = 8;
				selectedContainer.addView(button, params);
			}
		}
	}

	private void selectContact(UserEntity contact, boolean flag) {

		// 更新我们的
		updateAdapterSelection(contact.getMainName(), flag);

		// The counter and the list change together; updateOkButton then reads the counter.
		if (flag) {
			selectedCount++;
			selectedContacts.add(contact);
		} else {
			selectedCount--;
			selectedContacts.remove(contact);
		}
		updateOkButton();
	}

	/**
	 * The adapter's selection is keyed by main name, matching the marks set in bindViews, and
	 * notifyDataSetChanged makes the rows rebuild from it.
	 */
	private void updateAdapterSelection(String pinyin, boolean flag) {
		if (flag) {
			adapter.getSelected().add(pinyin);
		} else {
			adapter.getSelected().remove(pinyin);
		}

		adapter.notifyDataSetChanged();
	}

	private void updateOkButton() {
		// 检测到选中变化
		if (selectedCount == 0) {
			// The button is grey and not clickable with nothing selected and pink and clickable
			// otherwise. Its text is always the ok string followed by StringUtils.bracketFraction
			// of selectedCount and availableCount.
			okButton.setTextColor(getResources().getColor(R.color.grey));
			okButton.setClickable(false);
		} else {
			okButton.setTextColor(getResources().getColor(R.color.pink_for_text));
			okButton.setClickable(true);
		}
		String tip = getString(R.string.ok) + StringUtils.bracketFraction(selectedCount, availableCount);
		okButton.setText(tip);
	}

}
