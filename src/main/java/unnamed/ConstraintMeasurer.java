/*
 * Measures constraint-layout widgets through one shared Measure object. measureWidget loads a
 * widget's behaviours and current size into it, hands it to the measurer, then copies the measured
 * size and baseline back into the widget. measureLayout sizes a container and reruns the layout
 * update, and collectMatchConstraints gathers the children that are stretched by constraints. The
 * Measure is reused on every call, so its results hold only until the next measureWidget call.
 */
package unnamed;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;

public final class ConstraintMeasurer {
    public final WidgetContainer layout;
    public final ArrayList<LayoutWidget> matchConstraintWidgets = new ArrayList<>();
    public final Measure measure = new Measure();

    /**
     * The behaviours, dimensions and layoutPass are filled in before measuring; the measured
     * fields and measureCompleted are read back afterward.
     */
    public static final class Measure {
        public LayoutWidget.DimensionBehaviour horizontalBehavior;
        public int horizontalDimension;
        public int layoutPass;
        public boolean measureCompleted;
        public boolean measuredHasBaseline;
        public int measuredBaseline;
        public int measuredHeight;
        public int measuredWidth;
        public LayoutWidget.DimensionBehaviour verticalBehavior;
        public int verticalDimension;
    }

    public interface Measurer {
    }

    public ConstraintMeasurer(WidgetContainer layout) {
        this.layout = layout;
    }

    public final boolean measureWidget(int layoutPass, Measurer measurer, LayoutWidget widget) {
        LayoutWidget.DimensionBehaviour[] behaviours = widget.dimensionBehaviours;
        int[] matchModes = widget.matchConstraintModes;
        Measure measure = this.measure;
        measure.horizontalBehavior = behaviours[0];
        measure.verticalBehavior = behaviours[1];
        measure.horizontalDimension = widget.getWidth();
        measure.verticalDimension = widget.getHeight();
        measure.measureCompleted = false;
        measure.layoutPass = layoutPass;
        LayoutWidget.DimensionBehaviour matchConstraint = LayoutWidget.DimensionBehaviour.MATCH_CONSTRAINT;
        boolean horizontalMatch = measure.horizontalBehavior == matchConstraint;
        boolean verticalMatch = measure.verticalBehavior == matchConstraint;
        // A ratio counts only on a MATCH_CONSTRAINT side whose dimensionRatio is positive.
        boolean horizontalRatio = horizontalMatch && widget.dimensionRatio > 0.0f;
        boolean verticalRatio = verticalMatch && widget.dimensionRatio > 0.0f;
        // Such a side with match mode 4 is reported as FIXED, so the measurer sees its current
        // size. For example, a horizontal MATCH_CONSTRAINT widget with ratio 1.5 and matchModes[0]
        // of 4 is measured as FIXED at getWidth().
        if (horizontalRatio && matchModes[0] == 4) {
            measure.horizontalBehavior = LayoutWidget.DimensionBehaviour.FIXED;
        }
        if (verticalRatio && matchModes[1] == 4) {
            measure.verticalBehavior = LayoutWidget.DimensionBehaviour.FIXED;
        }
        ((ConstraintLayout.b) measurer).b(widget, measure);
        widget.setWidth(measure.measuredWidth);
        widget.setHeight(measure.measuredHeight);
        widget.hasBaseline = measure.measuredHasBaseline;
        widget.setBaselineDistance(measure.measuredBaseline);
        // layoutPass is cleared so a stale pass number does not stay in the shared Measure.
        measure.layoutPass = 0;
        return measure.measureCompleted;
    }

    public final void measureLayout(WidgetContainer container, int optimizationLevel, int width, int height) {
        // Throws NullPointerException on a null container before any field changes.
        container.getClass();
        int minWidth = container.minWidth;
        int minHeight = container.minHeight;
        container.minWidth = 0;
        container.minHeight = 0;
        container.setWidth(width);
        container.setHeight(height);
        // The saved minimums are restored after the size is set, with negatives raised to 0: a
        // saved -5 becomes 0.
        if (minWidth < 0) {
            container.minWidth = 0;
        } else {
            container.minWidth = minWidth;
        }
        if (minHeight < 0) {
            container.minHeight = 0;
        } else {
            container.minHeight = minHeight;
        }
        this.layout.optimizationLevel = optimizationLevel;
        this.layout.updateLayout();
    }

    public final void collectMatchConstraints(WidgetContainer container) {
        ArrayList<LayoutWidget> widgets = this.matchConstraintWidgets;
        widgets.clear();
        int size = container.children.size();
        for (int index = 0; index < size; index++) {
            LayoutWidget widget = container.children.get(index);
            LayoutWidget.DimensionBehaviour[] behaviours = widget.dimensionBehaviours;
            // A child qualifies if either axis is MATCH_CONSTRAINT. The list is cleared first so
            // repeated calls do not duplicate entries, and the dependency graph is then marked
            // invalidated.
            if (behaviours[0] == LayoutWidget.DimensionBehaviour.MATCH_CONSTRAINT || behaviours[1] == LayoutWidget.DimensionBehaviour.MATCH_CONSTRAINT) {
                widgets.add(widget);
            }
        }
        container.dependencyGraph.invalidated = true;
    }
}
