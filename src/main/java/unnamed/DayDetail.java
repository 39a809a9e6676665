/*
 * Immutable value holder for one day's summary: whether data exists, the start, end, net, charged
 * and used figures in percent and mAh, a timeline and a list of sessions. Every field is set once
 * in the constructor with no range checks. equals, hashCode and toString all cover every field, so
 * two instances built from the same arguments compare equal.
 */
package unnamed;

import java.util.List;

public final class DayDetail {
    public final long dayStartMs;
    public final boolean hasData;
    public final int startPct;
    public final int endPct;
    public final int netPct;
    public final int chargedPct;
    public final int chargedMah;
    public final int usedPct;
    public final int usedMah;
    public final TimelineData timeline;
    public final List<DaySession> sessions;

    public DayDetail(long dayStartMs, boolean hasData, int startPct, int endPct, int netPct, int chargedPct, int chargedMah, int usedPct, int usedMah, TimelineData timeline, List<DaySession> sessions) {
        // Null check: a null session list throws NullPointerException here, so sessions is never
        // null afterwards, while timeline gets no such check.
        sessions.getClass();
        this.dayStartMs = dayStartMs;
        this.hasData = hasData;
        this.startPct = startPct;
        this.endPct = endPct;
        this.netPct = netPct;
        this.chargedPct = chargedPct;
        this.chargedMah = chargedMah;
        this.usedPct = usedPct;
        this.usedMah = usedMah;
        this.timeline = timeline;
        this.sessions = sessions;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof DayDetail) {
                DayDetail dayDetail = (DayDetail) obj;
                // timeline is compared by calling its own equals, so a null timeline on this side
                // throws NullPointerException, while sessions goes through Objects.equals.
                if (this.dayStartMs == dayDetail.dayStartMs && this.hasData == dayDetail.hasData && this.startPct == dayDetail.startPct && this.endPct == dayDetail.endPct && this.netPct == dayDetail.netPct && this.chargedPct == dayDetail.chargedPct && this.chargedMah == dayDetail.chargedMah && this.usedPct == dayDetail.usedPct && this.usedMah == dayDetail.usedMah && this.timeline.equals(dayDetail.timeline) && java.util.Objects.equals(this.sessions, dayDetail.sessions)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Seeds from the day start and the flag, then folds in the seven ints with the usual
        // times-31 step; int overflow just wraps.
        int h = Long.hashCode(this.dayStartMs) * 31 + Boolean.hashCode(this.hasData);
        for (int v : new int[]{this.startPct, this.endPct, this.netPct, this.chargedPct, this.chargedMah, this.usedPct, this.usedMah}) {
            h = h * 31 + v;
        }
        // Example: if h is 5, timeline hashes to 2 and sessions to 3, the result is (2 + 5*31)*31
        // + 3 = 157*31 + 3 = 4870.
        return this.sessions.hashCode() + ((this.timeline.hashCode() + h * 31) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("DayDetail(dayStartMs=");
        sb.append(this.dayStartMs);
        sb.append(", hasData=");
        sb.append(this.hasData);
        sb.append(", startPct=").append(this.startPct);
        sb.append(", endPct=").append(this.endPct);
        sb.append(", netPct=").append(this.netPct);
        sb.append(", chargedPct=").append(this.chargedPct);
        sb.append(", chargedMah=").append(this.chargedMah);
        sb.append(", usedPct=").append(this.usedPct);
        sb.append(", usedMah=").append(this.usedMah);
        sb.append(", timeline=");
        sb.append(this.timeline);
        sb.append(", sessions=");
        sb.append(this.sessions);
        sb.append(")");
        return sb.toString();
    }
}
