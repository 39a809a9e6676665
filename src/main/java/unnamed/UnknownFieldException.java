/*
 * Exception whose message reports a field index with no known field.
 */
package unnamed;

public final class UnknownFieldException extends ParseArgumentException {
   public UnknownFieldException(int fieldIndex) {
      super("An unknown field for index " + fieldIndex);
   }
}
