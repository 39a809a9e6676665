/*
 * A layout guideline widget with a single anchor: top when orientation is 0 (horizontal) or left
 * when it is 1 (vertical). addToSolver ties that anchor to the parent by a begin offset, an end
 * offset or a percent, checked in that order. It can instead pin the anchor to a fixed value set
 * through setAnchorMargin. updateFromSolver then reads the solved position back into x or y and
 * stretches the guideline across the parent.
 */
package unnamed;

import java.util.ArrayList;

public final class Guideline2 extends ConstraintWidget {
    /**
     * −1 means unset, as it does for guidelineBegin and guidelineEnd from the constructor.
     */
    public float guidelinePercent = -1.0f;
    /**
     * Set by setAnchorMargin and cleared by addToSolver once the pinned value has been applied.
     */
    public boolean pendingUpdate;
    public int guidelineBegin;
    public int guidelineEnd;
    public ConstraintAnchor anchor;
    public int orientation;

    /**
     * The next addToSolver then pins the guideline at this value instead of using begin, end or
     * percent, provided the anchor reports a final value.
     */
    public void setAnchorMargin(final int margin) {
        this.anchor.setFinalValue(margin);
        this.pendingUpdate = true;
    }

    public void setOrientation(final int orientation) {
        // An unchanged orientation returns early. Otherwise the anchor lists are rebuilt so the
        // single anchor fills mAnchors and every slot of mListAnchors.
        if (this.orientation != orientation) {
            this.orientation = orientation;
            final ArrayList<ConstraintAnchor> anchors = this.mAnchors;
            anchors.clear();
            ConstraintAnchor selected;
            if (this.orientation == 1) {
                selected = this.mLeft;
            }
            else {
                selected = this.mTop;
            }
            this.anchor = selected;
            anchors.add(selected);
            for (int length = this.mListAnchors.length, i = 0; i < length; ++i) {
                this.mListAnchors[i] = this.anchor;
            }
        }
    }

    @Override
    public boolean allowedInBarrier() {
        return true;
    }

    @Override
    public ConstraintAnchor getAnchor(final ConstraintAnchor.Type type) {
        switch (type.ordinal()) {
            case 2:
            case 4: {
                // Top and bottom belong to a horizontal guideline.
                if (this.orientation == 0) {
                    return this.anchor;
                }
                return null;
            }
            case 1:
            case 3: {
                // Left and right belong to a vertical guideline.
                if (this.orientation == 1) {
                    return this.anchor;
                }
                return null;
            }
            default: {
                return null;
            }
        }
    }

    @Override
    public final boolean A() {
        return this.pendingUpdate;
    }

    @Override
    public final boolean B() {
        return this.pendingUpdate;
    }

    @Override
    public final void addToSolver(final LinearSystem linearSystem, final boolean optimize) {
        // A null parent adds no constraints; a parent that is not a ConstraintWidgetContainer
        // would fail the cast.
        final ConstraintWidgetContainer constraintWidgetContainer = (ConstraintWidgetContainer) this.mParent;
        if (constraintWidgetContainer == null) {
            return;
        }
        final ConstraintAnchor left = constraintWidgetContainer.getAnchor(ConstraintAnchor.Type.LEFT);
        final ConstraintAnchor right = constraintWidgetContainer.getAnchor(ConstraintAnchor.Type.RIGHT);
        final ConstraintWidget parent = this.mParent;
        // A vertical guideline checks the parent's horizontal behaviour (index 0); a horizontal
        // one switches to index 1 below. constraintAnchor is the far edge (right or bottom) and
        // constraintAnchor2 is the near edge (left or top).
        boolean wrapContent = parent != null && parent.mListDimensionBehaviors[0] == DimensionBehaviour.WRAP_CONTENT;
        ConstraintAnchor constraintAnchor = right;
        ConstraintAnchor constraintAnchor2 = left;
        if (this.orientation == 0) {
            final ConstraintAnchor top = constraintWidgetContainer.getAnchor(ConstraintAnchor.Type.TOP);
            final ConstraintAnchor bottom = constraintWidgetContainer.getAnchor(ConstraintAnchor.Type.BOTTOM);
            final ConstraintWidget verticalParent = this.mParent;
            wrapContent = verticalParent != null && verticalParent.mListDimensionBehaviors[1] == DimensionBehaviour.WRAP_CONTENT;
            constraintAnchor = bottom;
            constraintAnchor2 = top;
        }
        // With a pinned value, the guideline is set equal to it. Under wrap content the parent's
        // far edge is kept at or beyond the guideline, and for an end guideline the guideline also
        // stays at or beyond the near edge. The offset rules are then skipped. If the anchor has
        // no final value, the flag stays set and the normal rules run.
        if (this.pendingUpdate) {
            if (this.anchor.mHasFinalValue) {
                final SolverVariable guideVariable = linearSystem.createObjectVariable(this.anchor);
                linearSystem.addEquality(guideVariable, this.anchor.getFinalValue());
                if (this.guidelineBegin != -1) {
                    if (wrapContent) {
                        linearSystem.addGreaterThan(linearSystem.createObjectVariable(constraintAnchor), guideVariable, 0, 5);
                    }
                }
                else if (this.guidelineEnd != -1 && wrapContent) {
                    final SolverVariable endVariable = linearSystem.createObjectVariable(constraintAnchor);
                    linearSystem.addGreaterThan(guideVariable, linearSystem.createObjectVariable(constraintAnchor2), 0, 5);
                    linearSystem.addGreaterThan(endVariable, guideVariable, 0, 5);
                }
                this.pendingUpdate = false;
                return;
            }
        }
        if (this.guidelineBegin != -1) {
            final SolverVariable guideVariable = linearSystem.createObjectVariable(this.anchor);
            // The guideline equals the near edge plus the begin offset; with begin 40 and a near
            // edge at 0 it sits at 40.
            linearSystem.addEquality(guideVariable, linearSystem.createObjectVariable(constraintAnchor2), this.guidelineBegin, 8);
            if (wrapContent) {
                linearSystem.addGreaterThan(linearSystem.createObjectVariable(constraintAnchor), guideVariable, 0, 5);
            }
        }
        else if (this.guidelineEnd != -1) {
            final SolverVariable guideVariable = linearSystem.createObjectVariable(this.anchor);
            final SolverVariable endVariable = linearSystem.createObjectVariable(constraintAnchor);
            // The guideline equals the far edge minus the end offset; with the far edge at 300 and
            // end 50 it sits at 250.
            linearSystem.addEquality(guideVariable, endVariable, -this.guidelineEnd, 8);
            if (wrapContent) {
                linearSystem.addGreaterThan(guideVariable, linearSystem.createObjectVariable(constraintAnchor2), 0, 5);
                linearSystem.addGreaterThan(endVariable, guideVariable, 0, 5);
            }
        }
        else if (this.guidelinePercent != -1.0f) {
            final SolverVariable guideVariable = linearSystem.createObjectVariable(this.anchor);
            final SolverVariable endVariable = linearSystem.createObjectVariable(constraintAnchor);
            final float guidelinePercent = this.guidelinePercent;
            // The row pairs coefficient −1 on the guideline with the percent on the far edge. As a
            // zero row this gives guide = percent × far edge, so 0.25 with a far edge at 400
            // yields 100.
            final ArrayRow row = linearSystem.createRow();
            row.variables.put(guideVariable, -1.0f);
            row.variables.put(endVariable, guidelinePercent);
            linearSystem.addConstraint(row);
        }
    }

    @Override
    public final void updateFromSolver(final LinearSystem linearSystem, final boolean optimize) {
        if (this.mParent == null) {
            return;
        }
        final ConstraintAnchor anchor = this.anchor;
        linearSystem.getClass();
        // getObjectVariableValue is static; the getClass call above only forces a null check on
        // linearSystem.
        final int value = LinearSystem.getObjectVariableValue(anchor);
        // A vertical guideline takes the solved value as x with zero width and the parent's
        // height. A horizontal one takes it as y with zero height and the parent's width.
        if (this.orientation == 1) {
            this.mX = value;
            this.mY = 0;
            this.setHeight(this.mParent.getHeight());
            this.setWidth(0);
        }
        else {
            this.mX = 0;
            this.mY = value;
            this.setWidth(this.mParent.getWidth());
            this.setHeight(0);
        }
    }

    public Guideline2() {
        this.guidelineBegin = -1;
        this.guidelineEnd = -1;
        // New guidelines start horizontal, anchored on top, with the anchor filling every anchor
        // list.
        this.anchor = this.mTop;
        this.orientation = 0;
        this.mAnchors.clear();
        this.mAnchors.add(this.anchor);
        for (int length = this.mListAnchors.length, i = 0; i < length; ++i) {
            this.mListAnchors[i] = this.anchor;
        }
    }
}
