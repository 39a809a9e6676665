/*
 * One-argument function whose id picks the work: 0 fades a design pager image, 1 maps an Integer
 * through the held IntegerMapper, and any other id combines the held prefix string with the given
 * name and returns the result.
 */
package unnamed;

import android.view.ViewPropertyAnimator;
import android.widget.ImageView;

public final class FadeAndConcatFunction implements Function1 {
	public final int id;
	public final Object target;

	public FadeAndConcatFunction(int i, Object obj) {
		this.id = i;
		this.target = obj;
	}

	@Override
	public final Object invoke(Object obj) {
		int i = this.id;
		Object obj2 = this.target;
		switch (i) {
			case 0:
				DesignPagerFragment designPagerFragment = (DesignPagerFragment) obj2;
				Boolean bool = (Boolean) obj;
				DesignPagerBinding designPagerBinding = designPagerFragment.binding;
				// Each step is null-checked, so a missing binding or animator skips the fade; true
				// fades to alpha 0.5 and false to 0, both over 500 ms.
				if (designPagerBinding != null) {
					ViewPropertyAnimator animate = ((ImageView) designPagerBinding.imageView).animate();
					if (animate != null) {
						ViewPropertyAnimator alpha = animate.alpha(bool.booleanValue() ? 0.5f : 0.0f);
						if (alpha != null) {
							ViewPropertyAnimator duration = alpha.setDuration(500L);
							if (duration != null) {
								duration.start();
							}
						}
					}
				}
				return Unit.INSTANCE;
			case 1:
				return ((IntegerMapper) obj2).map((Integer) obj);
			default:
				String str = (String) obj2;
				String currentName = (String) obj;
				currentName.getClass();
				// When isBlank reports true the name is kept unless shorter than the prefix, e.g.
				// prefix "ab" and name " " give "ab"; otherwise the prefix is prepended, so "ab"
				// and "cd" give "abcd".
				if (StringUtilsKt.isBlank(currentName)) {
					if (currentName.length() < str.length()) {
						currentName = str;
					}
				} else {
					currentName = str.concat(currentName);
				}
				return currentName;
		}
	}
}
