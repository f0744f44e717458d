package replacement.server;

/**
 * Replacement server: one area of the HTTP API (its endpoints in one class). Each area is listed
 * once in ReplacementServer.AREAS.
 */
public interface Area {
    void register(ReplacementServer server);
}
