/*
 * Exposes one shared DefaultFactory, built with argument 1, as an interface constant.
 */
package unnamed;

public interface Defaults {
    DefaultFactory DEFAULT_FACTORY = new DefaultFactory(1);
}
