/*
 * Two constants, DELETE_USER and CLEAN_RECORD, with no fields or behaviour.
 */
package unnamed;

public enum UserDataAction {
    DELETE_USER,

    CLEAN_RECORD;
}
