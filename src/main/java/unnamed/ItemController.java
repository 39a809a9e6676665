/*
 * Passes a SessionStateConfig to StateHolderBase. selectItem calls copyOnWrite before it sets the
 * format on the held instance, cast to RequestSettings.
 */
package unnamed;

public final class ItemController extends StateHolderBase implements SessionStateSource {

    public ItemController() {
        super(unavailableConfig());
    }

    // Construction without a config always fails before the superclass runs.
    private static SessionStateConfig unavailableConfig() {
        throw null;
    }

    public ItemController(SessionStateConfig requestSettings) {
        super(requestSettings);
    }

    public final void selectItem(int format) {
        copyOnWrite();
        ((RequestSettings) instance).setFormat(format);
    }
}
