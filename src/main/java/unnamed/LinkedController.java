/*
 * Passes a SessionStateConfig to StateHolderBase and adds no behavior of its own.
 */
package unnamed;

public final class LinkedController extends StateHolderBase implements SessionStateSource {

    public LinkedController(SessionStateConfig requestSettings) {
        super(requestSettings);
    }
}
