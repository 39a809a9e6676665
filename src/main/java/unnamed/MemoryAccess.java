package unnamed;

import libcore.io.Memory;

/**
 * Holds only DEFAULT_OFFSET, which is always 0.
 */
public final class MemoryAccess {
   public static final int DEFAULT_OFFSET;

   static {
      DEFAULT_OFFSET = 0;
      // Resolving the class literal fails initialization where libcore's Memory is unavailable.
      Class<Memory> memory = Memory.class;
   }

}
