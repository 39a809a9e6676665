/*
 * Null-checks spec, then passes a g32 of spec, wh0.DEFAULT and block to b00.a.
 */
package unnamed;

public final class FlowFactory {
    
    public static b00.d createFlow(ih0 spec, ah1 block) {
        spec.getClass();
        return b00.a(new g32(spec, wh0.DEFAULT, block));
    }
}
