/*
 * Serializable record of one battery session. It holds fixed start and end levels and a charging
 * flag, plus a mutable finished flag and optional start and end percentages that are null after
 * construction.
 */
package unnamed;

import java.io.Serializable;

public class SessionRecord implements Serializable, Versioned {
    public final boolean charging;
    public final Integer id;
    public final int startLevel;
    public final int endLevel;
    public boolean finished;
    public Integer startPct;
    public Integer endPct;

    public SessionRecord(int startLevel, int endLevel, boolean charging) {
        Integer integer = BatteryUtils.dpToPx(3);
        this.startLevel = startLevel;
        this.charging = charging;
        this.endLevel = endLevel;
        this.startPct = null;
        this.endPct = null;
        this.id = integer;
    }

    public int getEndLevel() {
        return this.endLevel;
    }

    public int getStartLevel() {
        return this.startLevel;
    }

    public boolean isCharging() {
        return this.charging;
    }
}
