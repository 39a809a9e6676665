/*
 * Defers repository loading: each call to create asks the owner's repository to load from the
 * stored source and returns what that yields.
 */
package unnamed;

public final class ProviderFactory2 implements Repository.RepositoryCallback {
    public final RepositoryOwner owner;
    public final RepositorySource source;

    public ProviderFactory2(RepositoryOwner repositoryOwner, RepositorySource repositorySource) {
        this.owner = repositoryOwner;
        this.source = repositorySource;
    }

    @Override
    public final Object create() {
        return this.owner.repository.load(this.source);
    }
}
