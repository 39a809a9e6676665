/*
 * Abstract class that extends AbstractProxy and adds no members.
 */
package unnamed;

public abstract class ProxyBase extends AbstractProxy {
}
