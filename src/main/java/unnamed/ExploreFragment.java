/*
 * Explore tab with two entries, anonymous chat and nearby people, each opening its own screen
 * through a click listener. The layout is inflated in onCreateView, and the rows are looked up and
 * wired in onActivityCreated, once the view exists. initData and initOther are empty steps in that
 * sequence.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.home.activity.MainActivity;

public class ExploreFragment extends BaseFragment{

    private RelativeLayout exploreAnonymousRl;
    private RelativeLayout exploreNearbyRl;

    MainActivity mainActivity;

    public static ExploreFragment newInstance() {
        return new ExploreFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a MainActivity, or this cast throws. Both listeners use mainActivity to
        // set the skip flag, and the nearby listener also uses it as the Intent context.
        mainActivity = (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.main_explore_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews must run before setListeners, which calls setOnClickListener on the rows that
        // initViews found.
        initViews();
        initData();
        initOther();
        setListeners();
    }

    private void initViews() {
        exploreAnonymousRl = (RelativeLayout) findViewById(R.id.main_explore_anonymous_chat_rl);
        exploreNearbyRl = (RelativeLayout) findViewById(R.id.main_explore_nearby_rl);
    }
    private void initData() {

    }

    private void initOther() {

    }

    private void setListeners() {
        exploreAnonymousRl.setOnClickListener(new ExploreAnonymousClickListener(this));
        exploreNearbyRl.setOnClickListener(new ExploreNearbyClickListener(this));
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Ignores every message passed in.
     */
    @Override
    public void handleMessage(Message message) {
    }

}
