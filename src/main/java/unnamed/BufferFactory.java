/*
 * Each create call returns a new Buffer2; the constructor hands bufferSize to Logger5.
 */
package unnamed;

public final class BufferFactory extends Logger5 {

    @Override
    public Object create() {
        return new Buffer2();
    }

    public BufferFactory(int bufferSize) {
        super(bufferSize);
    }
}
