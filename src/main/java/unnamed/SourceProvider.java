package unnamed;

/**
 * Supplies a SourceInfo; implementations decide how it is obtained.
 */
public interface SourceProvider {
    SourceInfo getSource();
}
