/*
 * Interface for a named store of ProcessData values keyed by String, with bulk add, remove,
 * replace, clear and snapshot operations.
 */
package unnamed;

import java.util.Map;

public interface ValueStore2 {
   boolean addAll(Map<String, ProcessData> values);
   void clear();
   String getName();

   boolean removeAll(Map<String, ProcessData> values);

   Map<String, ProcessData> snapshot();
   Map<String, ProcessData> replaceAll(Map<String, ProcessData> values);

}
