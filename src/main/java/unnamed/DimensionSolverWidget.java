/*
 * Dimension node whose axis follows its owner widget. On its first resolution it records the value
 * and notifies each dependent.
 */
package unnamed;

import java.util.ArrayList;

public class DimensionSolverWidget extends DimensionWidget {
    public int pendingSize;

    public DimensionSolverWidget(SolverWidget ownerWidget) {
        super(ownerWidget);
        if (ownerWidget instanceof HorizontalSolverWidget) {
            this.type = DimensionWidget.Type.HORIZONTAL_DIMENSION;
        } else {
            this.type = DimensionWidget.Type.VERTICAL_DIMENSION;
        }
    }

    @Override
    public final void resolve(int value) {
        // Only the first resolve counts; later values are ignored even if they differ.
        if (this.resolved) {
            return;
        }
        this.resolved = true;
        this.resolvedValue = value;
        ArrayList dependents = this.dependents;
        // Size is read once, so dependents added during notification are not visited in this pass.
        int size = dependents.size();
        int i = 0;
        while (i < size) {
            ResolutionListener targetNode = (ResolutionListener) dependents.get(i);
            i++;
            targetNode.onResolved(targetNode);
        }
    }
}
