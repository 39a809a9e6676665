/*
 * Lets callers check for and fetch a provider by service class.
 */
package unnamed;

public interface ProviderRegistry {
    boolean hasProvider(Class serviceClass);
    ServiceProvider getProvider(Class serviceClass);
}
