package unnamed;

/**
 * Which queued tasks a tag list selects for cancelling: those holding all the tags or any of them.
 */
public enum JobTagMatch {
    ALL, ANY
}
