package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * Factory of the "hex_orbitals" charging-meter renderer, registered in MeterStyles: SpeedometerRenderer (six counter-rotating rings of dots).
 */
public final class HexOrbitalsFactory implements Function0<Renderer> {
    @Override
    public Renderer invoke() {
        return new SpeedometerRenderer();
    }
}
