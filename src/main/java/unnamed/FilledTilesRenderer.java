package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * Factory of the "filled_tiles" stat-row renderer, registered in StyleRegistry. The app has no
 * drawing of this style; FramedRowRenderer stands in as a placeholder with a filled tile under each
 * column.
 */
public final class FilledTilesRenderer implements Function0<LabelRenderer> {
    @Override
    public LabelRenderer invoke() {
        return new FramedRowRenderer(FramedRowRenderer.TILE);
    }
}
