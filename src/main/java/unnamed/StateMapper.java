/*
 * Function that, for each input, builds a tu6 from source and repository, wraps it in a new dt6,
 * sets state.a to true and returns the wrapper. The input must be a String or the cast throws.
 */
package unnamed;

import java.util.function.Function;

public final class StateMapper implements Function {
    public final sl6 source;
    public final ct6 repository;
    public final lu6 state;

    public StateMapper(sl6 source, ct6 repository, lu6 state) {
        this.source = source;
        this.repository = repository;
        this.state = state;
    }

    @Override
    public final Object apply(Object nameObj) {
        String name = (String) nameObj;
        tu6 adapter = new tu6(source, repository);
        dt6 wrapper = new dt6(adapter);
        state.a = true;
        return wrapper;
    }
}
