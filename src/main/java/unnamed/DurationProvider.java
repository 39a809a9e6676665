package unnamed;

/**
 * An interface through which a duration can be retrieved.
 */
public interface DurationProvider {

  /**
   * Returns the duration, in microseconds.
   */
  long getDurationUs();
}
