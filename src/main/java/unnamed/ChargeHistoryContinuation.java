/*
 * Holds the paused state of insertWithLimit$suspendImpl on a charge-history DAO: the step label,
 * the last result and a saved DAO reference. When the awaited step completes, it resumes that
 * method with itself.
 */
package unnamed;

@ContinuationMetadata(c = "com.prilanix.batterymeter.database.ChargeHistoryDAO", f = "ChargeHistoryDAO.kt", l = {62, 65, 71}, m = "insertWithLimit$suspendImpl", v = 2)
public final class ChargeHistoryContinuation extends ContinuationImpl {
    public ChargeHistoryDao savedDao;
    public int label;
    public Object result;
    public final ChargeHistoryDao this$0;

    public ChargeHistoryContinuation(ChargeHistoryDao chargeHistoryDao, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = chargeHistoryDao;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit on top of the stored step number, so the low bits stay intact for the
        // resumed method.
        this.label |= Integer.MIN_VALUE;
        return ChargeHistoryDao.insertWithLimit$suspendImpl(this.this$0, null, this);
    }
}
