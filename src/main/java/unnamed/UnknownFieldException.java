package unnamed;

public final class UnknownFieldException extends ParseArgumentException {
   public UnknownFieldException(int fieldIndex) {
      super(StringConcat.prefix(fieldIndex, "An unknown field for index "));
   }
}
