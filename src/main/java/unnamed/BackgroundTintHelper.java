/*
 * Keeps a view's background tint in step with its background, from two sources: a tint list looked
 * up for the background resource (supportBackgroundTint) and an explicitly set tint
 * (backgroundTintInfo). loadFromAttributes, setBackgroundResource, the two setters and reset
 * update that state and then call applySupportBackgroundTint, which tints the current background
 * drawable. While a resource tint exists, the view's own platform tint list or mode wins if either
 * is set. Otherwise the explicit tint is used before the resource tint.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import java.util.WeakHashMap;

public final class BackgroundTintHelper {
    /**
     * Resource id of the background; -1 means none is known.
     */
    public int backgroundResId = -1;
    /**
     * Filled by setBackgroundTintList and setBackgroundTintMode and kept once created; when
     * applied it comes before supportBackgroundTint.
     */
    public TintInfo backgroundTintInfo;
    public final View view;
    public final TintManager tintManager;
    /**
     * Tint list found for backgroundResId, or null when the lookup gave none.
     */
    public TintInfo supportBackgroundTint;
    /**
     * Scratch object reused on each apply instead of allocating one per call.
     */
    public TintInfo tmpTintInfo;

    public BackgroundTintHelper(View view) {
        this.view = view;
        tintManager = TintManager.get();
    }

    public final void applySupportBackgroundTint() {
        // With no drawable there is nothing to tint; the stored state stays and is applied on a
        // later call.
        Drawable background = view.getBackground();
        if (background == null) {
            return;
        }

        if (supportBackgroundTint != null) {
            if (tmpTintInfo == null) {
                tmpTintInfo = new TintInfo();
            }
            final TintInfo info = tmpTintInfo;
            // Cleared first so a list or mode read on an earlier call cannot carry over.
            info.tintList = null;
            info.hasTintList = false;
            info.tintMode = null;
            info.hasTintMode = false;

            WeakHashMap<View, ViewAnimation> animators = ViewCompat.animatorMap;
            // The view's own platform tint is read fresh each time and, when a list or mode is
            // set, overrides the resource tint.
            final ColorStateList tintList = view.getBackgroundTintList();
            if (tintList != null) {
                info.hasTintList = true;
                info.tintList = tintList;
            }

            final PorterDuff.Mode mode = view.getBackgroundTintMode();
            if (mode != null) {
                info.hasTintMode = true;
                info.tintMode = mode;
            }

            if (info.hasTintList || info.hasTintMode) {
                int[] drawableState = view.getDrawableState();
                PorterDuff.Mode defaultMode = TintManager.defaultTintMode;
                DrawableTintUtils.tintDrawable(background, info, drawableState);
                return;
            }
        }

        // No platform tint applies here, so an explicit tint is used before the resource tint.
        if (backgroundTintInfo != null) {
            int[] drawableState = view.getDrawableState();
            PorterDuff.Mode defaultMode = TintManager.defaultTintMode;
            DrawableTintUtils.tintDrawable(background, backgroundTintInfo, drawableState);
        } else if (supportBackgroundTint != null) {
            int[] drawableState = view.getDrawableState();
            PorterDuff.Mode defaultMode = TintManager.defaultTintMode;
            DrawableTintUtils.tintDrawable(background, supportBackgroundTint, drawableState);
        }
    }

    /**
     * Reports only the explicitly set tint, never the one derived from the resource.
     */
    public final ColorStateList getSupportBackgroundTintList() {
        return backgroundTintInfo != null ? backgroundTintInfo.tintList : null;
    }

    public final PorterDuff.Mode getSupportBackgroundTintMode() {
        return backgroundTintInfo != null ? backgroundTintInfo.tintMode : null;
    }

    public final void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        final Context context = view.getContext();
        final int[] attrIds = Styleables.viewBackground;
        final ThemeTypedArray a = ThemeTypedArray.obtain(defStyleAttr, 0, context, attrs, attrIds);
        final TypedArray array = a.array;
        ViewCompat.saveAttributes(view, view.getContext(), attrIds, attrs, a.array, defStyleAttr);

        try {
            // Index 0 is the background; its resource id drives a cache lookup, under the
            // manager's lock, for a default tint list.
            if (array.hasValue(0)) {
                backgroundResId = array.getResourceId(0, -1);
                final TintManager manager = tintManager;
                final Context viewContext = view.getContext();
                final int resId = backgroundResId;
                final ColorStateList tintList;
                synchronized (manager) {
                    tintList = manager.cache.getTintList(viewContext, resId);
                }
                if (tintList != null) {
                    setInternalBackgroundTint(tintList);
                }
            }
            // Indices 1 and 2 set the view's own tint list and mode, which
            // applySupportBackgroundTint then prefers over the resource tint.
            if (array.hasValue(1)) {
                view.setBackgroundTintList(a.getColorStateList(1));
            }
            if (array.hasValue(2)) {
                view.setBackgroundTintMode(TintModeUtils.parse(array.getInt(2, -1), null));
            }
        } finally {
            // Recycled in finally so the array is returned even when a read throws.
            a.recycle();
        }
    }

    /**
     * Drops the resource id and resource tint, then reapplies; the explicit backgroundTintInfo is
     * left untouched.
     */
    public final void reset() {
        this.backgroundResId = -1;
        setInternalBackgroundTint(null);
        applySupportBackgroundTint();
    }

    public final void setBackgroundResource(final int resId) {
        this.backgroundResId = resId;
        final TintManager manager = tintManager;
        final ColorStateList tintList;
        // A null manager just means there is no resource tint.
        if (manager != null) {
            final Context context = view.getContext();
            synchronized (manager) {
                tintList = manager.cache.getTintList(context, resId);
            }
        } else {
            tintList = null;
        }
        setInternalBackgroundTint(tintList);
        applySupportBackgroundTint();
    }

    /**
     * A null list removes the resource tint object entirely, so applySupportBackgroundTint skips
     * its platform-tint check and uses backgroundTintInfo alone.
     */
    public final void setInternalBackgroundTint(ColorStateList tintList) {
        if (tintList != null) {
            if (supportBackgroundTint == null) {
                supportBackgroundTint = new TintInfo();
            }
            supportBackgroundTint.tintList = tintList;
            supportBackgroundTint.hasTintList = true;
        } else {
            supportBackgroundTint = null;
        }
        applySupportBackgroundTint();
    }

    /**
     * hasTintList is set even for a null list, so a null list still counts as explicitly set.
     */
    public final void setBackgroundTintList(ColorStateList tintList) {
        if (backgroundTintInfo == null) {
            backgroundTintInfo = new TintInfo();
        }
        backgroundTintInfo.tintList = tintList;
        backgroundTintInfo.hasTintList = true;

        applySupportBackgroundTint();
    }

    public final void setBackgroundTintMode(PorterDuff.Mode tintMode) {
        if (backgroundTintInfo == null) {
            backgroundTintInfo = new TintInfo();
        }
        backgroundTintInfo.tintMode = tintMode;
        backgroundTintInfo.hasTintMode = true;

        applySupportBackgroundTint();
    }
}
