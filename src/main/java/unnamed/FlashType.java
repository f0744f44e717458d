/*
 * Enum with a single constant, GET_FLASH, and no fields or methods.
 */
package unnamed;

public enum FlashType {

	GET_FLASH,
	;
}
