/*
 * Throttled click handler that forwards accepted clicks on the profile screen to the activity's
 * primary action routine.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.profile.ProfileActivity;

public class ProfilePrimaryActionClickListener extends ThrottledClickListener {
   final ProfileActivity activity;

   public ProfilePrimaryActionClickListener(ProfileActivity a) {
      activity = a;
   }

   @Override
   public void onThrottledClick(View view) {
      ProfileActivity.invokePrimaryAction(activity);
   }
}
