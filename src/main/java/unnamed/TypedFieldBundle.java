/*
 * Plain holder of four final values: an int id, a BufferOverflow, a ConfigStore and a Flow.
 */
package unnamed;

public final class TypedFieldBundle<T> {
    public final Flow<T> parser;
    public final int id;
    public final BufferOverflow type;
    public final ConfigStore extension;

    public TypedFieldBundle(int i, BufferOverflow bufferOverflow, ConfigStore configStore, Flow<T> flow) {
        // The Flow comes last in the constructor but is stored in parser.
        this.parser = flow;
        this.id = i;
        this.type = bufferOverflow;
        this.extension = configStore;
    }
}
