package unnamed;

/**
 * A seek position: a time in microseconds and the corresponding position.
 */
public final class SeekPoint {

  /**
   * A {@link SeekPoint} whose time and position are both 0.
   */
  public static final SeekPoint ZERO = new SeekPoint(0, 0);

  /** The time in microseconds. */
  public final long timeUs;
  /** The position matching {@link #timeUs}. */
  public final long position;

  public SeekPoint(long timeUs, long position) {
    this.timeUs = timeUs;
    this.position = position;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    SeekPoint other = (SeekPoint) o;
    return this.timeUs == other.timeUs && this.position == other.position;
  }

  @Override
  public int hashCode() {
    int result = (int) timeUs;
    result = 31 * result + (int) position;
    return result;
  }

  @Override
  public String toString() {
    return "[timeUs=" + timeUs + ", position=" + position + "]";
  }
}
