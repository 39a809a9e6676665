/*
 * Accepts status codes 0 through 4 inclusive and rejects every other value, negatives included;
 * INSTANCE is shared and holds no state.
 */
package unnamed;

public final class RangeValidator implements StatusFilter {

  @Override
  public final boolean isInRange(int statusCode) {
    switch (statusCode) {
      case 0:
      case 1:
      case 2:
      case 3:
      case 4:
        return true;
      default:
        return false;
    }
  }

  public static final RangeValidator INSTANCE = new RangeValidator();
}
