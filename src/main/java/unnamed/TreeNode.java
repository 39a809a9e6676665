/*
 * Tree node with a fixed index, a mutable lower bound, an optional parent link and a map that
 * starts empty; the constructor requires lower <= index.
 */
package unnamed;

import java.util.HashMap;

public final class TreeNode {
    
    public final int index;
    public int lower;
    public TreeNode parent;
    public final HashMap entries = new HashMap(0);
    
    public TreeNode(int lower, int index) {
        // A lower bound above index calls AssertUtils.fail; if that returns, throw null raises a
        // NullPointerException.
        if (lower > index) {
            AssertUtils.fail();
            throw null;
        }
        this.lower = lower;
        this.index = index;
        this.parent = null;
    }
    
    public final String toString() {
        // The text is built from the identity hash, not from the node's fields.
        int code = System.identityHashCode(this);
        int length = String.valueOf(code).length();
        StringBuilder s = new StringBuilder(length + 4);
        return LayoutInflaterHelper.concat(code, "Node", s);
    }
}
