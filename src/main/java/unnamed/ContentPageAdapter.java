/*
 * Concrete message builder that only forwards its message to the base constructor.
 */
package unnamed;

public final class ContentPageAdapter extends MessageBuilderBase implements BuilderMarker {
    public ContentPageAdapter(GeneratedMessageBase message) {
        super(message);
    }
}
