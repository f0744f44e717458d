package unnamed;

/**
 * Listener an effect view keeps for its animation (setAnimatorListener). No view calls it back
 * yet.
 */
public interface EffectAnimatorListener {
}
