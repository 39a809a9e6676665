/*
 * Maps a StateHolder to its value field; any other input throws ClassCastException.
 */
package unnamed;

public final class ValueExtractor implements MapFunction {
    @Override
    public final Object apply(Object p1) {
        StateHolder state = (StateHolder) p1;
        return state.value;
    }
}
