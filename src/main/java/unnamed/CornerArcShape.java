/*
 * Builds a rounded corner as a quarter-circle arc sized by radius times interpolation, and records
 * both the drawn arc and its matching shadow arc on the given path.
 */
package unnamed;

public final class CornerArcShape extends CornerTreatment {
    public CornerArcShape() {
        super(3);
    }

    @Override
    public final void buildCornerPath(ShadowPath shadowPath, float interpolation, float radius) {
        float scaledRadius = radius * interpolation;
        shadowPath.reset(0.0f, scaledRadius, 180.0f, 90.0f);
        float diameter = scaledRadius * 2.0f;
        ShadowPath.PathArcOperation arcOperation = new ShadowPath.PathArcOperation(0.0f, 0.0f, diameter, diameter);
        arcOperation.startAngle = 180.0f;
        arcOperation.sweepAngle = 90.0f;
        shadowPath.operations.add(arcOperation);
        ShadowPath.ShadowArcOperation shadowArcOperation = new ShadowPath.ShadowArcOperation(arcOperation);
        float endAngle = 180.0f + 90.0f;
        boolean reversed = 90.0f < 0.0f;
        float nextAngle = reversed ? (180.0f + endAngle) % 360.0f : endAngle;
        float shadowAngle = reversed ? (180.0f + 180.0f) % 360.0f : 180.0f;
        shadowPath.addArc(shadowAngle);
        shadowPath.shadowOperations.add(shadowArcOperation);
        shadowPath.currentAngle = nextAngle;
        double radians = Math.toRadians(endAngle);
        // Since reversed is always false, the end angle is 270 degrees and the end point is the
        // top middle of the arc's box: for radius 16 and interpolation 0.5 the diameter is 16, and
        // (lastX, lastY) comes out at about (8, 0).
        shadowPath.lastX = ((((diameter - 0.0f) / 2.0f) * ((float) Math.cos(radians))) + ((0.0f + diameter) * 0.5f));
        shadowPath.lastY = ((((diameter - 0.0f) / 2.0f) * ((float) Math.sin(radians))) + ((0.0f + diameter) * 0.5f));
    }
}
