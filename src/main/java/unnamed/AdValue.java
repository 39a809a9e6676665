/*
 * Immutable value holding an amount in micros, a precision type and a currency code, with
 * value-based equality, hashing and a readable string form.
 */
package unnamed;

public final class AdValue {

    public final long valueMicros;
    public final int precisionType;
    public final String currencyCode;

    public AdValue(int precisionType, long valueMicros, String currencyCode) {
        // A zero precision type is rejected: throwing null raises a NullPointerException before
        // any field is set.
        if (precisionType == 0) {
            throw null;
        }
        this.precisionType = precisionType;
        this.valueMicros = valueMicros;
        this.currencyCode = currencyCode;
    }

    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AdValue)) return false;

        AdValue that = (AdValue) o;
        // currencyCode is dereferenced here, so an instance whose code is null throws when
        // compared with another instance of the same type.
        return precisionType == that.precisionType && valueMicros == that.valueMicros && currencyCode.equals(that.currencyCode);
    }

    public final int hashCode() {
        int result = EnumOrdinals.ordinalOf(precisionType) * 31;
        result = LongHashing.mix(result, valueMicros, 31);
        return currencyCode.hashCode() + result;
    }

    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("AdValue(precisionType=");
        builder.append(PrecisionTypes.nameOf(precisionType));
        builder.append(", valueMicros=");
        builder.append(valueMicros);
        return StringBuilders.concat(builder, ", currencyCode=", currencyCode, ")");
    }
}
