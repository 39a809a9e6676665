/*
 * Declares no members, so all its behaviour comes unchanged from BaseTemplate.
 */
package unnamed;

public final class PlaceholderSheet extends BaseTemplate {
}
