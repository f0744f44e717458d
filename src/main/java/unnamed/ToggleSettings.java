/*
 * Static helpers over stored guide and red-dot flags. Each should method reads a preference, and
 * each clear method writes false. The random text animator guide keeps an int countdown instead of
 * a flag. Five of the seven settings are stored in HighChatPreferences; the anonymity chat guide
 * and the explore red dot go through UserGuidePreferences.
 */
package unnamed;

public class ToggleSettings {
   public static boolean shouldShowChangeFilterGuide() {
      return HighChatPreferences.getGuideShowChangeFilter();
   }

   public static void clearChangeFilterGuide() {
      HighChatPreferences.setGuideShowChangeFilter(false);
   }

   public static boolean shouldShowDoodleGuide() {
      return HighChatPreferences.getGuideShowDoodle();
   }

   public static void clearDoodleGuide() {
      HighChatPreferences.setGuideShowDoodle(false);
   }

   public static boolean shouldShowLongPressVideoGuide() {
      return HighChatPreferences.getGuideShowLongPressToShootVideo();
   }

   public static void clearLongPressVideoGuide() {
      HighChatPreferences.setGuideShowLongPressToShootVideo(false);
   }

   /**
    * The random text animator guide has a countdown rather than a flag, and it is written
    * exactly as given.
    */
   public static int getRandomTextAnimatorGuideCountdown() {
      return HighChatPreferences.getGuideShowSelectRandomTextAnimator();
   }

   public static void setRandomTextAnimatorGuideCountdown(int value) {
      HighChatPreferences.setGuideShowSelectRandomTextAnimator(value);
   }

   public static boolean shouldShowTextAnimatorGuide() {
      return HighChatPreferences.getGuideShowSelectTextAnimator();
   }

   public static void clearTextAnimatorGuide() {
      HighChatPreferences.setGuideShowSelectTextAnimator(false);
   }

   /**
    * These two flags are stored per user under the current account's username, so they follow
    * whichever account is signed in.
    */
   public static boolean shouldShowAnonymityChatGuide() {
      // The username is read on every call, so switching accounts needs no reset here.
      return UserGuidePreferences.isGuideShowAnonymityChat(AccountManager.getInstance().getUsername());
   }

   public static void clearAnonymityChatGuide() {
      UserGuidePreferences.setGuideShowAnonymityChat(AccountManager.getInstance().getUsername(), false);
   }

   public static boolean shouldShowExploreRedDot() {
      return UserGuidePreferences.isShowExploreRedRot(AccountManager.getInstance().getUsername());
   }

   public static void clearExploreRedDot() {
      // Clearing affects only the signed-in account; other accounts keep their own value.
      UserGuidePreferences.setShowExploreRedRot(AccountManager.getInstance().getUsername(), false);
   }
}
