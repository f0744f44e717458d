/*
 * On a tap, opens EmotionActivity from the fragment's activity with push-up enter and exit
 * animations. The fragment must be attached, because getActivity supplies the intent's context,
 * the transition and the launch.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.emoticon.activity.EmotionActivity;

class OpenEmotionClickListener implements View.OnClickListener {
    final EmoticonFragment fragment;

    OpenEmotionClickListener(final EmoticonFragment emoticonFragment) {
        fragment = emoticonFragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(fragment.getActivity(), EmotionActivity.class);
        fragment.getActivity().overridePendingTransition(R.anim.push_up_in,R.anim.push_up_out);
        fragment.getActivity().startActivity(intent);
    }
}
