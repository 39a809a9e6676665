/*
 * Value object pairing a network type with a mobile subtype. Either may be null, and equality is
 * checked against any ConnectionInfo through its getters.
 */
package unnamed;

public final class NetworkConnectionInfo extends ConnectionInfo {
    public final ConnectionInfo.Network networkType;
    public final ConnectionInfo.Subtype mobileSubtype;

    public NetworkConnectionInfo(ConnectionInfo.Network networkType, ConnectionInfo.Subtype mobileSubtype) {
        this.networkType = networkType;
        this.mobileSubtype = mobileSubtype;
    }

    @Override // unnamed.ConnectionInfo
    public final ConnectionInfo.Subtype getMobileSubtype() {
        return this.mobileSubtype;
    }

    @Override // unnamed.ConnectionInfo
    public final ConnectionInfo.Network getNetworkType() {
        return this.networkType;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // The other object is read through its getters, so any ConnectionInfo with equal values
        // counts as equal. A null field matches only a null value.
        if (o instanceof ConnectionInfo) {
            ConnectionInfo other = (ConnectionInfo) o;
            ConnectionInfo.Network type = this.networkType;
            if (type != null ? type.equals(other.getNetworkType()) : other.getNetworkType() == null) {
                ConnectionInfo.Subtype subtype = this.mobileSubtype;
                if (subtype != null ? subtype.equals(other.getMobileSubtype()) : other.getMobileSubtype() == null) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        ConnectionInfo.Network type = this.networkType;
        int hashCode = type == null ? 0 : type.hashCode();
        ConnectionInfo.Subtype subtype = this.mobileSubtype;
        // Mixes the two field hashes with the multiplier 1000003, and null fields count as 0. For
        // example, both null give (0 ^ 1000003) * 1000003 ^ 0, with int overflow wrapping.
        return ((hashCode ^ 1000003) * 1000003) ^ (subtype != null ? subtype.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "NetworkConnectionInfo{networkType=" + this.networkType + ", mobileSubtype=" + this.mobileSubtype + "}";
    }
}
