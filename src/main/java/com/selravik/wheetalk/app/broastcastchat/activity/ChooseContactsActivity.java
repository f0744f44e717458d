/*
 * Lets the user pick contacts from a list and sends one text, audio, video or image message to
 * every picked contact at once. onCreate reads the "type" extra, shows a loading dialog and starts
 * LoadContactsThread; when handleMessage gets what 12 it builds the list and attaches the
 * listeners. The selection lives in three places that must stay in step: the selectedUsers map
 * keyed by main name, selectedCount, and the adapter's selected set. Listener and thread classes
 * outside this class reach its private state only through the static accessors at the end. On
 * destroy, the selected map is handed to BroadcastChatActivity.
 */
package com.selravik.wheetalk.app.broastcastchat.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirara.msg.db.entity.UserEntity;
import com.prirara.msg.imservice.manager.IMLoginManager;
import com.prirara.msg.imservice.manager.IMMessageManager;
import com.prirara.msg.message.AudioMessageBody;
import com.prirara.msg.message.ImageMessageBody;
import com.prirara.msg.message.MessageEntity;
import com.prirara.msg.message.MsgType;
import com.prirara.msg.message.TextMessageBody;
import com.prirara.msg.message.VideoMessageBody;
import unnamed.DensityUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.selravik.effects.emoticon.emoji.EmojiconTextView;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.ApplicationContext;
import com.selravik.wheetalk.app.common.base.activity.BaseActivity;
import com.selravik.wheetalk.app.home.activity.MainActivity;
import com.selravik.wheetalk.widget.AutoHeightLayout;
import com.selravik.wheetalk.widget.Sidebar;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import unnamed.PathConstants;
import unnamed.ClearSearchClickListener;
import unnamed.CancelClickListener;
import unnamed.ContactAdapter;
import unnamed.MessageCallbackHandler;
import unnamed.ContactItemClickListener;
import unnamed.ContactListScrollListener;
import unnamed.ContactNameComparator;
import unnamed.ContactsLayoutListener;
import unnamed.ChooseContactsRefreshSelectedTask;
import unnamed.HighChatPreferences;
import unnamed.FileUtils;
import unnamed.AnalyticsReporter;
import unnamed.InputMethodUtils;
import unnamed.LoadContactsThread;
import unnamed.AppLogger;
import unnamed.MediaScanner;
import unnamed.SearchClearClickListener;
import unnamed.SearchEditorActionListener;
import unnamed.SearchFocusChangeListener;
import unnamed.SearchTextWatcher;
import unnamed.SelectedContactRemoveListener;
import unnamed.SendClickListener;
import unnamed.SendContentThread;
import unnamed.AnalyticsUtil;

public class ChooseContactsActivity extends BaseActivity {
    private AutoHeightLayout keyboardLayout;
    /**
     * Replaced wholesale through setAllContacts. The adapter never shows this list directly.
     */
    private List<UserEntity> allContacts = new ArrayList<UserEntity>();
    /**
     * The list the adapter displays. The same instance is passed to ContactAdapter in initList and
     * exposed through getAdapterContacts.
     */
    private List<UserEntity> adapterContacts = new ArrayList<UserEntity>();
    private EditText searchEdit;
    private ImageButton searchClearButton;
    private ContactAdapter adapter;
    private LinearLayout toSendList;
    private TextView countView;
    private ListView contactList;
    private TextView sendView;
    private ImageView backView;
    /**
     * Keyed by UserEntity.getMainName(), so a second user with the same main name overwrites the
     * first. Insertion order is kept, and refreshSelectedViews relies on it.
     */
    private LinkedHashMap<String, UserEntity> selectedUsers = new LinkedHashMap<String, UserEntity>();
    /**
     * Kept apart from selectedUsers.size(). Only updateSelection and setSelectedCount change it,
     * so callers must keep the two matching.
     */
    private int selectedCount = 0;
    private int totalCount = 0;
    private TextView emptyView;
    private LinearLayout chooseUserLayout;
    private InputMethodManager inputMethodManager;
    private TextView cancelView;
    private TextView emptySearchView;
    public static boolean sendInProgress = false;
    private Sidebar sidebar;
    private boolean normalText;
    private String chooseType = "";
    private boolean contactsChanged = false;

    /**
     * The layout must be set before findViews, or every findViewById returns null. The loading
     * dialog shown here stays up until handleMessage gets what 12 or 3.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_contacts);

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        findViews();

        Intent startIntent = getIntent();
        chooseType = startIntent.getStringExtra("type");

        showLoadingDialog(this, R.string.is_loading);

        loadAllContacts();
    }

    /**
     * Passes the live selectedUsers map itself, not a copy, to BroadcastChatActivity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        BroadcastChatActivity.setRecentUsers(selectedUsers);
    }

    /**
     * Only what values 12 and 3 are handled; any other message is ignored.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 12:
                dismissLoadingDialog();
                // initList creates the adapter, which is null until then. Listeners are attached
                // only afterwards, so none can reach a null adapter through getAdapter.
                initList();
                bindListeners();
                break;
            case 3:
                dismissLoadingDialog();
                // Opens MainActivity, marks ApplicationContext ready and scans
                // PathConstants.ROOT_DIR with MediaScanner.
                Intent intent = new Intent(ChooseContactsActivity.this, MainActivity.class);
                openActivity(intent);
                ApplicationContext.setReady(true);
                MediaScanner.scan(PathConstants.ROOT_DIR);
                break;
        }
    }

    private void bindListeners() {
        keyboardLayout.setOnKeyboardStateChangeListener(new ContactsLayoutListener(this));
        searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        searchClearButton.setOnClickListener(new ClearSearchClickListener(this));
        // PauseOnScrollListener wraps ContactListScrollListener. ImageLoader pauses during fling
        // but not during touch scroll, and ContactListScrollListener still receives the scroll
        // events.
        contactList.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true,
                new ContactListScrollListener(this)));
        contactList.setOnItemClickListener(new ContactItemClickListener(this));
        backView.setOnClickListener(new CancelClickListener(this));
        sendView.setOnClickListener(new SendClickListener(this));
        searchEdit.setOnFocusChangeListener(new SearchFocusChangeListener(this));
        cancelView.setOnClickListener(new SearchClearClickListener(this));
    }

    private void scrollAboveKeyboard() {
        // Acts only while the soft keyboard is not shown. The task is posted 50 ms after the hide
        // request instead of running at once.
        if (!keyboardLayout.isSoftKeyboardShown()) {
            InputMethodUtils.hideSoftInput(this);
            keyboardLayout.postDelayed(new ChooseContactsRefreshSelectedTask(this), 50);
        }
    }

    /**
     * The header count and chip row are drawn first, so a selection that exists before the list is
     * built shows at once. Seeding the adapter with selectedUsers' keys makes those rows appear
     * checked.
     */
    private void initList() {

        updateSelectionUi();

        refreshSelectedViews();

        // Read here and stored, but no method in this class reads normalText.
        normalText = getIntent().getBooleanExtra("is_normal_text", false);
        adapter = new ContactAdapter(this, R.layout.row_choose_contact, adapterContacts);

        adapter.addSelected(selectedUsers.keySet());
        contactList.setAdapter(adapter);
        sidebar.setListView(contactList);
        sidebar.setVisibility(View.VISIBLE);
    }

    /**
     * Redraws the empty hint, the chip area, the send button color and the count header from
     * selectedCount alone. The map is not consulted.
     */
    public void updateSelectionUi() {
        if (selectedCount == 0) {
            emptyView.setVisibility(View.VISIBLE);
            chooseUserLayout.setVisibility(View.GONE);

            // With zero selected only the color turns grey; clickability is not changed in this
            // branch.
            sendView.setTextColor(getResources().getColor(R.color.grey));
        } else {
            emptyView.setVisibility(View.GONE);
            chooseUserLayout.setVisibility(View.VISIBLE);
            sendView.setTextColor(getResources().getColor(R.color.pink_for_text));
            sendView.setClickable(true);
        }

        // 选中的联系人个数
        String text = getString(R.string.choose) + selectedCount + getString(R.string.choose_friend);
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.record_self_text_color)), 0, 2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.record_self_text_color)),
                text.length() - 3, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan pinkSpan = new ForegroundColorSpan(getResources()
                .getColor(R.color.pink_for_text));
        builder.setSpan(pinkSpan, 3, text.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        countView.setText(builder);
    }

    /**
     * 找到 布局里面相对应的view
     */
    private void findViews() {
        // 联系人列表上部的标题栏
        backView = (ImageView) findViewById(R.id.choose_contact_back_iv);
        sendView = (TextView) findViewById(R.id.choose_contact_send_tv);
        toSendList = (LinearLayout) findViewById(R.id.to_send_list_ll);

        // 搜索栏
        searchClearButton = (ImageButton) findViewById(R.id.contact_mobile_contact_search_clear);
        searchEdit = (EditText) findViewById(R.id.add_contact_et);

        // 底部联系人列表
        contactList = (ListView) findViewById(R.id.choose_contact_lv);

        countView = (TextView) findViewById(R.id.choose_contact_count_tv);
        cancelView = (TextView) findViewById(R.id.add_search_cancel);
        emptySearchView = (TextView) findViewById(R.id.contact_mobile_search_none_tv);
        chooseUserLayout = (LinearLayout) findViewById(R.id.choose_user_ll);
        emptyView = (TextView) findViewById(R.id.choose_empty_tv);

        keyboardLayout = (AutoHeightLayout) findViewById(R.id.broadcastchat_choosed_contact_al);

        sidebar = (Sidebar) findViewById(R.id.sidebar);
    }

    /**
     * 加载所有联系人
     */
    private void loadAllContacts() {
        // The thread gets the activity itself and can reach its state through the static accessors
        // below.
        new LoadContactsThread(this).start();
    }

    /**
     * Sorts the given list in place with ContactNameComparator. It is public so the loading and
     * search code outside this class can order lists.
     */
    public void sortContacts(List<UserEntity> contacts) {
        Collections.sort(contacts, new ContactNameComparator(this));
    }

    /**
     * The key must be the user's main name, the same key selectedUsers uses, because initList
     * seeded the adapter's set from selectedUsers.keySet(). It needs initList to have run first,
     * since adapter is null before that.
     */
    private void updateAdapterItem(String selected, boolean adding) {
        if (adding) {
            adapter.getSelected().add(selected);
        } else {
            adapter.getSelected().remove(selected);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Depends on the row_choose_contact layout: the root must be a LinearLayout whose second child
     * is a RelativeLayout whose third child is the CheckBox. Any layout change there breaks these
     * casts.
     */
    private boolean toggleCheckBox(View view) {
        CheckBox checkBox = (CheckBox) ((RelativeLayout) ((LinearLayout) view)
                .getChildAt(1)).getChildAt(2);
        boolean isChecked = checkBox.isChecked();
        checkBox.setChecked(!isChecked);
        // Returns the new state: an unchecked box becomes checked and true is returned.
        return !isChecked;
    }

    /**
     * Updates only the map, the count and the header. Callers must also call refreshSelectedViews
     * and updateAdapterItem to bring the chips and list rows in line. Example: with 2 selected,
     * adding gives count 3 and a third map entry.
     */
    private void updateSelection(UserEntity selectedUser, boolean adding) {

        if (adding) {
            selectedCount++;
            selectedUsers.put(selectedUser.getMainName(), selectedUser);
        } else {
            selectedCount--;
            selectedUsers.remove(selectedUser.getMainName());
        }
        updateSelectionUi();

        // Both branches set the flag to true.
        if (selectedCount != totalCount) {
            contactsChanged = true;
        } else {
            contactsChanged = true;
        }
    }

    /**
     * Rebuilds the whole chip row from scratch on every call. With no selection the row is left
     * visible but empty.
     */
    private void refreshSelectedViews() {
        toSendList.setVisibility(View.VISIBLE);
        toSendList.removeAllViews();

        // One GradientDrawable instance is shared as the background of every chip built below.
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(getResources().getColor(R.color.pink_for_text));
        bg.setCornerRadius(4.0F);

        List<UserEntity> validItems = new ArrayList<UserEntity>(selectedUsers.values());
        if (validItems == null || validItems.size() == 0) {
            return;
        }
        // Walks backwards so the latest selection comes first. Selecting A, then B, then C shows
        // chips C, B, A from left to right.
        for (int i = validItems.size() - 1; i >= 0; i--) {
            UserEntity entity = validItems.get(i);
            EmojiconTextView tv = new EmojiconTextView(this);
            // Label falls back from remark, to nickname, to main name when each one before it is
            // empty.
            String content = TextUtils.isEmpty(entity.getRemark()) ? (TextUtils.isEmpty(entity
                    .getNickName()) ? entity.getMainName() : entity.getNickName()) : entity
                    .getRemark();
            tv.setText(content);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            tv.setEmojiconSize(DensityUtil.dip2px(this, 15));
            tv.setTextColor(getResources().getColor(R.color.white));
            // setPadding and rightMargin take raw pixels, while the text size is given in dip, so
            // chip spacing does not scale with screen density.
            tv.setPadding(8, 3, 8, 3);
            tv.setBackgroundDrawable(bg);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            // Tapping a chip hands that entity to SelectedContactRemoveListener.
            tv.setOnClickListener(new SelectedContactRemoveListener(this, entity));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            params.rightMargin = 8;
            toSendList.addView(tv, params);
        }
    }

    /**
     * Only starts SendContentThread with this activity. The send work runs off the calling thread.
     */
    private void refreshContacts() {

        new SendContentThread(this).start();
    }

    /**
     * The log tag used by sendVideo for its size message.
     */
    private final String tag = ChooseContactsActivity.class.getSimpleName();

    /**
     * "videoadd", "视频添加物","视频添加闪字次数" "videoadd", "视频添加物","视频添加滤镜次数"
     * "deleafterread","阅后即焚消息数","阅后即焚视频数"
     */
    private void logVideoEffects() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.getBooleanExtra("video_add_text_animator", false)) {
                AnalyticsUtil.onEventWithParam("videoadd", "视频添加物", "视频添加闪字次数");
            }
            if (intent.getBooleanExtra("video_add_filter", false)) {
                AnalyticsUtil.onEventWithParam("videoadd", "视频添加物", "视频添加滤镜次数");
            }
            if (intent.getBooleanExtra("delete_after_read", false)) {
                AnalyticsUtil.onEventWithParam("deleafterread", "阅后即焚消息数", "阅后即焚视频数");
            }
        }
    }

    /**
     * "photoadd", "照片添加物","照片添加闪字次数" "photoadd", "照片添加物","照片添加涂鸦次数" "photoadd", "照片添加物","照片添加滤镜次数"
     * "deleafterread","阅后即焚消息数","阅后即焚照片数"
     */
    private void logPhotoEffects() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.getBooleanExtra("photo_add_text_animator", false)) {
                AnalyticsUtil.onEventWithParam("photoadd", "照片添加物", "照片添加闪字次数");
            }
            if (intent.getBooleanExtra("photo_add_magic", false)) {
                AnalyticsUtil.onEventWithParam("photoadd", "照片添加物", "照片添加涂鸦次数");
            }
            if (intent.getIntExtra("photo_add_filter", 0) != 0) {
                AnalyticsUtil.onEventWithParam("photoadd", "照片添加物", "照片添加滤镜次数");
            }
            if (intent.getBooleanExtra("delete_after_read", false)) {
                AnalyticsUtil.onEventWithParam("deleafterread", "阅后即焚消息数", "阅后即焚照片数");
            }
        }
    }

    /**
     * Recipients go in as a list snapshot of selectedUsers, so peerId stays 0. is_normal_text is
     * set if either flag is true. Example: isNomalText false, noEffect true gives is_normal_text
     * true and text_contains_url true.
     */
    private void sendText(String content, String type, String fromType, boolean noEffect, boolean isNomalText) {

        ArrayList<UserEntity> items = new ArrayList<UserEntity>(
                selectedUsers.values());

        long peerId = 0;
        MessageEntity textMessage = MessageEntity.buildForSend(IMLoginManager.instance().getLoginId(), peerId,
                MsgType.TEXT);
        textMessage.setStringAttribute("text_type", type);
        textMessage.setBooleanAttribute("is_normal_text", isNomalText || noEffect);
        textMessage.setBooleanAttribute("text_contains_url", noEffect);
        int length = content.getBytes().length;
        if (TextUtils.equals(type, "effect")) {
            // Sending an "effect" text clears the stored multi-send draft.
            HighChatPreferences.setSendMultDraft("");
        }
        TextMessageBody messageBody = new TextMessageBody(content);
        textMessage.setMessageBody(messageBody);
        IMMessageManager.instance().sendTextToMultiUser(textMessage, false, items);
        AnalyticsReporter.reportSendClick(type, fromType, true);
    }

    /**
     * An empty or null path returns before any message is built, so nothing is sent and nothing is
     * reported.
     */
    private void sendAudio(String audioPath, int duration, String material) {
        ArrayList<UserEntity> items = new ArrayList<UserEntity>(
                selectedUsers.values());

        long peerId = 0;

        if (TextUtils.isEmpty(audioPath)) {
            return;
        }

        // The MD5 of the audio file is stored as message_audio_md5 next to the duration.
        String fileMd5 = FileUtils.computeFileMd5(audioPath);

        MessageEntity audioMessage = MessageEntity.buildForSend(IMLoginManager.instance().getLoginId(), peerId,
                MsgType.AUDIO);
        audioMessage.setBooleanAttribute("media_has_played", false);
        audioMessage.setStringAttribute("message_audio_md5", fileMd5);
        audioMessage.setIntAttribute("message_audio_duration", duration);

        AudioMessageBody messageBody = new AudioMessageBody();
        messageBody.setFilePath(audioPath);
        audioMessage.setMessageBody(messageBody);
        IMMessageManager.instance().sendFileMessageToMultiUsers(audioMessage, items);
        AnalyticsReporter.reportVoiceGroupSend(true);
    }

    private void sendVideo(String path) {
        // The message is marked for destruction only when the stored message mode index equals
        // 1000.
        boolean shouldDestroy = HighChatPreferences.getMessageModeIndex() == 1000;

        ArrayList<UserEntity> items = new ArrayList<UserEntity>(
                selectedUsers.values());
        long peerId = 0;
        Intent intent = getIntent();

        String md5 = FileUtils.computeFileMd5(path);
        AppLogger.debug("", "video path :" + path + "  md5:" + md5);

        MessageEntity videoMessage = MessageEntity.buildForSend(IMLoginManager.instance().getLoginId(), peerId,
                MsgType.VIDEO);
        videoMessage.setBooleanAttribute("message_should_destroy", shouldDestroy);
        videoMessage.setBooleanAttribute("message_destroyed", false);
        videoMessage.setBooleanAttribute("message_is_destroying", false);

        // A missing effect type extra falls back to -1 and is stored as the string "-1".
        String effectTypeStr = intent.getIntExtra("message_video_effect_type", -1)
                + "";
        String effectText = intent.getStringExtra("message_video_effect_text");
        int filter = intent.getIntExtra("message_video_filter", 0);

        videoMessage.setStringAttribute("message_video_effect_type", effectTypeStr);
        videoMessage.setStringAttribute("message_video_effect_text", effectText);
        videoMessage.setIntAttribute("message_video_filter", filter);
        videoMessage.setStringAttribute("message_video_md5", md5);

        AppLogger.debug("ChooseContactsActivity", "text:" + effectText + "  effect :" + effectTypeStr
                + "  filter at :" + filter);
        // -1 marks an unknown size. If reading the size throws, the message_video_size attribute
        // is left off. The long size is narrowed to int, so sizes above Integer.MAX_VALUE bytes
        // wrap.
        int size = -1;
        try {
            size = (int) FileUtils.getSingleFileSize(new File(path));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (size != -1) {
            videoMessage.setIntAttribute("message_video_size", size);
            AppLogger.debug(tag, "videosize is " + size);
        }
        VideoMessageBody videoMsgObject = new VideoMessageBody();
        videoMsgObject.setFilePath(path);
        videoMessage.setMessageBody(videoMsgObject);
        IMMessageManager.instance().sendFileMessageToMultiUsers(videoMessage, items);
        // Analytics run only after the message is handed to IMMessageManager, and logVideoEffects
        // reads the same intent.
        AnalyticsReporter.reportMultiSendEffects(effectTypeStr, filter, true);
        logVideoEffects();
    }

    /**
     * A width of -1 leaves out the picture_size attribute, which is stored as a long.
     */
    private void sendImage(String picPath, int width) {
        boolean shouldDestroy = HighChatPreferences.getMessageModeIndex() == 1000;

        ArrayList<UserEntity> items = new ArrayList<UserEntity>(
                selectedUsers.values());
        long peerId = 0;

        MessageEntity picMessage = MessageEntity.buildForSend(IMLoginManager.instance().getLoginId(), peerId,
                MsgType.IMAGE);
        picMessage.setBooleanAttribute("message_should_destroy", shouldDestroy);
        picMessage.setBooleanAttribute("message_destroyed", false);
        picMessage.setBooleanAttribute("message_is_destroying", false);

        // The effect type and text come straight from the starting intent and may be null if it
        // lacks those extras.
        String effectType = getIntent().getStringExtra("message_picture_effect_type");
        picMessage.setStringAttribute("message_picture_effect_type", effectType);
        picMessage.setStringAttribute("message_picture_effect_text",
                getIntent().getStringExtra("message_picture_effect_text"));

        ImageMessageBody msgObject = new ImageMessageBody();
        msgObject.setFilePath(picPath);
        if (width != -1) {
            picMessage.setLongAttribute("picture_size", width);
        }
        picMessage.setMessageBody(msgObject);
        IMMessageManager.instance().sendFileMessageToMultiUsers(picMessage, items);
        AnalyticsReporter.reportEditEffects(effectType, getIntent().getIntExtra("photo_add_filter",
                0), getIntent().getBooleanExtra("photo_add_magic", false), true);
        logPhotoEffects();
    }

    /**
     * These static methods let listener and thread classes reach this activity's private fields
     * and methods; each takes the activity explicitly.
     */
    public static MessageCallbackHandler getHandler(ChooseContactsActivity activity) {
        return activity.handler;
    }

    public static String getChooseType(ChooseContactsActivity activity) {
        return activity.chooseType;
    }

    public static ContactAdapter getAdapter(ChooseContactsActivity activity) {
        return activity.adapter;
    }

    public static List<UserEntity> getAdapterContacts(ChooseContactsActivity activity) {
        return activity.adapterContacts;
    }

    public static List<UserEntity> getAllContacts(ChooseContactsActivity activity) {
        return activity.allContacts;
    }

    /**
     * Replaces the list reference only. adapterContacts and the adapter are left as they are.
     */
    public static void setAllContacts(ChooseContactsActivity activity, List<UserEntity> contacts) {
        activity.allContacts = contacts;
    }

    public static LinkedHashMap<String, UserEntity> getSelectedUsers(ChooseContactsActivity activity) {
        return activity.selectedUsers;
    }

    /**
     * Overwrites the counter without touching selectedUsers or refreshing the UI. The caller must
     * call updateSelectionUi afterwards.
     */
    public static void setSelectedCount(ChooseContactsActivity activity, int count) {
        activity.selectedCount = count;
    }

    public static void setTotalCount(ChooseContactsActivity activity, int count) {
        activity.totalCount = count;
    }

    public static EditText getSearchEdit(ChooseContactsActivity activity) {
        return activity.searchEdit;
    }

    public static ImageButton getSearchClearButton(ChooseContactsActivity activity) {
        return activity.searchClearButton;
    }

    public static TextView getCancelView(ChooseContactsActivity activity) {
        return activity.cancelView;
    }

    public static TextView getEmptySearchView(ChooseContactsActivity activity) {
        return activity.emptySearchView;
    }

    public static LinearLayout getToSendList(ChooseContactsActivity activity) {
        return activity.toSendList;
    }

    public static Sidebar getSidebar(ChooseContactsActivity activity) {
        return activity.sidebar;
    }

    public static void scrollAboveKeyboard(ChooseContactsActivity activity) {
        activity.scrollAboveKeyboard();
    }

    public static void refreshSelectedViews(ChooseContactsActivity activity) {
        activity.refreshSelectedViews();
    }

    public static void refreshContacts(ChooseContactsActivity activity) {
        activity.refreshContacts();
    }

    public static boolean toggleCheckBox(ChooseContactsActivity activity, View view) {
        return activity.toggleCheckBox(view);
    }

    public static void updateAdapterItem(ChooseContactsActivity activity, String selected, boolean adding) {
        activity.updateAdapterItem(selected, adding);
    }

    public static void updateSelection(ChooseContactsActivity activity, UserEntity user, boolean adding) {
        activity.updateSelection(user, adding);
    }

    /**
     * The last two arguments are passed swapped: containsUrl becomes sendText's noEffect and
     * isNormalText its isNomalText.
     */
    public static void sendText(ChooseContactsActivity activity, String content, String type, String fromType,
            boolean isNormalText, boolean containsUrl) {
        activity.sendText(content, type, fromType, containsUrl, isNormalText);
    }

    /**
     * material is passed through, but sendAudio does not use it.
     */
    public static void sendAudio(ChooseContactsActivity activity, String audioPath, int duration, String material) {
        activity.sendAudio(audioPath, duration, material);
    }

    public static void sendVideo(ChooseContactsActivity activity, String path) {
        activity.sendVideo(path);
    }

    public static void sendImage(ChooseContactsActivity activity, String picPath, int width) {
        activity.sendImage(picPath, width);
    }
}
