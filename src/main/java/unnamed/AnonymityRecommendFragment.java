/*
 * Shows the anonymous-chat recommendation list. A header holds the user's anonymous name and
 * avatar, and below it are the recommended and hailed sessions read from IMSessionManager and kept
 * sorted in sessionList, which the adapter displays directly. When the view is set up, it may
 * discard old recommendations and ask the host activity to start matching, after an optional
 * location prompt. EventBus events later rebuild sessionList and refresh either one row or the
 * whole list. Avatar changes go from album or camera to crop, then upload (or send a
 * default-avatar request), and the Volley callbacks post their results to the main thread, where
 * handleUploadResponse saves the new avatar.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.prirara.msg.db.entity.SessionEntity;
import com.prirara.msg.imservice.event.SessionEvent;
import com.prirara.msg.imservice.manager.IMSessionManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.selravik.effects.emoticon.emoji.EmojiconTextView;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.album.AlbumActivity;
import com.selravik.wheetalk.app.anonymity.AnonymityActivity;
import com.selravik.wheetalk.app.anonymity.entity.SettingEntity;
import com.selravik.wheetalk.app.chat.activity.ChatActivity;
import com.selravik.wheetalk.app.common.CropImageActivity;
import com.selravik.wheetalk.app.home.activity.MainActivity;
import com.selravik.wheetalk.app.register.activity.TakeAvatarActivity;
import com.selravik.wheetalk.widget.RoundImageView;
import com.selravik.wheetalk.widget.pulltorefresh.PullToRefreshSwipeMenuListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import de.greenrobot.event.EventBus;

public class AnonymityRecommendFragment extends BaseFragment {
    /**
     * Host activity, cast in onActivityCreated. It is package-private, like several fields here,
     * so the listener and task classes in this package can reach it.
     */
    AnonymityActivity activity;
    PullToRefreshSwipeMenuListView listView;
    private LinearLayout headerView;
    private EmojiconTextView nameTextView;
    RoundImageView avatarImageView;
    private LinearLayout tagLayout;
    private LinearLayout refreshLayout;
    private TextView rightButton;
    private ImageButton backButton;
    SettingEntity settingEntity;
    AvatarPickerDialog avatarDialog;
    private TextView titleTextView;
    AnonymityListAdapter adapter;
    /**
     * Upper bound on stored recommendation sessions; the settings-change handling requests only as
     * many as still fit under it.
     */
    private final int maxSessionCount = 50;
    /**
     * Taken from the getListReq argument and true when there are no arguments; when false,
     * loadSessions skips clearing and matching once.
     */
    private boolean needRefresh = true;
    boolean sessionDirty = true;
    /**
     * Backing list shared with the adapter; every handler clears and refills this same instance,
     * so the adapter sees the new contents after notifyDataSetChanged.
     */
    List<SessionEntity> sessionList = new ArrayList<>();

    public AnonymityRecommendFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            needRefresh = bundle.getBoolean("getListReq");
        }
    }

    @Override

    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_anonymous_recommend_list, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Guarded because registering the same subscriber twice is an error in EventBus, and this
        // callback can run again for the same fragment instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // activity must be set first, because initViews inflates through it and loadSessions may
        // call startMatch on it. loadSessions also fills sessionList before initListView hands
        // that list to the adapter.
        activity = (AnonymityActivity) getActivity();
        initViews();
        loadSessions();
        initListView();
        initListeners();
    }

    private void initViews() {
        listView = (PullToRefreshSwipeMenuListView) findViewById(R.id.anonymity_recommend_list_lv);
        // The header scrolls as part of the list, so adapter indexes are shifted by the header
        // count when rows are located in updateSessionItemView.
        headerView = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.anonymity_list_header_view, listView, false);
        nameTextView = (EmojiconTextView) headerView.findViewById(R.id.anonymity_recommend_my_name_tv);
        avatarImageView = (RoundImageView) headerView.findViewById(R.id.anonymity_recommend_my_avatar_iv);
        tagLayout = (LinearLayout) headerView.findViewById(R.id.anonymity_recommend_my_tag_ll);
        refreshLayout = (LinearLayout) headerView.findViewById(R.id.anonymity_recommend_refresh_ll);
        titleTextView = (TextView) findViewById(R.id.anonymity_title_tv);
        backButton = (ImageButton) findViewById(R.id.anonymity_title_back_ib);
        rightButton = (TextView) findViewById(R.id.anonymity_title_right_btn);
    }

    private void loadSessions() {
        // Starts from a blank SettingEntity and swaps in the JSON stored in preferences when there
        // is one, so a missing preference still leaves an object to write to.
        settingEntity = new SettingEntity();
        String settingStr = HighChatPreferences.getAnonymitySettingEntity();
        if (!TextUtils.isEmpty(settingStr)) {
            settingEntity = new Gson().fromJson(settingStr, SettingEntity.class);
        }

        if (needRefresh) {
            // With the anonymity flag on, the shown recommendations are dropped and matching
            // restarts. The last id becomes the current time, the flag is cleared, and the
            // aggregate entry and red dot are removed from the main screen when it exists.
            if (AnonymityManager.getInstance().isAnonymityOn()) {
                AnonymityManager.getInstance().setLastId(System.currentTimeMillis());
                AnonymityManager.getInstance().setAnonymityOn(false);
                IMSessionManager.instance().deleteAllShownAnonymityRecommendSession();
                if (MainActivity.getInstance() != null) {
                    String mAnonymitySessionKey = IMSessionManager.instance().getAnonymitySessionItemSessionKey();
                    SessionEntity sessionEntity = IMSessionManager.instance().findSession(mAnonymitySessionKey);
                    MainActivity.getInstance().removeSession(sessionEntity);
                    MainActivity.getInstance().hideChatRedDot();
                }
                checkLocationOnStart();
            } else {
                // With the flag off, matching only starts when no recommended or hailed sessions
                // are stored.
                List<SessionEntity> recommendList = IMSessionManager.instance().getAnonymityRecommendAndHailedList();
                if (recommendList == null || recommendList.size() == 0) {
                    checkLocationOnStart();
                }
            }
        }
        // Reset so that any later call refreshes regardless of the argument.
        needRefresh = true;
        List<SessionEntity> defaultSession = IMSessionManager.instance().getAnonymityRecommendAndHailedList();
        sessionList.clear();
        sessionList.addAll(defaultSession);
        EntityListSorter.sortSessions(sessionList);
    }

    private void initListView() {
        // Added as not selectable, so taps on the header do not reach the item click listener.
        listView.addHeaderView(headerView, null, false);
        backButton.setImageResource(R.drawable.top_bar_back_white);
        titleTextView.setText(R.string.anonymity_title);
        titleTextView.setTextColor(Color.WHITE);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(R.string.settings);
        rightButton.setTextColor(getResources().getColor(R.color.seventy_per_trans_white));
        nameTextView.setText(SettingEntity.getTag());
        DeleteMenuCreator creator = new DeleteMenuCreator(this);
        listView.setMenuCreator(creator);
        // Pull-to-refresh and load-more are off; new rows arrive only through the EventBus
        // handlers below.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        adapter = new AnonymityListAdapter(activity, sessionList);
        listView.setAdapter(adapter);
    }

    private void initListeners() {
        listView.setOnMenuItemClickListener(new SessionMenuClickListener(this));
        refreshLayout.setOnClickListener(new RandomMatchClickListener(this));
        listView.setOnItemClickListener(new RecommendItemClickListener(this));
        tagLayout.setOnClickListener(new IdentityTagClickListener(this));
        avatarImageView.setOnClickListener(new AvatarClickListener(this));
        rightButton.setOnClickListener(new SettingClickListener(this));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so a name or avatar changed on another screen shows when the user
        // returns.
        refreshProfile();
    }

    private void refreshProfile() {
        String avatarUri = SettingEntity.getAnonymityAvatar();
        if (!TextUtils.isEmpty(avatarUri)) {
            ImageLoader.getInstance().displayImage(avatarUri, avatarImageView);
        }
        String name = SettingEntity.getTag();
        nameTextView.setText(name);
    }

    final void showAvatarDialog() {
        // Built once on first use and reused, so its listeners are attached only once; the default
        // avatar is reloaded from the current settings on every show.
        if (avatarDialog == null) {
            avatarDialog = new AvatarPickerDialog(context, avatarImageView);
            avatarDialog.setUseDefaultVisible(View.VISIBLE);
            avatarDialog.setPickListener(new RecommendAlbumPickClickListener(this));
            avatarDialog.setTakePhotoListener(new AnonymityRecommendTakePhotoClickListener(this));
            avatarDialog.setUseDefaultListener(new RecommendDefaultAvatarClickListener(this));
            avatarDialog.setOnDismissListener(new AvatarDialogDismissListener(this));
        }
        avatarDialog.loadDefaultAvatar(settingEntity.getAvatar());
        avatarDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The album result (1001) leads to cropping, which reports back under 1003, and
        // TakeAvatarActivity also reports under 1003, so both routes end in uploadAvatarFromFile
        // with clip_path.
        switch (requestCode) {
            case 1001:
                // A cancelled pick or an empty path is ignored without a message.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String filePath = data.getStringExtra("alum_selected_path");
                    if (!TextUtils.isEmpty(filePath)) {
                        startCrop(filePath);
                    }
                }
                break;
            case 1003:
                String path = null;
                if (data != null) {
                    path = data.getStringExtra("clip_path");
                    // This break leaves the switch, so the 1006 check below only runs when no clip
                    // path came back.
                    if (!TextUtils.isEmpty(path)) {
                        uploadAvatarFromFile(path);
                        break;
                    }
                }
                // The capture screen asks to switch over to the album
                if (resultCode == 1006) {
                    openAlbum();
                }
                break;
            default:
                break;
        }
    }

    private void startCrop(String localPath) {
        if (!StorageUtils.isExternalStorageAvailable()) {
            ToastUtils.showGrayToastRes(context, R.string.storagecard_inavailabel_loadpic_failed);
            return;
        }
        if (TextUtils.isEmpty(localPath)) {
            ToastUtils.showGrayToastRes(context, R.string.fail2loadpic_error);
            return;
        }
        File file = new File(localPath);
        if (!file.exists()) {
            ToastUtils.showGrayToastRes(context, R.string.fail2loadpic_error);
            return;
        }
        // The crop output goes to a fixed name under ANONYMOUS_DIR, so that directory is made sure
        // to exist first; the source image is not moved.
        file = new File(PathConstants.ANONYMOUS_DIR);
        if (file.isFile()) {
            // A plain file is in the way of the directory
            file.delete();
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        Intent intent = new Intent(context, CropImageActivity.class);
        intent.putExtra("ori_path", localPath);
        intent.putExtra("save_path",
                PathConstants.ANONYMOUS_DIR + "anonymity_avatar_cliped");
        startActivityForResult(intent, 1003);
    }

    private void uploadAvatarFromFile(String localPath) {
        // Decoding first confirms the file is a readable image before any progress dialog opens,
        // and the bitmap is kept so it can be shown as soon as the upload succeeds.
        Bitmap bitmap = BitmapFactory.decodeFile(localPath);
        if (bitmap == null) {
            ToastUtils.showGrayToastRes(context, R.string.upload_head_not_exist);
            return;
        }
        showDialog(context, R.string.upload_head);
        byte[] data = FileUtils.readFileBytes(localPath);
        uploadAvatar(data, bitmap, localPath);
    }

    final void openAvatarCapture() {
        Intent intent = new Intent(context, TakeAvatarActivity.class);
        intent.putExtra("avatar_dir", PathConstants.ANONYMOUS_DIR);
        intent.putExtra("avatar_name", "avatar_anonymity_cliped");
        startActivityForResult(intent, 1003);
    }

    final void openAlbum() {
        Intent albumIntent = new Intent(context, AlbumActivity.class);
        startActivityForResult(albumIntent, 1001);
    }

    final void uploadDefaultAvatar() {
        showDialog(context, R.string.upload_head);
        AnonymityApi api = new AnonymityApi();
        // Shows the bundled default image at once through ImageLoader's drawable scheme, before
        // the server answers.
        String defaultAvatarUri = ImageDownloader.Scheme.DRAWABLE.wrap(String.valueOf(R.drawable.default_avatar));
        ImageLoader.getInstance().displayImage(defaultAvatarUri, avatarImageView);
        api.setDefaultAvatar(1, new AvatarUploadListener(this),
                new RecommendAvatarUploadErrorListener(this));
    }

    private void uploadAvatar(byte[] data, Bitmap bitmap, String localPath) {
        AnonymityApi api = new AnonymityApi();
        api.uploadAvatar(0, data,
                new CropAvatarUploadListener(this, localPath, bitmap),
                new CropAvatarErrorListener(this));
    }

    /**
     * Shared by both upload paths. errcode is read with optInt, so a response without that key
     * counts as 0, a success. On success the success dialog shows even when data is absent;
     * otherwise the avatar URL and local path are saved both in preferences and on settingEntity.
     * For the default avatar, path is null, so the stored disk avatar is cleared. The local
     * bitmap, if any, is shown first, then ImageLoader loads the URL into the same view. Invalid
     * JSON throws JSONException back to the calling task.
     */
    void handleUploadResponse(String json, String path, Bitmap bitmap) throws Exception {
        JSONObject obj = new JSONObject(json);
        AppLogger.debug("response:", json);
        int errorCode = obj.optInt("errcode");
        if (errorCode == 0) {
            JSONObject jsonData = obj.optJSONObject("data");
            onSaveAvatarSuccess();
            if (jsonData != null) {
                String avatarUrl = jsonData.optString("avatar");
                SettingEntity.saveDiskAvatar(path);
                settingEntity.setDiskAvatar(path);
                SettingEntity.saveAvatar(avatarUrl);
                settingEntity.setAvatar(avatarUrl);

                if (bitmap != null) {
                    avatarImageView.setImageBitmap(bitmap);
                }
                ImageLoader.getInstance().displayImage(avatarUrl, avatarImageView);
            }
        } else {
            showSaveFailure(json);
            SettingEntity.saveDiskAvatar(null);
            settingEntity.setDiskAvatar(null);
        }
    }

    /**
     * A server msg is toasted and ends the method. A null json, text that does not parse, or a
     * missing msg key (getString then throws JSONException) all fall through to the failure dialog
     * with the generic text.
     */
    void showSaveFailure(String json) {
        dismissDialog();
        String desc = getString(R.string.settings_change_fail);
        if (json != null) {
            try {
                JSONObject obj = new JSONObject(json);
                String error = obj.getString("msg");
                ToastUtils.showGrayToast(context, error);
                return;
            } catch (JSONException e) {
                // No server message: fall back to the generic failure text
            }
        }
        showMessageDialog(false, desc);
    }

    private void onSaveAvatarSuccess() {
        dismissDialog();
        showMessageDialog(true, getString(R.string.settings_change_success));
    }

    private void reloadSessions() {
        List<SessionEntity> allRecommendAnonymitySessions = IMSessionManager.instance().getAnonymityRecommendAndHailedList();
        sessionList.clear();
        sessionList.addAll(allRecommendAnonymitySessions);
        EntityListSorter.sortSessions(sessionList);
        notifyListChanged();
    }

    // Rebinds only the first row when it was the updated one, otherwise refreshes the whole list
    private void updateFirstSessionItem(boolean updated) {
        if (updated) {
            if (sessionList != null && sessionList.size() > 0) {
                updateSessionItemView(sessionList.get(0));
            }
        } else {
            notifyListChanged();
        }
    }

    // Rebinds the visible row showing the given session, if any
    private void updateSessionItemView(SessionEntity updatedSession) {
        int visibleFirstPosi = listView.getFirstVisiblePosition();
        int visibleLastPosi = listView.getLastVisiblePosition();
        int headerCount = listView.getHeaderViewsCount();

        int updatePosition = -1;
        // Example: first visible position 0, one header, last visible 5. pos runs from -1 to 4, -1
        // is skipped, and a match at adapter index 2 gives list position 3 and child index 3 - 0 =
        // 3. Items are matched by reference, not by session key.
        for (int pos = visibleFirstPosi - headerCount; pos < visibleLastPosi; ++pos) {
            if (pos >= 0 && pos < adapter.getCount()) {
                if (adapter.getItem(pos) == updatedSession) {
                    updatePosition = pos + headerCount;
                }
            }
        }
        // With no match, updatePosition stays -1 and the index is negative, so nothing is rebound.
        int updateChildIndex = updatePosition - visibleFirstPosi;

        if (updateChildIndex >= 0) {
            View updateView = listView.getChildAt(updateChildIndex);
            adapter.bindView(updateView, updatedSession);
        }
    }

    private void notifyListChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Zeroes the session's local unread count and rebinds its row if visible. It then removes the
     * aggregate anonymity entry from the main screen when both the screen and the entry exist.
     */
    public void clearUnreadBadge(SessionEntity session) {
        if (session != null) {
            session.setUnreadLocalCount(0);
            updateSessionItemView(session);
            if (MainActivity.getInstance() != null) {
                String mAnonymitySessionKey = IMSessionManager.instance().getAnonymitySessionItemSessionKey();
                SessionEntity mSessionEntity = IMSessionManager.instance().findSession(mAnonymitySessionKey);
                if (mSessionEntity != null) {
                    MainActivity.getInstance().removeSession(mSessionEntity);
                }
            }
        }
    }

    /**
     * EventBus delivers onEventMainThread handlers on the main thread, so these may touch views
     * directly.
     */
    public void onEventMainThread(ClearBubbleEvent event) {
        switch (event.getType()) {
            case CLEAR_ANONYMITY_LIST_BUBBLE:
                clearUnreadBadge(event.getSession());
                break;
            default:
                break;
        }
    }

    public void onEventMainThread(SessionEvent event) {
        // Each handled case rebuilds sessionList from the manager and re-sorts it before
        // refreshing the view.
        switch (event) {
            case DELETE_SUCCESS:
                List<SessionEntity> allRecommendAnonymitySessions = IMSessionManager.instance().getAnonymityRecommendAndHailedList();
                sessionList.clear();
                sessionList.addAll(allRecommendAnonymitySessions);
                EntityListSorter.sortSessions(sessionList);
                updateFirstSessionItem(false);
                break;
            case RECENT_SESSION_LIST_UPDATE:
                String updateSessionKey = event.getUpdateSessionKey();
                // Computed against the old order, before the list is replaced. When the updated
                // session was at the top, only the new first row is rebound instead of the whole
                // list.
                boolean firstUpdate = sessionList != null && sessionList.size() > 0
                        && sessionList.get(0).getSessionKey().equals(updateSessionKey);
                List<SessionEntity> allRecommendEntity = IMSessionManager.instance().getAnonymityRecommendAndHailedList();
                sessionList.clear();
                sessionList.addAll(allRecommendEntity);
                EntityListSorter.sortSessions(sessionList);
                updateFirstSessionItem(firstUpdate);
                break;
            case ANONYMITY_RECENT_SESSION_LIST_SUCCESS:
                List<SessionEntity> items = IMSessionManager.instance().getAnonymityRecommendAndHailedList();
                sessionList.clear();
                sessionList.addAll(items);
                EntityListSorter.sortSessions(sessionList);
                updateFirstSessionItem(false);
                break;
            default:
                break;
        }
    }

    public void onEventMainThread(AnonymityEvent event) {
        SessionEntity targetSession;
        // Any progress dialog is closed first, whatever the event type.
        dismissDialog();
        switch (event.getType()) {
            case ANONYMOUS_MATCH_FAILED:
                reloadSessions();
                break;
            case ANONYMOUS_MATCH_SUCCESS:
                reloadSessions();
                break;
            case ANONYMITY_CHANGE_IDENTITY:
                refreshProfile();
                IMSessionManager.instance().deleteAllShownAnonymityRecommendSession();
                reloadSessions();
                // falls through to request new recommendations
            case ANONYMITY_CHANGE_SETTING:
            case ANONYMITY_SWITCH_OPEN:
                dismissDialog();
                List<SessionEntity> sessionEntities = IMSessionManager.instance().getAnonymityRecommendAndHailedList();
                // Request no more than still fits into the session limit
                int size = SettingEntity.getCount();
                // Example with a count of 20: 40 stored sessions lie between 30 and 50, so size
                // becomes 10; with 10 stored it stays 20; with 50 it becomes 0, and the next check
                // skips the request.
                if (sessionEntities.size() >= maxSessionCount - size && sessionEntities.size() <= maxSessionCount) {
                    size = maxSessionCount - sessionEntities.size();
                }
                if (sessionEntities == null || sessionEntities.size() < maxSessionCount) {
                    activity.loadRecommendList(size, false);
                }
                break;
            case ANONYMITY_SWITCH_CLOSE:
                reloadSessions();
                break;
            case ANONYMOUS_QUICK_MATCH_SUCCESS:
                reloadSessions();
                // A quick match both refreshes the list and opens the matched chat straight away.
                targetSession = event.getSession();
                if (targetSession != null) {
                    openAnonymousChat(targetSession);
                }
                break;
            case ANONYMITY_SESSION_TIMEOUT:
                List<SessionEntity> sessionEntitieses = event.getSessions();
                if (sessionEntitieses != null) {
                    int timeOutSize = sessionEntitieses.size();
                    // Only batches whose first session has sub-type 2 are handled. Each session's
                    // notify-remove flag is cleared before removal, and the toast shows how many
                    // expired.
                    if (timeOutSize > 0 && (sessionEntitieses.get(0).getSubType() == 2)) {
                        for (int i = 0; i < timeOutSize; i++) {
                            sessionEntitieses.get(i).setAnonymityNotifyRemoveFlag(false);
                        }
                        IMSessionManager.instance().removeAnonymitySession(sessionEntitieses, false);
                        ToastUtils.showIconToast(activity, String.format(getResources().getString(R.string.anonymity_session_expired), timeOutSize), R.drawable.anonymity_burning);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * onEvent is delivered on the posting thread, so the view update is posted to the main thread.
     */
    public void onEvent(AvatarEvent event) {
        String avatarUrl = event.getAvatarUrl();
        if (avatarUrl != null) {
            runOnMainThread(new AvatarUpdateTask(this, avatarUrl));
        }
    }

    public void onEvent(ChatEvent event) {
        // Set on every ChatEvent regardless of its content.
        sessionDirty = true;
    }

    /**
     * Opens ChatActivity in anonymous mode with the session key and the peer id.
     */
    void openAnonymousChat(SessionEntity targetSession) {
        if (targetSession != null) {
            String peerKey = targetSession.getSessionKey();
            Intent intent = new Intent(activity, ChatActivity.class);
            intent.putExtra("sessionKey", peerKey);
            intent.putExtra("is_anonymity_chat", true);
            intent.putExtra("userId", targetSession.getPeerId());
            startActivity(intent);
        }
    }

    @Override
    public void handleMessage(Message msg) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the guarded registration in onActivityCreated.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public boolean isAvatarDialogShowing() {
        return avatarDialog != null && avatarDialog.isShowing();
    }

    public void dismissAvatarDialog() {
        if (avatarDialog != null) {
            avatarDialog.dismiss();
        }
    }

    private void handleLocationPermission() {
        // Same condition as checkLocationOnStart. After showing the prompt it stores STATUS_OPEN,
        // so later checks no longer match LOCATION_OFF and the prompt is not repeated unless that
        // preference changes again.
        int locationPermissionStatus = HighChatPreferences.getAnonymityLocationPermission();
        int anonymitySwitchStatus = SettingEntity.getLocationSwitch();
        if (locationPermissionStatus == AnonymityConstants.LOCATION_OFF && anonymitySwitchStatus == 1) {
            showLocationPermission();
            HighChatPreferences.setAnonymityLocationPermission(AnonymityConstants.STATUS_OPEN);
        }
    }

    public void showLocationPermission() {
        // Posted to the main thread; the prompt's buttons, not this method, lead to startMatch.
        runOnMainThread(new LocationPermissionTask(this));
    }

    private void checkLocationOnStart() {
        // When the location preference is LOCATION_OFF and the location switch is 1, the prompt is
        // shown and matching is left to its buttons; otherwise matching starts at once.
        int UserLocationPermissionStatus = HighChatPreferences.getAnonymityLocationPermission();
        int anonymitySwitchStatus = SettingEntity.getLocationSwitch();
        if (UserLocationPermissionStatus == AnonymityConstants.LOCATION_OFF && anonymitySwitchStatus == 1) {
            handleLocationPermission();
            return;
        }
        activity.startMatch(false);
    }
}
