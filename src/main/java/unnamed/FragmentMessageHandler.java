/*
 * Handler tied to one FragmentActivity. Message 1 calls doReallyStop(false) only while the
 * activity is still marked stopped. Message 2 runs onResumeFragments and then a call on
 * mFragments. Any other code goes to the base Handler.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

public class FragmentMessageHandler extends Handler {
    final FragmentActivity activity;

    public FragmentMessageHandler(FragmentActivity a) {
        activity = a;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0x1:
            if (activity.mStopped) {
                activity.doReallyStop(false);
            }
            break;
        case 0x2:
            activity.onResumeFragments();
            activity.mFragments.b();
            break;
        default:
            super.handleMessage(msg);
        }
    }
}
