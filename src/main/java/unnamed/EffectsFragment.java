/*
 * Fragment that hosts the effects pager and its page indicator. onCreateView inflates the layout,
 * seeds the indicator from the pager's group info, preselects an effect by id, and then wires
 * EffectsPageIndicatorListener and EffectSelectForwarder. Those two listeners read the fragment's
 * package-private indicator and callback fields. Selections reach the host only through the
 * callback set with setEffectSelectListener.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.selravik.effects.animate.model.Effect;
import com.selravik.wheetalk.R;
import com.selravik.effects.widget.CommonIndicator;
import com.selravik.wheetalk.app.common.input.widget.EffectsViewPager;

public class EffectsFragment extends Fragment {

    private RelativeLayout rootView;

    private EffectsViewPager effectsPager;

    /**
     * Static, so all instances share it and it holds the id from the most recent newInstance call.
     * It is used only when the arguments lack the id or are null.
     */
    private static int effectId;

    private static final String ARG_EFFECT_ID = "effect_id";

    CommonIndicator effectsIndicator;

    /**
     * EffectSelectForwarder reads this on each selection; while it is null, selections are
     * dropped.
     */
    EffectSelectCallback listener;

    public void setEffectSelectListener(EffectSelectCallback l) {
        this.listener = l;
    }

    /**
     * The id goes into the arguments bundle, which the framework keeps when it recreates the
     * fragment, and into the static fallback.
     */
    public static EffectsFragment newInstance(int id) {
        EffectsFragment fragment = new EffectsFragment();
        effectId = id;
        Bundle args = new Bundle();
        args.putInt(ARG_EFFECT_ID, id);
        fragment.setArguments(args);
        return fragment;
    }

    public EffectsFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (RelativeLayout) inflater.inflate(R.layout.fragment_chat_input_effect, container, false);

        effectsPager = (EffectsViewPager) rootView.findViewById(R.id.effects_pager);
        effectsIndicator = (CommonIndicator) rootView.findViewById(R.id.effects_indicator);

        initSelection();
        initListeners();

        return rootView;

    }

    /**
     * 初始化监听器
     */
    private void initListeners() {
        effectsPager.setPageChangeListener(new EffectsPageIndicatorListener(this));
        effectsPager.setOnEffectSelectedListener(new EffectSelectForwarder(this));
    }


    /**
     * 初始化选择情况
     */
    private void initSelection() {
        int[] selectedInfo = effectsPager.getGroupSelectedInfo();

        // Element 1 of the group info sets the indicator's dot count and element 0 its selected
        // dot.
        effectsIndicator.setCount(selectedInfo[1]);
        effectsIndicator.setSelectedIndex(selectedInfo[0]);
        Bundle args = getArguments();
        // Prefers the id from the arguments, with the static value as the default when the bundle
        // lacks the key.
        effectsPager.setItemSelectedByEffectId(args != null ? args.getInt(ARG_EFFECT_ID, effectId) : effectId);
    }

    /**
     * 用户消息表情选择回调处理类
     */
    public interface EffectSelectCallback {
        void onEffectSelected(int groupId, Effect effect, int position);
    }
}
