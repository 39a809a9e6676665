/*
 * A RecyclerView whose awakenScrollBars returns false without waking the scrollbars while layout
 * is being computed, and otherwise defers to RecyclerView.
 */
package com.prilanix.batterymeter.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public final class FadingScrollbarRecyclerView extends RecyclerView {
    public FadingScrollbarRecyclerView(Context context) {
        this(context, null, 6);
    }

    public FadingScrollbarRecyclerView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 4);
    }

    public FadingScrollbarRecyclerView(Context context, AttributeSet attributeSet, int defaultsMask) {
        // Bit 2 of the mask stands for a missing attribute set.
        super(context, (defaultsMask & 2) != 0 ? null : attributeSet, 0);
    }

    @Override
    public final boolean awakenScrollBars(int startDelay, boolean invalidate) {
        // Returning false reports that no scrollbar fade was started during the layout pass.
        if (isComputingLayout()) {
            return false;
        }
        return super.awakenScrollBars(startDelay, invalidate);
    }
}
