/*
 * Lets the user pick or type an anonymous identity and returns the outcome to the caller. On
 * creation it shows the cached identity list from HighChatPreferences, then always fetches a fresh
 * list from the server. A loading dialog and reload panel are used only when nothing was cached.
 * saveIdentity sends either the typed tag or a random preset, and outside listener classes reach
 * back through the static accessors to update views, set identityChanged and show dialogs.
 * closeWithResult hides the keyboard and, when identityChanged is set, returns "tag_name" and
 * "identity_changed" extras.
 */
package com.selravik.wheetalk.app.anonymity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selravik.effects.emoticon.emoji.EmojiconEditText;
import com.selravik.effects.emoticon.emoji.EmojiconTextView;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.anonymity.entity.IdentityEntity;
import com.selravik.wheetalk.app.anonymity.widget.AnonymityResizeRl;
import com.selravik.wheetalk.app.common.base.activity.BaseActivity;
import com.selravik.wheetalk.widget.ExpandableHeightGridView;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountManager;
import unnamed.AnonymityApi;
import unnamed.CommonDialog;
import unnamed.IdentityAdapter;
import unnamed.HighChatPreferences;
import unnamed.IdentityCacheTypeToken;
import unnamed.IdentityChangedCallback;
import unnamed.IdentityDialogClickListener;
import unnamed.IdentityListErrorListener;
import unnamed.IdentityListResponseListener;
import unnamed.IdentityListTypeToken;
import unnamed.IdentityReloadClickListener;
import unnamed.IdentityResetErrorListener;
import unnamed.IdentityResetResponseListener;
import unnamed.IdentityResizeCallback;
import unnamed.IdentitySaveClickListener;
import unnamed.IdentityTagErrorListener;
import unnamed.IdentityTagResponseListener;
import unnamed.IdentityTextWatcher;
import unnamed.InputMethodUtils;

// 匿名身份编辑页面
public class AnonymityIdentityActivity extends BaseActivity {
    private RelativeLayout topBgLayout;
    private ImageButton backButton;
    private TextView titleView;
    private EmojiconTextView identityEditView;
    private ExpandableHeightGridView identityGridView;
    private RelativeLayout reloadLayout;
    private IdentityAdapter adapter;
    private AnonymityResizeRl resizeLayout;
    private Handler handler;
    private CommonDialog editDialog;
    /**
     * True when no cached identity data existed. It makes loadIdentityList show a loading dialog
     * and lets showReloadLayout reveal the reload panel.
     */
    private boolean needReload = false;
    /**
     * Set from outside through setIdentityChanged. closeWithResult sets a result only when this is
     * true.
     */
    private boolean identityChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.anonymity_identity_activity);
        // initViews must run first, because initAdapter needs identityGridView and initListeners
        // needs the other views.
        this.initViews();
        this.initAdapter();
        this.initListeners();
    }

    /**
     * 初始化activity及其相关数据
     */
    private void initViews() {
        resizeLayout = (AnonymityResizeRl) findViewById(R.id.anonymity_identity_root_rl);
        topBgLayout = (RelativeLayout) findViewById(R.id.anonymity_identity_top_bg_rl);
        backButton = (ImageButton) findViewById(R.id.anonymity_title_back_ib);
        titleView = (TextView) findViewById(R.id.anonymity_title_tv);
        identityEditView = (EmojiconTextView) findViewById(R.id.anonymity_identity_edit_tv);
        identityGridView = (ExpandableHeightGridView) findViewById(R.id.anonymity_identity_gv);
        reloadLayout = (RelativeLayout) findViewById(R.id.anonymity_identity_reload_rl);
        handler = new Handler();

        topBgLayout.setBackgroundColor(AccountManager.getInstance().getLuckyColor().getColor());
        titleView.setTextColor(Color.WHITE);
        titleView.setText(R.string.anonymity_identity_title);
        this.initEditHint();
        backButton.setImageResource(R.drawable.top_bar_close);
        identityGridView.setExpanded(true);
    }

    /**
     * 初始化适配器相关数据
     */
    private void initAdapter() {
        // The adapter starts with no data and is filled from the cache before the network request
        // returns.
        adapter = new IdentityAdapter(null, this);
        identityGridView.setAdapter(adapter);
        String identities = HighChatPreferences.getAnonymityIdentityData();
        // A cached string that is present but cannot be parsed only logs the exception. needReload
        // stays false, so no loading dialog or reload panel appears.
        if (identities != null) {
            try {
                JSONObject jsonObject = new JSONObject(identities);
                Type type = new IdentityListTypeToken(this).getType();
                Gson gh = new Gson();
                // getJSONArray throws JSONException when the cache has no "data" array.
                List<IdentityEntity> entitys = (List<IdentityEntity>) gh.fromJson(jsonObject.getJSONArray("data").toString(), type);
                adapter.setIdentities(entitys.toArray());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            needReload = true;
        }
        // The server list is fetched whether or not the cache was usable.
        loadIdentityList();
    }

    private void loadIdentityList() {
        // 没有缓存数据时显示加载对话框
        if (needReload) {
            this.showLoadingDialog(this, R.string.password_reset_loading);
        }
        AnonymityApi api = new AnonymityApi();
        api.fetchTagList(new IdentityListResponseListener(this),
                new IdentityListErrorListener(this));
    }

    private boolean isIdentityNameExists(String name, List<IdentityEntity> entities) {
        boolean exist = false;
        // The comparison is exact and case-sensitive. An empty name or a null list gives false.
        if (!TextUtils.isEmpty(name) && entities != null) {
            for (IdentityEntity entity : entities) {
                if (entity.getName().equals(name)) {
                    exist = true;
                    break;
                }
            }
        }
        return exist;
    }

    private void showReloadLayout() {
        if (needReload) {
            reloadLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 各种事件监听器绑定
     */
    private void initListeners() {
        // 弹出对话框，编辑自定义匿名身份
        identityEditView.setOnClickListener(new IdentityDialogClickListener(this));
        // 监听软键盘弹出、收缩
        resizeLayout.setOnSizeChangeListener(new IdentityResizeCallback(this));
        setReloadListener();
    }

    private void saveIdentity(String tag) {
        reloadLayout.setVisibility(View.GONE);
        // An empty tag means no custom identity, so a random preset from the adapter is saved
        // instead.
        if (TextUtils.isEmpty(tag)) {
            saveDefaultIdentity();
        } else {
            this.showLoadingDialog(this, R.string.settings_saving);
            AnonymityApi api = new AnonymityApi();
            api.setTag(tag, new IdentityTagResponseListener(this, tag),
                    new IdentityTagErrorListener(this));
        }
    }

    private void saveDefaultIdentity() {
        IdentityEntity entity = adapter.randomIdentity();
        // When the adapter returns no identity, nothing is sent and no loading dialog appears.
        if (entity != null) {
            this.showLoadingDialog(this, R.string.settings_saving);
            AnonymityApi api = new AnonymityApi();
            // Preset identities are sent with both name and id, while custom tags send only the
            // text.
            api.setTagWithCode(entity.getName(), entity.getId(),
                    new IdentityResetResponseListener(this, entity),
                    new IdentityResetErrorListener(this));
        }
    }

    private void showMessage(String message) {
        showMessageDialog(false, message);
    }

    /**
     * 点击事件处理（默认的响应方法）
     */
    public void onBack(View view) {
        this.closeWithResult();
    }

    private void showChangeConfirm(String message, String tagName) {
        // The grid selection is cleared before the confirm dialog opens, and the dialog's callback
        // receives the tag name.
        adapter.resetSelection();
        showMessageDialog(true, message, new IdentityChangedCallback(this, tagName));
    }

    private void setReloadListener() {
        reloadLayout.setOnClickListener(new IdentityReloadClickListener(this));
    }

    @Override
    public void handleMessage(Message message) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // The back key goes through closeWithResult, so the result intent is set before finishing.
        // Other keys get the default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            this.closeWithResult();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * 显示编辑对话框
     */
    private void showEditDialog() {
        // Each call builds a new dialog and replaces the field, so dismissEditDialog and onResume
        // only see the latest one.
        editDialog = new CommonDialog(this, R.style.common_dialog);
        editDialog.setEditVisibility(View.VISIBLE);
        editDialog.setMessageAreaVisibility(View.GONE);
        editDialog.setCancelable(true);
        editDialog.setCanceledOnTouchOutside(true);
        // Asks for the soft keyboard to be shown when the dialog window appears.
        editDialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        EmojiconEditText dialogEditText = editDialog.getEditText();
        dialogEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_FILTER);
        TextView errorView = editDialog.getHintView();

        // The save listener and the text watcher share the same edit text. The watcher also gets
        // the dialog's hint view for showing error text.
        editDialog.setOkListener(new IdentitySaveClickListener(this, dialogEditText));
        dialogEditText.addTextChangedListener(new IdentityTextWatcher(this, dialogEditText, errorView));

        // Pre-fills the saved custom identity, so editing starts from the current value.
        String tag = HighChatPreferences.getAnonymityUserCustomerIdentity();
        if (!TextUtils.isEmpty(tag)) {
            dialogEditText.setText(tag);
        }

        editDialog.show();
    }

    private void dismissEditDialog() {
        if (editDialog != null) {
            editDialog.dismiss();
        }
    }

    private void initEditHint() {
        String identity = getString(R.string.anonymity_identity_customer_edit);
        String customerIdentity = HighChatPreferences.getAnonymityUserCustomerIdentity();
        if (!TextUtils.isEmpty(customerIdentity)) {
            // Two spaces and a dot are appended, and the dot is then covered by the edit icon
            // span. For example, "Ghost" becomes "Ghost  ." of length 8, so the span covers index
            // 7 to 8.
            identity = customerIdentity + "  .";
        }
        SpannableString spannableString = new SpannableString(identity);
        // 在用户身份名称后加上编辑图标
        Drawable drawable = getResources().getDrawable(R.drawable.anonymity_identity_edit_white_ic);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        int len = identity.length();
        spannableString.setSpan(imageSpan, len - 1, len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        identityEditView.setText(spannableString);
    }

    private void reloadIdentityData() {
        // Re-reads the cache with a different type token and calls updateIdentities rather than
        // setIdentities. A missing cache leaves the grid unchanged.
        String identities = HighChatPreferences.getAnonymityIdentityData();
        if (identities != null) {
            try {
                JSONObject jsonObject = new JSONObject(identities);
                Type type = new IdentityCacheTypeToken(this).getType();
                Gson gh = new Gson();
                List<IdentityEntity> entitys = (List<IdentityEntity>) gh.fromJson(jsonObject.getJSONArray("data").toString(), type);
                adapter.updateIdentities(entitys.toArray());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void closeWithResult() {
        // 将键盘隐藏掉再关闭Activity
        InputMethodUtils.hideSoftInput(this);
        if (identityChanged) {
            // 更新成功了，返回更新结果
            String tagName = HighChatPreferences.getAnonymityUserCustomerIdentity();
            Intent resultIntent = new Intent();
            // AnonymityActivity posts its identity-change event from the "identity_changed" extra
            // and re-reads the tag from SettingEntity, so it does not read "tag_name".
            resultIntent.putExtra("tag_name", tagName);
            resultIntent.putExtra("identity_changed", true);
            setResult(Activity.RESULT_OK, resultIntent);
        }
        // When identityChanged is false, no result is set before finishing.
        this.finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 隐藏软键盘
        InputMethodUtils.hideSoftInput(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause hides the keyboard, so it is shown again for the edit dialog if that dialog is
        // still open when the activity resumes.
        if (editDialog != null && editDialog.isShowing()) {
            InputMethodUtils.showSoftInput(this, editDialog.getEditText());
        }
    }

    public static boolean isActive(AnonymityIdentityActivity activity) {
        // True until finish has been called on the activity.
        return !activity.isFinishing();
    }

    /**
     * These static accessors give outside classes access to this activity's private fields and
     * methods.
     */
    public static IdentityAdapter getAdapter(AnonymityIdentityActivity activity) {
        return activity.adapter;
    }

    public static ExpandableHeightGridView getListView(AnonymityIdentityActivity activity) {
        return activity.identityGridView;
    }

    public static RelativeLayout getReloadView(AnonymityIdentityActivity activity) {
        return activity.reloadLayout;
    }

    public static CommonDialog getIdentityDialog(AnonymityIdentityActivity activity) {
        return activity.editDialog;
    }

    public static void setIdentityChanged(AnonymityIdentityActivity activity, boolean changed) {
        activity.identityChanged = changed;
    }

    public static boolean containsTag(AnonymityIdentityActivity activity, String tag, List<IdentityEntity> identities) {
        return activity.isIdentityNameExists(tag, identities);
    }

    public static void loadIdentityList(AnonymityIdentityActivity activity) {
        activity.loadIdentityList();
    }

    public static void reloadIdentityData(AnonymityIdentityActivity activity) {
        activity.reloadIdentityData();
    }

    public static void showReloadView(AnonymityIdentityActivity activity) {
        activity.showReloadLayout();
    }

    public static void showIdentityDialog(AnonymityIdentityActivity activity) {
        activity.showEditDialog();
    }

    public static void resetIdentityInput(AnonymityIdentityActivity activity) {
        activity.dismissEditDialog();
    }

    public static void saveCustomIdentity(AnonymityIdentityActivity activity, String tag) {
        activity.saveIdentity(tag);
    }

    public static void updateCustomIdentityView(AnonymityIdentityActivity activity) {
        activity.initEditHint();
    }

    public static void showErrorMessage(AnonymityIdentityActivity activity, String message) {
        activity.showMessage(message);
    }

    public static void showChangeSuccessDialog(AnonymityIdentityActivity activity, String message, String tagName) {
        activity.showChangeConfirm(message, tagName);
    }
}
