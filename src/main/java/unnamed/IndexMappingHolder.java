/*
 * Builds a static int table sized by EnumValues.of(2), setting its first two slots to 1 and 2.
 */
package unnamed;

public abstract class IndexMappingHolder {

	public static final int[] indexMap;

	static {
		int[] x = new int[EnumValues.of(2).length];
		try {
			x[0] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			x[1] = 2;
		} catch (NoSuchFieldError e) {
		}
		indexMap = x;
	}
}
