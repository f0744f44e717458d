package unnamed;

/**
 * A help page on permission settings: its title, and the category and path of its address.
 */
public class SettingLink {
    public String title;
    public String category;
    public String path;
}
