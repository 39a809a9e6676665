package unnamed;

import java.util.UUID;

/** Abstraction for obtaining new {@code UUID} values. */
public interface UuidSource {

  /** Generates and returns the next {@code UUID} value. */
  UUID next();
}
