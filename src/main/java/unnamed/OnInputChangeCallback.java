package unnamed;

/**
 * Told by NameEditText after its text changes.
 */
public interface OnInputChangeCallback {
    void onInputChanged();
}
