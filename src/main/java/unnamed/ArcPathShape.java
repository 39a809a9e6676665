/*
 * Resets the shadow path using a radius of factor times size and the angles 180 and 90, then draws
 * a line from there to the point (radius, 0).
 */
package unnamed;

public final class ArcPathShape extends PathShape
{
    @Override
    public final void applyTo(final ShadowPath shadowPath, final float factor, final float size) {
        final float radius = factor * size;
        shadowPath.reset(0.0f, radius, 180.0f, 90.0f);
        final double sin = Math.sin(Math.toRadians(90.0));
        double d = radius;
        // sin 90° is 1 and sin 0° is 0, so a factor of 2 and a size of 4 end the line at (8, 0).
        shadowPath.lineTo((float)(sin * d), (float)(Math.sin(Math.toRadians(0.0)) * d));
    }

    public ArcPathShape(final int value) {
        super(value);
    }
}
