/*
 * Shows a single button that turns on the nearby feature. onCreateView inflates the layout, then
 * onActivityCreated finds the button and attaches OpenNearByClickListener. The button lookup has
 * to wait until the view has been created.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.selravik.wheetalk.R;

public class OpenNearByFragment extends BaseFragment {

    private Button openButton;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        bindClick();
    }

    private void bindClick() {
        openButton.setOnClickListener(new OpenNearByClickListener(this));
    }

    private void initView() {
        openButton = (Button) findViewById(R.id.nearby_open_bt);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_open_nearby, container, false);
    }


    /**
     * Overrides BaseFragment's handler with no action, so every message is ignored.
     */
    @Override
    public void handleMessage(Message msg) {

    }
}
