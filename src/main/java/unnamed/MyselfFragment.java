/*
 * Myself tab showing the signed-in account's nickname, username and avatar, with rows that lead to
 * the account and settings screens. onActivityCreated finds the views, sets mainActivity and the
 * avatar file, loads the avatar and wires the rows. onStart then rereads AccountManager each time
 * the fragment starts, refreshing the text and the avatar. The avatar comes from a local file when
 * one exists; otherwise it comes from the account's avatar URL.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.home.activity.MainActivity;
import com.selravik.wheetalk.widget.RoundImageView;

import java.io.File;

public class MyselfFragment extends BaseFragment{


    private RelativeLayout myAccountRl;
    private RelativeLayout settingsRl;
    private TextView nickTv;
    private TextView usernameTv;
    private RoundImageView headerIv;
    /**
     * The local avatar is PathConstants.HEAD_DIR/<username>. exists() is checked on each load, so
     * a file written later is picked up on the next onStart.
     */
    private File headerFile;

    /**
     * Set in initData, which runs before setListeners, so the row listeners find it already set.
     */
    MainActivity mainActivity;

    public static MyselfFragment newInstance() {
        return new MyselfFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.main_myself_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: the views must exist before loadHeader and setListeners, and initData
        // must set headerFile before loadHeader. refreshInfo in onStart runs after this method and
        // relies on both.
        initViews();
        initData();
        loadHeader();
        setListeners();
    }

    private void initViews() {
        myAccountRl = (RelativeLayout) findViewById(R.id.main_myself_account_rl);
        settingsRl = (RelativeLayout) findViewById(R.id.main_myself_settings_rl);
        nickTv = (TextView) findViewById(R.id.settings_nick_tv);
        usernameTv = (TextView) findViewById(R.id.settings_username_tv);
        headerIv = (RoundImageView) findViewById(R.id.settings_header_iv);
    }
    private void initData() {
        mainActivity = (MainActivity)getActivity();
        headerFile = new File(PathConstants.HEAD_DIR, AccountManager.getInstance().getUsername());
    }


    private void loadHeader() {
        if(headerFile.exists()) {
            ViewUtils.loadFileInto(headerFile, headerIv);
        } else {
            // The remote URL gets "!thumb160" appended, so .../a.jpg becomes .../a.jpg!thumb160.
            ViewUtils.loadUrlInto(AccountManager.getInstance().getAvatarUrl() + "!thumb160", headerIv);
        }
    }

    private void setListeners() {
        myAccountRl.setOnClickListener(new MyselfAccountClickListener(this));
        settingsRl.setOnClickListener(new MyselfSettingsClickListener(this));
    }


    @Override
    public void onStart() {
        super.onStart();
        refreshInfo();
    }

    private void refreshInfo() {
        AccountManager accountManager = AccountManager.getInstance();
        nickTv.setText(accountManager.getNickname());
        // Shows the myself_user_name label followed directly by the username, with no separator
        // added.
        usernameTv.setText(getString(R.string.myself_user_name) + accountManager.getUsername());

        if (headerFile.exists()) {
            ViewUtils.loadFileInto(headerFile, headerIv);
        } else {
            ViewUtils.loadUrlInto(AccountManager.getInstance().getAvatarUrl() + "!thumb160", headerIv);
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void handleMessage(Message message) {
    }

}
