/*
 * Fragment that only inflates the no-location layout. It binds no views and loads no data, and its
 * lifecycle overrides just call through to BaseFragment.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selravik.wheetalk.R;

public class NearByNoLocationFragment extends BaseFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_nearby_no_location, container, false);
    }


    /**
     * Overrides BaseFragment's handler with no action, so every message is ignored.
     */
    @Override
    public void handleMessage(Message msg) {

    }
}
