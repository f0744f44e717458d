/*
 * Background task that updates the profile user's member info in every group through
 * IMGroupManager. It runs under the RequestPolicy given by the caller.
 */
package unnamed;

import com.prirara.msg.imservice.manager.IMGroupManager;
import com.selravik.wheetalk.app.profile.ProfileActivity;

public class GroupMemberUpdateTask extends BackgroundTask {
    final ProfileActivity activity;

    public GroupMemberUpdateTask(ProfileActivity profileActivity, RequestPolicy policy) {
        super(policy);
        this.activity = profileActivity;
    }

    /**
     * Every instance reports the same fixed type, 1.
     */
    protected int getTaskType() {
        return 1;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        // The user is read from the activity when the task runs, not when it is built.
        IMGroupManager.instance().updateGroupMemberInfoInAllGroup(ProfileActivity.getUser(this.activity));
    }

    @Override
    protected void onCancel() {
    }
}
