/*
 * List type adding a reset operation and a peekValue accessor.
 */
package unnamed;

import java.util.List;

public interface ExtendedList extends List {
   void reset();

   Object peekValue();
}
