/*
 * Wraps a map by passing it to the Logger5 constructor and adds no behaviour.
 */
package unnamed;

import java.util.Map;

public final class StringMapHolder extends Logger5 {
    public StringMapHolder(Map map) {
        super(map);
    }
}
