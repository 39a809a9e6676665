/*
 * Holds the suspended state of BatteryHistoryStore.recordDischargeSession: the resume-point label,
 * the locals that must survive a suspension, and the last result. On resumption it re-enters that
 * method with itself as the continuation.
 */
package unnamed;

import com.prilanix.batterymeter.utils.battery.StoredDischargeSession;

import java.util.Map;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.prilanix.batterymeter.utils.battery.AppDrainRecorder", f = "AppDrainRecorder.kt", l = {48, 52}, m = "record", v = 2)
public final class AppDrainRecorderRecordContinuation extends ContinuationImpl {
    public final BatteryHistoryStore recorder;
    public int label;
    public Map sessionsByPackage;
    public StoredDischargeSession session;
    public DischargeMath.AppDrainTotals drainRecord;
    public Object result;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit follows the Kotlin coroutine state-machine convention, marking this
        // call as a resumption so the method restores its state from this object.
        this.label |= Integer.MIN_VALUE;
        return this.recorder.recordDischargeSession(null, null, this);
    }

    public AppDrainRecorderRecordContinuation(BatteryHistoryStore recorder, ContinuationImpl completion) {
        super(completion);
        this.recorder = recorder;
    }
}
