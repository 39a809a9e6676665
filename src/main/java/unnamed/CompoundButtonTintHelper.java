/*
 * Reads button-drawable and tint attributes for a CompoundButton, and can later reapply a stored
 * tint to the button's drawable. loadFromAttributes resolves the styled attributes and sets the
 * drawable, trying index 1 first and index 0 as the fallback. It then sets the tint list and mode
 * directly on the view, and releases the attribute wrapper in a finally block. applyButtonTint
 * works instead from the public fields, which the caller fills before calling it.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CompoundButton;

public final class CompoundButtonTintHelper {

    /**
     * Fixed at construction; every read and write in this helper goes through this view.
     */
    public final CompoundButton buttonView;

    public ColorStateList buttonTintList = null;
    public PorterDuff.Mode buttonTintMode = null;
    /**
     * These flags, not null checks, decide whether a value is applied, so a null tint list with
     * its flag set is still passed to setTintList.
     */
    public boolean hasButtonTintList = false;
    public boolean hasButtonTintMode = false;
    public boolean hasTintState;

    public CompoundButtonTintHelper(CompoundButton buttonView) {
        this.buttonView = buttonView;
    }

    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        dw3 styledAttributes =
                dw3.e(
                        defStyleAttr,
                        0,
                        buttonView.getContext(),
                        attrs,
                        f13.m);

        TypedArray a = styledAttributes.b;
        l74.m(
                buttonView,
                buttonView.getContext(),
                f13.m,
                attrs,
                styledAttributes.b,
                defStyleAttr);
        // The finally clause makes the wrapper's f() run on every exit path, including when a
        // lookup or setter throws.
        try {
            boolean buttonDrawableLoaded = false;
            // Index 1 holds the preferred button drawable, index 0 the fallback
            if (a.hasValue(1)) {
                int resourceId = a.getResourceId(1, 0);
                // getResourceId returns the default 0 when the attribute has no resource
                // reference, so nothing is set and the fallback may still be tried.
                if (resourceId != 0) {
                    try {
                        buttonView.setButtonDrawable(
                                       da0.k(
                                buttonView.getContext(), resourceId));
                        // Set only after a successful load; a NotFoundException leaves it false so
                        // index 0 is tried next.
                        buttonDrawableLoaded = true;
                    } catch (Resources.NotFoundException notFoundException) {
                        // ...if the resource wasn't found, fall back to the button fallback drawable
                    }
                }
            }
            // Reached when index 1 is absent, resolves to 0, or failed to load; a
            // NotFoundException here is not caught and leaves the method after f() runs.
            if (!buttonDrawableLoaded && a.hasValue(0)) {
                int androidButtonRes =
                        a.getResourceId(0, 0);
                if (androidButtonRes != 0) {
                    buttonView.setButtonDrawable(
                                    da0.k(
                                            buttonView.getContext(), androidButtonRes));
                }
            }

            if (a.hasValue(2)) {
                buttonView.setButtonTintList(styledAttributes.a(2));
            }

            // The mode is read as an int, with -1 as the value used when it cannot be read.
            if (a.hasValue(3)) {
                buttonView.setButtonTintMode(
                        dz0.c(
                                a.getInt(3, -1), null));
            }
        } finally {
            styledAttributes.f();
        }
    }

    public void applyButtonTint() {
        Drawable buttonDrawable =       buttonView.getButtonDrawable();
        // Nothing happens without a drawable, or when neither flag is set.
        if (buttonDrawable != null && (hasButtonTintList || hasButtonTintMode)) {
            // mutate() gives this drawable its own state, so tinting it does not change other
            // drawables that share the same constant state.
            buttonDrawable = buttonDrawable.mutate();

            if (hasButtonTintList) {
                buttonDrawable.setTintList(buttonTintList);
            }
            if (hasButtonTintMode) {
                buttonDrawable.setTintMode(buttonTintMode);
            }
            // The drawable (or one of its children) may not have been
            // stateful before applying the tint, so let's try again.
            if (buttonDrawable.isStateful()) {
                buttonDrawable.setState(buttonView.getDrawableState());
            }
            // Setting the drawable again makes the view hold the mutated instance, which may be a
            // different object from the one it returned.
            buttonView.setButtonDrawable(buttonDrawable);
        }
    }
}
