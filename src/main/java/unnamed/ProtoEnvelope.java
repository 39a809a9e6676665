/*
 * A message class whose v maps a method code, minus one, to a result. Code 1 gives the byte 1, 3
 * the descriptor info, 4 a new instance, 5 a pb6 over the default, 6 the shared default and 7 the
 * parser. Any other code, 2 included, reaches throw null and raises a NullPointerException.
 */
package unnamed;

public final class ProtoEnvelope extends d85 implements y95 {

  private int bitField0;
  private int mode = 1;

  private u85 items = ga5.e;

  @Override
  @SuppressWarnings("unchecked")
  public final Object v(int method) {
    switch (method - 1) {
      case 0: {
        return (byte) 1;
      }
      case 2: {
        Object[] objects = new Object[]{
            "",
            "",
            z86.c,
            "",
            w96.class,
        };
        String info = "";
        return new ha5(DEFAULT_INSTANCE, info, objects);
      }
      case 3: {
        return new ProtoEnvelope();
      }
      case 4: {
        return new pb6(DEFAULT_INSTANCE);
      }
      case 5: {
        return DEFAULT_INSTANCE;
      }
      case 6: {
        da5 parser = PARSER;
        // Double-checked locking: the volatile PARSER is read again under the class lock, so
        // racing threads create only one parser.
        if (parser == null) {
          synchronized (ProtoEnvelope.class) {
            parser = PARSER;
            if (parser == null) {
              PARSER =
                  parser =
                      new z75(DEFAULT_INSTANCE);
            }
          }
        }
        return parser;
      }
    }
    throw null;
  }

  private static final ProtoEnvelope DEFAULT_INSTANCE;
  static {
    // The default instance is created once, when the class loads, and passed to d85.r together
    // with the class.
    ProtoEnvelope defaultInstance = new ProtoEnvelope();
    DEFAULT_INSTANCE = defaultInstance;
    d85.r(
        ProtoEnvelope.class, defaultInstance);
  }

  private static volatile da5 PARSER;
}
