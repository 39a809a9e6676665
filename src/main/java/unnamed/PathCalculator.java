/*
 * Walks chains of DimensionWidget anchors to find the extreme offsets reachable from a node. Both
 * methods recurse into each dependent that belongs to a different run, adding that dependent's
 * margin to the offset. When the node is the far anchor of its own run, they also cross the run by
 * its length to the opposite anchor. A node whose run is a HelperRun stops the walk and returns
 * the incoming offset.
 */
package unnamed;

import java.util.ArrayList;

public final class PathCalculator {
    public ArrayList<LayoutRun> nodes;
    public LayoutRun rootNode;

    /**
     * Finds the lowest offset reached. From a run's end it subtracts the run length: offset 100
     * with length 30 gives 70 at the start. It then also weighs 70 minus the start margin.
     */
    public static long getMinOffset(DimensionWidget node, long offset) {
        LayoutRun run = node.run;
        ArrayList dependents = node.dependents;
        if (run instanceof HelperRun) {
            return offset;
        }
        long result = offset;
        int size = dependents.size();
        for (int index = 0; index < size; index++) {
            Object obj = (LayoutDependency) dependents.get(index);
            if ((obj instanceof DimensionWidget) && ((DimensionWidget) obj).run != run) {
                DimensionWidget target = (DimensionWidget) obj;
                result = Math.min(result, getMinOffset(target, target.margin + offset));
            }
        }
        DimensionWidget end = run.end;
        DimensionWidget start = run.start;
        if (node == end) {
            long startOffset = offset - run.getLength();
            return Math.min(Math.min(result, getMinOffset(start, startOffset)), startOffset - start.margin);
        }
        return result;
    }

    /**
     * Mirrors getMinOffset. From a run's start it adds the run length and keeps the largest value,
     * also checking that end offset less the end margin.
     */
    public static long getMaxOffset(DimensionWidget node, long offset) {
        LayoutRun run = node.run;
        ArrayList dependents = node.dependents;
        if (run instanceof HelperRun) {
            return offset;
        }
        long result = offset;
        int size = dependents.size();
        for (int index = 0; index < size; index++) {
            Object obj = (LayoutDependency) dependents.get(index);
            if ((obj instanceof DimensionWidget) && ((DimensionWidget) obj).run != run) {
                DimensionWidget target = (DimensionWidget) obj;
                result = Math.max(result, getMaxOffset(target, target.margin + offset));
            }
        }
        DimensionWidget start = run.start;
        DimensionWidget end = run.end;
        if (node == start) {
            long endOffset = offset + run.getLength();
            return Math.max(Math.max(result, getMaxOffset(end, endOffset)), endOffset - end.margin);
        }
        return result;
    }
}
