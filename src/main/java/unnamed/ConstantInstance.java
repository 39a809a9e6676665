/*
 * Serves two roles. Instances carry a kind that picks what get() reads and what toString() prints.
 * Three static helpers stand apart from that. resolveExpiry measures elapsed time since an anchor,
 * checked against a battery-dependent limit. hashStructure hashes a request config together with
 * its child names and kinds. checkDirectBuffer reports any buffer that is not direct.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

public final class ConstantInstance implements ConstantMarker, ConfigStore.Source, ValueSupplier
{
    public static ConstantInstance instance;
    public static final ConstantInstance NO_DECLARED_BRAND;
    public static final ConstantInstance KIND_1;
    public static final ConstantInstance KIND_2;
    public static final ConstantInstance KIND_3;
    public static final ConstantInstance KIND_4;
    public static final ConstantInstance KIND_9;
    public static final ConstantInstance KIND_10;
    public static final ConstantInstance KIND_12;

    /**
     * Only kinds 9 and 10 change get(), and only kind 0 changes toString(); any other kind takes
     * the default branches.
     */
    public final int kind;

    public ConstantInstance(final int kind) {
        this.kind = kind;
    }

    @Override
    public Object get() {
        // Each branch reads ValueRegistry.ENTRIES before its value, which makes sure that class is
        // initialized first. Kind 10 returns the provider's primary value and kind 9 returns the
        // delegate provider's result. Every other kind returns the secondary value.
        switch (this.kind) {
            default: {
                final List entries = ValueRegistry.ENTRIES;
                return (int)ValueStore.PROVIDER.get().secondaryValue();
            }
            case 10: {
                final List entries = ValueRegistry.ENTRIES;
                return (int)ValueStore.PROVIDER.get().primaryValue();
            }
            case 9: {
                final List entries = ValueRegistry.ENTRIES;
                return ((ValueProvider)ValueHolder.INSTANCE.delegate.value).get();
            }
        }
    }

    @Override
    public String toString() {
        switch (this.kind) {
            default:
                return super.toString();
            case 0:
                return "NoDeclaredBrand";
        }
    }

    /**
     * If the primary clock now reads earlier than the anchor, elapsed time comes from the
     * secondary clock. Example: anchor primary 1000 and secondary 500, with now primary 900 and
     * secondary 800. Elapsed is then 300, and the new anchor keeps secondary 500 and sets primary
     * to 900 − 300 = 600.
     */
    public static ExpiryResult resolveExpiry(final AnchorSnapshot anchorSnapshot, final long primaryMs, final long secondaryMs, final BatteryState batteryState) {
        final long anchorPrimaryMs = anchorSnapshot.primaryTimeMs;
        final boolean wentBack = primaryMs < anchorPrimaryMs;
        long elapsedMs;
        if (wentBack) {
            elapsedMs = secondaryMs - anchorSnapshot.secondaryTimeMs;
        }
        else {
            elapsedMs = primaryMs - anchorPrimaryMs;
        }
        final boolean reset = anchorSnapshot.reset;
        final boolean changed = reset || wentBack;
        // Ordinal 0 allows 172,800,000 ms (2 days) and ordinal 1 allows 1,209,600,000 ms (14
        // days); any other ordinal throws.
        final int ordinal = batteryState.ordinal();
        long limitMs;
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new kotlin.NoWhenBranchMatchedException();
                return null;
            }
            limitMs = 1209600000L;
        }
        else {
            limitMs = 172800000L;
        }
        // A negative or over-limit elapsed time yields 0 with the flag set. It also builds a fresh
        // anchor from the current clocks, with index −1 and the reset flag set.
        if (elapsedMs < 0L || elapsedMs > limitMs) {
            return new ExpiryResult(0L, true, new AnchorSnapshot(secondaryMs, primaryMs, -1, true));
        }
        AnchorSnapshot updated;
        if (wentBack) {
            updated = new AnchorSnapshot(anchorSnapshot.secondaryTimeMs, primaryMs - elapsedMs, anchorSnapshot.index, true);
        }
        else {
            // When the primary clock moved forward, no replacement anchor is returned.
            updated = null;
        }

        // The flag is true when the anchor was already marked reset or the primary clock went
        // backwards.
        return new ExpiryResult(elapsedMs, changed ? true : false, updated);
    }

    /**
     * Combines the config name and the array contents, then the child names in order, then the
     * child kinds in order. A null child name or kind counts as 0. With no children both child
     * hashes stay 1, giving (hash·31 + 1)·31 + 1. A null array throws at the getClass call.
     */
    public static final int hashStructure(final RequestConfig requestConfig, final RequestConfig[] array) {
        array.getClass();
        int hash = requestConfig.getName().hashCode() * 31 + Arrays.hashCode(array);
        int namesHash = 1;
        int remaining = requestConfig.getElementCount();

        while (remaining > 0) {
            // remaining counts down from the element count, so index runs from 0 up to count − 1
            // in order.
            final int index = requestConfig.getElementCount() - remaining;
            --remaining;

            final RequestConfig child = requestConfig.getElement(index);
            final String name = child.getName();
            namesHash = namesHash * 31 + ((name != null) ? name.hashCode() : 0);
        }
        int kindsLeft = requestConfig.getElementCount();
        int kindsHash = 1;

        while (kindsLeft > 0) {
            final int index = requestConfig.getElementCount() - kindsLeft;
            --kindsLeft;

            final ElementKind kind = requestConfig.getElement(index).getKind();
            kindsHash = kindsHash * 31 + ((kind != null) ? kind.hashCode() : 0);
        }
        return (hash * 31 + namesHash) * 31 + kindsHash;
    }

    /**
     * A direct buffer passes silently; a heap buffer is handed to Log2.reportError with a fixed
     * message.
     */
    public static void checkDirectBuffer(final ByteBuffer byteBuffer) {
        if (!byteBuffer.isDirect()) {
            Log2.reportError("byteBuffer must be a direct ByteBuffer.");
        }
    }

    static {
        NO_DECLARED_BRAND = new ConstantInstance(0);
        KIND_1 = new ConstantInstance(1);
        KIND_2 = new ConstantInstance(2);
        KIND_3 = new ConstantInstance(3);
        KIND_4 = new ConstantInstance(4);

        KIND_9 = new ConstantInstance(9);
        KIND_10 = new ConstantInstance(10);
        KIND_12 = new ConstantInstance(12);
    }
}
