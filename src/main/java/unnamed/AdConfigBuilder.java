/*
 * Wraps an AdConfig message held by GeneratedBuilder and offers setters and clearers that each
 * call ensureMutable and then pass the cast message to a static AdConfig method. Each method's
 * name need not match the AdConfig method it calls, so read the call itself.
 */
package unnamed;

public final class AdConfigBuilder extends GeneratedBuilder {
    public AdConfigBuilder() {
        super(null);
        // Not meant to be used; always fails.
        throw null;
    }

    public AdConfigBuilder(LiteMessage liteMessage) {
        super(liteMessage);
    }

    public final void clearName() {
        ensureMutable();
        AdConfig.clearName((AdConfig) this.message);
    }

    public final void setName(String str) {
        ensureMutable();
        // The string is handed to AdConfig.setAppVersion.
        AdConfig.setAppVersion((AdConfig) this.message, str);
    }

    public final void setSecondInt(int i) {
        ensureMutable();
        AdConfig.setRetryCount((AdConfig) this.message, i);
    }

    public final void clearFirst() {
        ensureMutable();
        // Takes no value: AdConfig.setSchemaVersion is called with the message alone.
        AdConfig.setSchemaVersion((AdConfig) this.message);
    }

    public final void setFirstInt(int i) {
        ensureMutable();
        AdConfig.setSessionCount((AdConfig) this.message, i);
    }

    public final void setLongValue(long j) {
        ensureMutable();
        AdConfig.setLastSeenTime((AdConfig) this.message, j);
    }
}
