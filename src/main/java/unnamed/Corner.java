/*
 * Names a rectangle's four corners, indexed 0 to 3 clockwise from top left.
 */
package unnamed;

public enum Corner {
   TOP_LEFT(0),
   TOP_RIGHT(1),
   BOTTOM_RIGHT(2),
   BOTTOM_LEFT(3);

   public final int index;

   private Corner(int index) {
      this.index = index;
   }
}
