/*
 * Declares setting an event, getting an Encoder, writing to a stream and reporting an int size.
 */
package unnamed;

import java.io.OutputStream;

public abstract interface StreamEncoder extends y95 {

   public void setEvent(Event value);

   public Encoder getEncoder();

   public void writeTo(OutputStream stream);

   public int getSize();
}
