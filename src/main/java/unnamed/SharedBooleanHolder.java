/*
 * Holds a single static Boolean that stays null until something assigns it.
 */
package unnamed;

public final class SharedBooleanHolder {
    public static Boolean value;
}
