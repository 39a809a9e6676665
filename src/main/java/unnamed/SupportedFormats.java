/*
 * Holds a three-element list of supported formats, built by FrozenList.fromArray once at class
 * load after checkElements checks the entries.
 */
package unnamed;

public abstract class SupportedFormats {
    public static final EmptyList2 FORMATS;

    static {
        Object[] formats = {ads_mobile_sdk.nx2.r, ads_mobile_sdk.nx2.n, ads_mobile_sdk.nx2.p};
        FrozenList.Defaults defaults = FrozenList.DEFAULTS;
        ProtoFieldNames.checkElements(3, formats);
        FORMATS = FrozenList.fromArray(3, formats);
    }
}
