/*
 * Function1 wrapper that null-checks each AdResult, passes it to method b of the bound receiver
 * and returns Unit. The constructor only forwards its arguments to FunctionReferenceBase.
 */
package unnamed;

public final class ResultHandlerAdapter extends FunctionReferenceBase implements Function1 {
    public ResultHandlerAdapter(int i, Object obj, Class cls, String str, String str2, int i2) {
        super(i, obj, cls, str, str2, i2);
    }

    @Override
    public final Object invoke(Object obj) {
        AdResult adResult = (AdResult) obj;
        adResult.getClass();
        ads_mobile_sdk.ff3 handler = (ads_mobile_sdk.ff3) this.receiver;
        handler.b(adResult);
        return Unit.INSTANCE;
    }
}
