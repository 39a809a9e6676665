/*
 * Tracks charging and discharging sessions from anchors kept in BatteryPrefs, and also carries
 * unrelated static helpers plus small implementations of several interfaces whose behavior is
 * picked by kind. getBatteryState and getBatteryInfo try getChargeInfo before getDischargeInfo.
 * Each of those reads its anchor, has ElapsedCalculator measure it against the monotonic and wall
 * clocks, stores any corrected anchor back and builds a snapshot with a formatted label.
 * saveChargeAnchor and saveDischargeAnchor create those anchors or fill in a missing start level.
 * The battery methods lock on the instance, so they only exclude each other for calls through the
 * same object, while the stored anchors are shared.
 */
package unnamed;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.prilanix.batterymeter.R;

import java.util.ArrayList;
import java.util.List;

public final class BatteryStateProvider implements ObjectFunction, ObjectSource, ExtractionOutput, PayloadTransformer {
    /**
     * Shared instances that differ only in kind; provide() gives kinds 11 and 13 their own
     * branches and sends every other kind, such as 1, 3, 4 and 14, to the primary flag.
     */
    public static final BatteryStateProvider KIND_1 = new BatteryStateProvider(1);
    public static final MarkerSymbol NO_VALUE_MARKER = new MarkerSymbol(1, "NO_VALUE");
    public static final BatteryStateProvider KIND_3 = new BatteryStateProvider(3);
    public static final BatteryStateProvider KIND_4 = new BatteryStateProvider(4);
    public static final BatteryStateProvider KIND_11 = new BatteryStateProvider(11);
    public static final BatteryStateProvider KIND_13 = new BatteryStateProvider(13);
    public static final BatteryStateProvider KIND_14 = new BatteryStateProvider(14);
    /**
     * Read only by provide(), which switches on it; the other methods ignore it.
     */
    public final int kind;

    public BatteryStateProvider(int kind) { this.kind = kind; }

    /**
     * Does nothing, as does setSeekIndex; the only output this object gives out is the fresh
     * DiscardingTrackSink from openOutput.
     */
    @Override
    public void endTracks() {
    }
    /**
     * Returns the current battery state, or null when neither a charging nor a discharging
     * session is known.
     */
    public synchronized BatteryState getBatteryState() {
        // Charging is checked first, so if both anchors are stored the result is CHARGING; each
        // check may also rewrite its stored anchor as a side effect.
        if ((getChargeInfo()) != null) {
            return BatteryState.CHARGING;
        }
        else {
            if ((getDischargeInfo()) != null) {
                return BatteryState.DISCHARGING;
            }
        }
        return null;
    }
    /**
     * Returns detailed battery info including time elapsed, as a single {@link BatteryInfo}.
     */
    public BatteryInfo getBatteryInfo() {
        // The inner calls are synchronized on the same object; Java monitors are reentrant, so
        // holding the lock here and taking it again inside them does not block.
        synchronized(this) {
            BatteryInfo info = null;
            ChargingSnapshot charge = getChargeInfo();
            if (charge != null) {
                info = new BatteryInfo(BatteryState.CHARGING, charge.elapsedMs, charge.label, charge.approximate, charge.startedAtWallMs, charge.startLevel);
            } else {
                // Discharge is consulted only when there is no charging snapshot; when both are
                // null the method returns null.
                DischargingSnapshot discharge = getDischargeInfo();
                if (discharge != null) {
                    info = new BatteryInfo(BatteryState.DISCHARGING, discharge.elapsedMs, discharge.label, discharge.approximate, discharge.startedAtWallMs, discharge.startLevel);
                }
            }
            return info;
        }
    }
    /**
     * Returns elapsed info when the device is charging, or null if not currently charging.
     */
    public synchronized ChargingSnapshot getChargeInfo() {
        // Stays null when no charge anchor is stored, which makes the method return null below
        // without reading the clocks.
        ElapsedTime result = null;
        BatteryAnchor anchor = BatteryPrefs.getChargeAnchor();
        if (anchor != null) {
            // Both clocks are read at call time and passed with the anchor, so the calculation has
            // the monotonic elapsedRealtime and the wall time of the same moment.
            result = ElapsedCalculator.compute(anchor, SystemClock.elapsedRealtime(), System.currentTimeMillis(), BatteryState.CHARGING);
            // A corrected anchor from the calculation is stored, so later calls and the re-read
            // below start from it.
            if (result.updatedAnchor != null) {
                BatteryPrefs.setChargeAnchor(result.updatedAnchor);
            }
        }
        if (result == null) {
            return null;
        }
        // The anchor is read again so startedAtWallMs and startLevel reflect any anchor just
        // written; if it is gone by now, no snapshot is made.
        BatteryAnchor refreshed = BatteryPrefs.getChargeAnchor();
        if (refreshed == null) {
            return null;
        }
        long elapsedMs = result.elapsedMs;
        String label = formatDuration(result);
        boolean approximate = result.approximate;
        long startedAtWallMs = refreshed.wallMs;
        int startLevel = refreshed.startLevel;
        // A negative stored level means none was recorded and becomes null; for example -1 yields
        // null while 57 is boxed to 57.
        final ChargingSnapshot snapshot = new ChargingSnapshot(elapsedMs, label, approximate, startedAtWallMs, startLevel >= 0 ? startLevel : null);
        return snapshot;
    }
    /**
     * Returns elapsed info when the device is discharging, or null if not currently discharging.
     */
    public synchronized DischargingSnapshot getDischargeInfo() {
        // Same steps as getChargeInfo, but on the discharge anchor and with
        // BatteryState.DISCHARGING.
        ElapsedTime result = null;
        BatteryAnchor anchor = BatteryPrefs.getDischargeAnchor();
        if (anchor != null) {
            result = ElapsedCalculator.compute(anchor, SystemClock.elapsedRealtime(), System.currentTimeMillis(), BatteryState.DISCHARGING);
            if (result.updatedAnchor != null) {
                BatteryPrefs.setDischargeAnchor(result.updatedAnchor);
            }
        }
        if (result == null) {
            return null;
        }
        BatteryAnchor refreshed = BatteryPrefs.getDischargeAnchor();
        if (refreshed == null) {
            return null;
        }
        long elapsedMs = result.elapsedMs;
        String label = formatDuration(result);
        boolean approximate = result.approximate;
        long startedAtWallMs = refreshed.wallMs;
        int startLevel = refreshed.startLevel;
        final DischargingSnapshot snapshot = new DischargingSnapshot(elapsedMs, label, approximate, startedAtWallMs, startLevel >= 0 ? startLevel : null);
        return snapshot;
    }
    /**
     * Records the start of a charging session. Writes a new approximate anchor when none is
     * stored; otherwise only fills in the start level if the stored anchor lacks one.
     *
     * @param startMs        Wall-clock time (System.currentTimeMillis) when charging started.
     * @param startLevel     Battery level at the moment charging started.
     * @param startElapsedMs SystemClock.elapsedRealtime() at the same moment.
     */
    public synchronized void saveChargeAnchor(long startMs, int startLevel, long startElapsedMs) {
        // An existing anchor keeps its times, so repeated calls during one session do not move the
        // start; only a missing anchor gets all four values written.
        BatteryAnchor existing = BatteryPrefs.getChargeAnchor();
        if (existing == null) {
            SharedPreferences prefs = BatteryPrefs.prefs;
            // Without initialized preferences nothing is written; the method ends by throwing
            // instead.
            if (prefs == null) {
                RuntimeChecks.uninitializedProperty("mPref");
                throw null;
            }
            // One editor writes all four keys together; a new anchor is always marked approximate,
            // and startMs goes to the wall key while startElapsedMs goes to the monotonic key.
            prefs.edit().putLong("charge_anchor_wall_ms", startMs).putLong("charge_anchor_mono_ms", startElapsedMs).putInt("charge_anchor_start_level", startLevel).putBoolean("charge_anchor_approximate", true).apply();
        }
        else {
            int existingLevel = existing.startLevel;
            // Fills in a level only when the stored one is negative: a stored -1 and startLevel 80
            // give an anchor with 80, while a stored 60 stays 60.
            if (existingLevel < 0) {
                BatteryPrefs.setChargeAnchor(BatteryAnchor.withStartLevel(existing, startLevel));
            }
        }
    }
    /**
     * Records the start of a discharge session. Writes a new approximate anchor when none is
     * stored; otherwise only fills in the start level if the stored anchor lacks one.
     *
     * @param startMs        Wall-clock time (System.currentTimeMillis) when discharging started.
     * @param startLevel     Battery level at the moment discharging started.
     * @param startElapsedMs SystemClock.elapsedRealtime() at the same moment.
     */
    public synchronized void saveDischargeAnchor(long startMs, int startLevel, long startElapsedMs) {
        // Mirrors saveChargeAnchor on the discharge keys and anchor.
        BatteryAnchor existing = BatteryPrefs.getDischargeAnchor();
        if (existing == null) {
            SharedPreferences prefs = BatteryPrefs.prefs;
            if (prefs == null) {
                RuntimeChecks.uninitializedProperty("mPref");
                throw null;
            }
            prefs.edit().putLong("discharge_anchor_wall_ms", startMs).putLong("discharge_anchor_mono_ms", startElapsedMs).putInt("discharge_anchor_start_level", startLevel).putBoolean("discharge_anchor_approximate", true).apply();
        }
        else {
            int existingLevel = existing.startLevel;
            if (existingLevel < 0) {
                BatteryPrefs.setDischargeAnchor(BatteryAnchor.withStartLevel(existing, startLevel));
            }
        }
    }
    /**
     * Maps 0 to 1, 1 to 2 and 2 to 3; any other input, such as 7 or -1, also falls back to 2.
     */
    public static int toSourceType(int type) {
        int result;
        switch (type) {
            case 0: {
                result = 1;
                return result;
            }
            case 1: {
                result = 2;
                return result;
            }
            case 2: {
                result = 3;
                return result;
            }
        }
        result = 2;
        return result;
    }
    @Override
    public Object apply(Object obj) {
        // An argument that is not a ValueHolder fails here with ClassCastException.
        final ValueHolder holder = (ValueHolder) obj;
        return holder.getValue();
    }
    @Override
    public Object provide() {
        // Each call reads the flag again; nothing is cached here.
        switch (kind) {
            case 11: {
                List flags = FlagRegistry.FLAGS;
                return ConfigFlags.SUPPLIER.get().readValue();
            }
            case 13: {
                List flags = FlagRegistry.FLAGS;
                return ((SecondaryConfig) SecondaryFlags.INSTANCE.delegate.value).readFlag();
            }
            default: {
                List flags = FlagRegistry.FLAGS;
                return ((PrimaryConfig) PrimaryFlags.INSTANCE.delegate.value).readFlag();
            }
        }
    }
    @Override
    public Object createInstance() {
        return new InstanceHolder();
    }
    @Override
    public TrackSink openOutput(int pageSize, int maximumResultSize) {
        // pageSize and maximumResultSize are ignored; every call gets a new sink.
        return new DiscardingTrackSink();
    }
    @Override
    public void setSeekIndex(SeekIndex source) {
    }

    public static final void releasePoolingContainer(View view) {
        // The views come lazily from a DescendantViewsBlock started at view and are stepped
        // through a SequenceIterator.
        SuspendBlock block = new DescendantViewsBlock(view, null);
        SequenceIterator iterator = new SequenceIterator<>();
        // The iterator is passed as both arguments of create, and the step this returns is stored
        // on the iterator before the loop first calls hasNext.
        iterator.nextStep = block.create(iterator, iterator);
        while (iterator.hasNext()) {
            View child = (View) iterator.next();
            PoolingContainerListenerHolder holder = (PoolingContainerListenerHolder) child.getTag(R.id.pooling_container_listener_holder_tag);
            // A view without a holder gets an empty one attached, so its loop below runs zero
            // times and later lookups find that same holder.
            if (holder == null) {
                holder = new PoolingContainerListenerHolder();
                child.setTag(R.id.pooling_container_listener_holder_tag, holder);
            }
            ArrayList<PoolingContainerListener> listeners = holder.listeners;
            // Listeners are notified from the last registered to the first.
            for (int index = ListUtils.lastIndex(listeners); -1 < index; index--) {
                listeners.get(index).onRelease();
            }
        }
    }

    public static CornerStyle createCornerStyle(int type) {
        // Only type 1 yields a CutCornerStyle(2); 0 and every other value, such as 5, give a
        // RoundCornerStyle.
        if (type != 0) {
            if (type != 1) {
                return new RoundCornerStyle();
            }
            return new CutCornerStyle(2);
        }
        return new RoundCornerStyle();
    }

    public static final Binding createBinding(BindingSource source, BindingScope scope, Factory factory, Factory override) {
        // A null override is replaced by a SourceFactory over source, while factory is always
        // passed on unchanged.
        Factory resolved = override == null ? new SourceFactory(0, source) : override;
        return new Binding<>(scope, factory, resolved, new IndexedAction(1));
    }

    public static final DataFlow fuse(StateDataFlow flow, ExecutionContext context, int capacity, OverflowPolicy overflow) {
        // Since && binds tighter than ||, flow is returned as is only when capacity is 0 or -3 and
        // overflow is SUSPEND; capacity 64 with SUSPEND, or capacity 0 with another policy, gets
        // wrapped in a BufferedDataFlow.
        if (capacity != 0 && capacity != -3 || overflow != OverflowPolicy.SUSPEND) {
            return new BufferedDataFlow<>(capacity, overflow, context, flow);
        }
        return flow;
    }

    public static final String hexAddress(Object value) {
        // Uses the identity hash, not an overridden hashCode, in lowercase hex: an identity hash
        // of 255 gives "ff", and null gives "0".
        return Integer.toHexString(System.identityHashCode(value));
    }

    /** Formats the elapsed minutes; approximate values of a minute or more get a "~" prefix. */
    public static String formatDuration(ElapsedTime result) {
        long elapsedMs = result.elapsedMs;
        // Integer division drops partial minutes: 59,999 ms gives 0 and an empty label, while
        // 150,000 ms gives 2 minutes.
        long minutes = elapsedMs / 60000L;
        String label;
        if (minutes < 1L) {
            label = "";
        } else {
            label = SharedHelpers.formatMinutes((int) minutes);
        }
        // The tilde needs a full minute, so an approximate 30,000 ms stays empty while an
        // approximate 150,000 ms becomes "~" followed by the label for 2 minutes.
        if (result.approximate && elapsedMs >= 60000L) {
            return "~".concat(label);
        }
        return label;
    }

    /** Stores the value at the index wrapped by masking with the array length minus one. */
    public static final void storeAt(Object[] array, long index, Object value) {
        // The cast applies before the mask, and the mask only wraps correctly when array.length is
        // a power of two: with length 8, index 13 lands at 13 & 7 = 5.
        array[(int) index & array.length - 1] = value;
    }

    public static void applyParentElevation(View view, ElevatedShapeDrawable drawable) {
        ElevationOverlay overlay = drawable.state.overlay;
        if (overlay != null && overlay.enabled) {
            ViewParent parent = view.getParent();
            float elevation = 0.0F;
            // Sums the elevation of every ancestor that is a View and stops at the first parent
            // that is not; parents at 4 and 2 give 6.
            for (; parent instanceof View; parent = parent.getParent()) {
                elevation += ((View) parent).getElevation();
            }
            ElevatedShapeDrawable.State state = drawable.state;
            // Refreshes only when the sum changed, so repeated calls on an unchanged hierarchy do
            // no drawable work.
            if (state.parentElevation != elevation) {
                state.parentElevation = elevation;
                drawable.refreshElevation();
            }
        }
    }

    public static void updateBackgroundElevation(ViewGroup group) {
        Drawable background = group.getBackground();
        // Backgrounds of any other type, or none, are left alone, since instanceof is false for
        // null.
        if (background instanceof ElevatedShapeDrawable) {
            applyParentElevation(group, (ElevatedShapeDrawable) background);
        }
    }

    public static final String toDebugString(ContinuationRef continuation) {
        if (continuation instanceof SelfDescribingContinuation) {
            return ((SelfDescribingContinuation) continuation).toString();
        }
        Object text;
        try {
            // Concatenation calls the continuation's toString, which can throw; any Throwable is
            // caught and wrapped instead of propagating.
            text = continuation + "@" + hexAddress(continuation);
        } catch (Throwable e) {
            text = new Outcome.Failure(e);
        }
        // When Outcome reports an exception, the text falls back to the class name plus the
        // identity hash, which does not call toString again.
        return (String) (Outcome.exceptionOrNull(text) != null
                ? new StringBuilder(continuation.getClass().getName()).append('@').append(hexAddress(continuation)).toString() : text);
    }
}
