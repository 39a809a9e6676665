/*
 * Abstract map base; each of the two constructors passes zero to the parent class.
 */
package unnamed;

public abstract class BoundedMap<K, V> extends AbstractMapBase<K, V> {
    public BoundedMap() {
        super(0);
    }

    public BoundedMap(int i) {
        super(0);
    }
}
