package unnamed;

/**
 * Writes JSON text into a reusable char buffer.
 */
public class JsonStringWriter {
  public final ReusableCharBuffer buffer;
  public boolean open;

  public JsonStringWriter(ReusableCharBuffer buffer) {
    this.buffer = buffer;
    this.open = true;
  }

  /**
   * Clears the {@link #open} flag.
   */
  public void disable() {
    this.open = false;
  }

  /**
   * Hook with no default behaviour.
   */
  public void onStart() {
  }

  /**
   * Hook with no default behaviour.
   */
  public void onEnd() {
  }

  public final void writeChar(char value) {
    buffer.ensureCapacity(buffer.length, 1);
    buffer.chars[buffer.length++] = value;
  }

  /**
   * Writes the string in double quotes, escaping reserved characters.
   *
   * @param value string to write
   */
  public void writeString(String value) {
    // reserve 2 chars for the quotes
    buffer.ensureCapacity(buffer.length, 2 + value.length());
    char[] chars = buffer.chars;
    int start = buffer.length;
    chars[start++] = '\"';
    value.getChars(0, value.length(), chars, start);
    // find any reserved char
    int end = start + value.length();
    for (int i = start; i < end; i++) {
      char ch = chars[i];
      if (ch < zo3.b.length && zo3.b[ch] != 0) {
        // Rewrite the rest of the string from the first reserved char, escaping as needed;
        // the buffer may be reallocated, so it is read again after each capacity check
        int offset = i;
        int length = value.length();
        for (int index = i - start; index < length; index++) {
          buffer.ensureCapacity(offset, 2);
          char valueCh = value.charAt(index);
          if (valueCh >= zo3.b.length || zo3.b[valueCh] == 0) {
            // not reserved, so we can write it fast
            buffer.chars[offset++] = valueCh;
          } else {
            int code = zo3.b[valueCh];
            if (code == 1) {
              // escape sequence taken from the table
              String escaped = zo3.a[valueCh];
              buffer.ensureCapacity(offset, escaped.length());
              escaped.getChars(0, escaped.length(), buffer.chars, offset);
              offset = offset + escaped.length();
              buffer.length = offset;
            } else {
              // backslash followed by the escape char
              char[] target = buffer.chars;
              target[offset] = '\\';
              target[offset + 1] = (char) code;
              offset = offset + 2;
              buffer.length = offset;
            }
          }
        }
        buffer.ensureCapacity(offset, 1);
        buffer.chars[offset] = '\"';
        buffer.length = offset + 1;
        return;
      }
    }
    // no reserved characters found, so all is already written
    chars[end] = '\"';
    buffer.length = end + 1;
  }
}
