/*
 * Event carrying one avatar URL, which stays null until setAvatarUrl is called.
 */
package unnamed;

public class AvatarEvent {
    private String avatarUrl;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}
