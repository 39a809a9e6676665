/*
 * Suspendable task that produces a battery current value, or null when the configured current
 * source is not one of the two handled. It first asks an estimator and returns its normalised
 * reading when the estimate is OK with confidence above 0.7; any exception on that path falls
 * through to BatteryManager. The raw system value is scaled down, either by a stored unit divisor
 * or by magnitude thresholds, and its sign may be flipped by a quirk check. create copies the
 * coroutine with a new scope, and invoke chains create with invokeSuspend.
 */
package unnamed;

import android.content.Context;
import android.os.BatteryManager;

import com.prilanix.batterymeter.utils.battery.CurrentSource;
import com.prilanix.batterymeter.utils.battery.Estimate;

@DebugMetadata(c = "", f = "Utils.kt", l = {}, m = "invokeSuspend", v = 2)
public final class BatteryCurrentCoroutine extends SuspendLambdaBase implements SuspendFunction2 {
    public BatteryCurrentCoroutine(Context context, ContinuationCallback<? super BatteryCurrentCoroutine> coroutine) {
        super(2, (ContinuationCallback) coroutine);
        this.context = context;
    }

    public final Context context;
    // Receiver object set by create before invokeSuspend runs.
    public Object scope;


    @Override
    public final ContinuationCallback create(ContinuationCallback coroutine, Object obj) {
        BatteryCurrentCoroutine coroutine2 = new BatteryCurrentCoroutine(context, coroutine);
        coroutine2.scope = obj;
        return coroutine2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScopeHolder holder = (CoroutineScopeHolder) obj;
        // Each call builds a fresh coroutine through create, so every run carries its own scope.
        return ((BatteryCurrentCoroutine)
                create((ContinuationCallback) obj2, holder)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object obj) {
        CoroutineScopeHolder coroutineScopeHolder = (CoroutineScopeHolder) this.scope;

        // Rethrows when the resume value is a Result.Failure, before any work starts.
        ResultsKt.throwOnFailure(obj);

        final Context appContext = this.context;

        final BatteryManager batteryManager =
                (BatteryManager) appContext.getSystemService(Context.BATTERY_SERVICE);

        // ---------- ESTIMATION PATH ----------
        try {
            final BatteryState state =
                    ((BatteryState.BatteryStateBuilder) null).build(appContext);

            BatteryHelpers.checkNotNull(state);

            // Treated as charging when plugged in with status 2, or when the helper judges the
            // status and plug values as charging.
            final boolean charging =
                    (state.plugged != 0 && state.status == 2)
                            || BatteryHelpers.isChargingState(
                            state.status,
                            state.plugged
                    );

            final Estimate estimate =
                    EstimatorRegistry.estimator.estimateCurrent(state, charging);

            // The estimate wins only when OK and confidence is strictly above 0.7; exactly 0.7
            // falls through to the system reading.
            if (estimate.getState() == EstimateState.OK
                    && estimate.getConfidence() > 0.7f) {

                return QuirkRegistry.normalize(estimate.getCurrentMa());
            }

        } catch (final Exception ignored) {
            // fall back to the system reading
        }

        // ---------- SYSTEM READING PATH ----------

        final Context ctx = appContext;

        // The stored preference picks the BatteryManager property; any other source is reported
        // and yields null, which differs from the 0 returned for a missing reading.
        final CurrentSource source = BatteryPrefs.getCurrentSource();
        final int property;
        switch (source) {
            case CURRENT_NOW:
                property = BatteryManager.BATTERY_PROPERTY_CURRENT_NOW;
                break;
            case CURRENT_AVERAGE:
                property = BatteryManager.BATTERY_PROPERTY_CURRENT_AVERAGE;
                break;
            default:
                Reporter.reportUnknownSource();
                return null;
        }

        Integer rawCurrent;
        try {
            // Any throwable from the property read counts as no reading.
            rawCurrent = batteryManager.getIntProperty(property);
        } catch (final Throwable error) {
            rawCurrent = null;
        }

        // BatteryManager returns Integer.MIN_VALUE for an unsupported property, so both that and a
        // failed read give 0.
        if (rawCurrent == null || rawCurrent == Integer.MIN_VALUE) {
            return 0;
        }

        int value = rawCurrent;

        // ---------- UNIT SCALING ----------

        if (BatteryPrefs.isQuirkDetectionInitialized()) {

            // Once quirk detection has run, the stored unit's divisor applies; integer division
            // truncates toward zero.
            value = value / BatteryPrefs.getCurrentUnit().getDivisor();

        } else {

            // Without detection, magnitude picks the divisor: 120000 becomes 120, 12000 becomes
            // 120, 1200 becomes 120, and 500 or less is kept; the long cast keeps Math.abs from
            // overflowing on extreme ints.
            final long absValue = Math.abs((long) value);

            if (absValue > 50_000) {
                value /= 1000;
            } else if (absValue > 5_000) {
                value /= 100;
            } else if (absValue > 500) {
                value /= 10;
            }
        }

        // ---------- SIGN NORMALIZATION ----------

        boolean shouldInvert;
        try {
            // A failing quirk check leaves the sign unchanged.
            shouldInvert = QuirkRegistry.shouldInvertSign(ctx);
        } catch (final Throwable throwable) {
            shouldInvert = false;
        }

        if (shouldInvert) {
            value = -value;
        }

        return value;
    }
}
