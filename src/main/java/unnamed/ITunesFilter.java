/*
 * Accepts a vr1 only when its b equals a fixed string and its c is empty; other argument types
 * throw ClassCastException.
 */
package unnamed;

public final class ITunesFilter implements hv2 {
    @Override
    public final boolean apply(Object data) {
        boolean condition = false;
        vr1 entry = (vr1) data;
        if (entry.b.equals("com.apple.iTunes") && entry.c.equals("")) {
            condition = true;
        }
        return condition;
    }
}
