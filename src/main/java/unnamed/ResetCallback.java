/*
 * Declares a single reset method that takes and returns nothing.
 */
package unnamed;

public interface ResetCallback {
  public void reset();
}
