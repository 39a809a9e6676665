/*
 * Single-method callback that receives a CallbackResult and returns nothing.
 */
package unnamed;

public interface Callback3 {
    
    void onResult(CallbackResult result);
}
