package unnamed;

/**
 * Thin wrappers over stored preference flags. The clear methods only ever write false, so this
 * class never turns a cleared flag back on.
 */
public class ToggleSettings {
   public static boolean isOption1() {
      return HighChatPreferences.getGuideShowChangeFilter();
   }

   public static void clearOption1() {
      HighChatPreferences.setGuideShowChangeFilter(false);
   }

   public static boolean isOption2() {
      return HighChatPreferences.getGuideShowDoodle();
   }

   public static void clearOption2() {
      HighChatPreferences.setGuideShowDoodle(false);
   }

   public static boolean isOption3() {
      return HighChatPreferences.getGuideShowLongPressToShootVideo();
   }

   public static void clearOption3() {
      HighChatPreferences.setGuideShowLongPressToShootVideo(false);
   }

   /**
    * Option 4 is an int rather than a flag, and it is written exactly as given.
    */
   public static int getOption4Value() {
      return HighChatPreferences.getGuideShowSelectRandomTextAnimator();
   }

   public static void setOption4Value(int value) {
      HighChatPreferences.setGuideShowSelectRandomTextAnimator(value);
   }

   public static boolean isOption5() {
      return HighChatPreferences.getGuideShowSelectTextAnimator();
   }

   public static void clearOption5() {
      HighChatPreferences.setGuideShowSelectTextAnimator(false);
   }

   /**
    * The privacy flags are stored per user under the current account's username, so they follow
    * whichever account is signed in.
    */
   public static boolean isPrivacyEnabled() {
      return UserGuidePreferences.isGuideShowAnonymityChat(AccountManager.getInstance().getUsername());
   }

   public static void clearPrivacyEnabled() {
      UserGuidePreferences.setGuideShowAnonymityChat(AccountManager.getInstance().getUsername(), false);
   }

   public static boolean isPrivacyLocked() {
      return UserGuidePreferences.isShowExploreRedRot(AccountManager.getInstance().getUsername());
   }

   public static void clearPrivacyLocked() {
      UserGuidePreferences.setShowExploreRedRot(AccountManager.getInstance().getUsername(), false);
   }
}
