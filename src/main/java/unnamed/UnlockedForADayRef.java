/*
 * Wraps BatteryPrefs.isUnlockedForADay as a one-argument Kotlin function, so shouldShowUnlock can
 * call it through Function1.invoke.
 */
package unnamed;

public final class UnlockedForADayRef extends kotlin.jvm.internal.FunctionReferenceImpl implements kotlin.jvm.functions.Function1 {

    @Override
    public final Object invoke(Object obj) {
        // Any Number is unboxed with intValue, so a Long or Double argument is truncated.
        return BatteryPrefs.isUnlockedForADay(((Number) obj).intValue());
    }

    public UnlockedForADayRef(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }
}
