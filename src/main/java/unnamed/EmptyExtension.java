/*
 * Declares a final Extension subclass with no members of its own, so all behaviour comes from
 * Extension.
 */
package unnamed;

public final class EmptyExtension extends Extension
{
}
