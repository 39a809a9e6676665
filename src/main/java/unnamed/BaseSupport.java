/*
 * Abstract base that adds no members of its own to SupportBase.
 */
package unnamed;

public abstract class BaseSupport extends SupportBase {
}
