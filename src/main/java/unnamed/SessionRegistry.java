/*
 * Registry of sessions with creation, listing, registration and removal by key; getOrCreate
 * unpacks a SessionKey's id and name and passes them to create.
 */
package unnamed;

import java.util.List;

public interface SessionRegistry {
   RegisteredSession create(int id, String name);

   default RegisteredSession getOrCreate(SessionKey key) {
      String name = key.name;
      return this.create(key.id, name);
   }

   List<String> listKeys();

   void register(RegisteredSession session);

   void remove(String key);
}
