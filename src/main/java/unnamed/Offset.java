/*
 * Immutable pair of float offsets. The int constructor sets dx from bit 0 of mask and dy to 0:
 * mask 3 has bit 0 set and gives (0, 0), which is DEFAULT, while mask 2 gives (1, 0).
 */
package unnamed;

public final class Offset {
   public static final Offset DEFAULT = new Offset(3);
   public final float dx;
   public final float dy;

   public Offset(float dx, float dy) {
      this.dx = dx;
      this.dy = dy;
   }

   public Offset() {
      this(3);
   }

   public Offset(int mask) {
      this((mask & 1) != 0 ? 0.0F : 1.0F, 0.0F);
   }
}
