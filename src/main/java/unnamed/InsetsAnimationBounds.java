/*
 * Thin wrapper over the WindowInsetsAnimation.Bounds constructor, pairing the lower and upper
 * insets passed in.
 */
package unnamed;

import android.graphics.Insets;
import android.view.WindowInsetsAnimation;

public final class InsetsAnimationBounds {
	public static WindowInsetsAnimation.Bounds createBounds(Insets lowerBound, Insets upperBound) {
		return new WindowInsetsAnimation.Bounds(lowerBound, upperBound);
	}
}
