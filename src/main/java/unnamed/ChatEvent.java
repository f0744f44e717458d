package unnamed;

/**
 * Posted when a chat opens or the recommend list comes back empty, so the anonymity list knows
 * its sessions may have changed.
 */
public class ChatEvent {
}
