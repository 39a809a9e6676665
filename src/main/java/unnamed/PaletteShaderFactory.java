package unnamed;

import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;

/** The thank-you screen's glow: the colour at the top centre, fading out towards the edges. */
public final class PaletteShaderFactory extends ShapeDrawable.ShaderFactory {
    public final int glowColor;

    public PaletteShaderFactory(int glowColor) {
        this.glowColor = glowColor;
    }

    @Override
    public Shader resize(int width, int height) {
        float radius = Math.max(1f, Math.max(width, height) * 0.6f);
        return new RadialGradient(width / 2f, 0f, radius, glowColor, glowColor & 0x00FFFFFF, Shader.TileMode.CLAMP);
    }
}
