package unnamed;

/**
 * Receives focus changes as translated by AudioFocusHelper.
 */
public interface AudioFocusCallback {
    void onFocusGained();

    /**
     * If can duck, which means lose the focus temporary, so you can go on with the lower
     * voice, otherwise the voice will take other's focus.
     */
    void onFocusLost(boolean canDuck);
}
