/*
 * Groups two constant-only enums used as chat entry and image source selectors.
 */
package unnamed;

public class ChatTypes {

    public enum ChatEntryType {
        ANONYMITY_CHAT,
        NEAR_BY,
    }

    public enum ImageSourceType{
        DEFAULT,
        TAKE_PHOTO,
        ALBUM,
        CANCEL,
    }

}
