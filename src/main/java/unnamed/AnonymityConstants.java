/*
 * Integer flags for anonymous-chat status, opening, location and page size; the fields are static
 * but not final.
 */
package unnamed;

public class AnonymityConstants {
    public static int STATUS_UNSET = -1;

    public static int OPEN_ANONYMOUS = 1;

    public static int PAGE_SIZE = 50;

    public static int STATUS_CLOSED = 0;

    public static int STATUS_OPEN = 1;

    public static int LOCATION_OFF = 0;
}
