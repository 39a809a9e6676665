/*
 * Provider that builds a new SessionController on every get. It pulls the installation id source,
 * repository owner and session config from their providers at that moment, not when the factory is
 * made.
 */
package unnamed;

public final class SessionFactory implements Provider2 {
    public final InstallationsProvider installationsProvider;
    public final RepositoryProvider repositoryProvider;
    public final ConfigProvider configProvider;

    public SessionFactory(InstallationsProvider installationsProvider, RepositoryProvider repositoryProvider, ConfigProvider configProvider) {
        this.installationsProvider = installationsProvider;
        this.repositoryProvider = repositoryProvider;
        this.configProvider = configProvider;
    }

    @Override
    public final Object get() {
        // Each get makes fresh helper objects, so controllers share at most what the three
        // providers return.
        BatteryUtils2 generator = new BatteryUtils2(7);
        DataSerializer serializer = new DataSerializer(10);
        InstallationIdSource fis = (InstallationIdSource) installationsProvider.get();
        RepositoryOwner repo = (RepositoryOwner) repositoryProvider.get();
        SessionConfig config = (SessionConfig) configProvider.get();

        return new SessionController(generator, serializer, fis, repo, config);
    }
}
