/*
 * Four Integer slots that start as null, so an unset value can be told apart from zero.
 */
package unnamed;

public final class NullableIntHolder {
    public Integer first;
    public Integer second;
    public Integer third;
    public Integer fourth;
}
