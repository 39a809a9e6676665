package unnamed;

import java.util.List;

public final class DayDetail {
    public final long dayStartMs;
    public final boolean hasData;
    public final int startPctMin;
    public final int startPctMax;
    public final int chargedPctMin;
    public final int chargedPctMax;
    public final int chargedMahMin;
    public final int chargedMahMax;
    public final int sessionCount;
    public final DayTimeline timeline;
    public final List<DaySession> sessions;

    public DayDetail(long dayStartMs, boolean hasData, int startPctMin, int startPctMax, int chargedPctMin, int chargedPctMax, int chargedMahMin, int chargedMahMax, int sessionCount, DayTimeline timeline, List<DaySession> sessions) {
        sessions.getClass();
        this.dayStartMs = dayStartMs;
        this.hasData = hasData;
        this.startPctMin = startPctMin;
        this.startPctMax = startPctMax;
        this.chargedPctMin = chargedPctMin;
        this.chargedPctMax = chargedPctMax;
        this.chargedMahMin = chargedMahMin;
        this.chargedMahMax = chargedMahMax;
        this.sessionCount = sessionCount;
        this.timeline = timeline;
        this.sessions = sessions;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof DayDetail) {
                DayDetail dayDetail = (DayDetail) obj;
                if (this.dayStartMs == dayDetail.dayStartMs && this.hasData == dayDetail.hasData && this.startPctMin == dayDetail.startPctMin && this.startPctMax == dayDetail.startPctMax && this.chargedPctMin == dayDetail.chargedPctMin && this.chargedPctMax == dayDetail.chargedPctMax && this.chargedMahMin == dayDetail.chargedMahMin && this.chargedMahMax == dayDetail.chargedMahMax && this.sessionCount == dayDetail.sessionCount && this.timeline.equals(dayDetail.timeline) && ObjectEqualsUtil.areEqual(this.sessions, dayDetail.sessions)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.sessions.hashCode() + ((this.timeline.hashCode() + HashUtils.combineInt(this.sessionCount, HashUtils.combineInt(this.chargedMahMax, HashUtils.combineInt(this.chargedMahMin, HashUtils.combineInt(this.chargedPctMax, HashUtils.combineInt(this.chargedPctMin, HashUtils.combineInt(this.startPctMax, HashUtils.combineInt(this.startPctMin, Errors.hashBoolean(Long.hashCode(this.dayStartMs) * 31, 31, this.hasData), 31), 31), 31), 31), 31), 31), 31)) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("DayDetail(dayStartMs=");
        sb.append(this.dayStartMs);
        sb.append(", hasData=");
        sb.append(this.hasData);
        StringBuilderUtils.appendValues(this.startPctMin, this.startPctMax, ", startPct=", "", sb);
        StringBuilderUtils.appendValues(this.chargedPctMin, this.chargedPctMax, "", ", chargedPct=", sb);
        StringBuilderUtils.appendValues(this.chargedMahMin, this.chargedMahMax, ", chargedMah=", "", sb);
        sb.append("");
        sb.append(this.sessionCount);
        sb.append(", timeline=");
        sb.append(this.timeline);
        sb.append(", sessions=");
        sb.append(this.sessions);
        sb.append(")");
        return sb.toString();
    }
}
