/*
 * Immutable value holding a list of rollout assignments. equals accepts any Rollouts
 * implementation and compares lists through getRolloutAssignments, and hashCode is 1000003 XOR the
 * list's hash, so equal lists give equal hashes. A null list makes equals and hashCode throw
 * NullPointerException.
 */
package unnamed;

import java.util.List;

public final class RolloutsState extends CrashReport.Session.Event.Rollouts {
  public final List<CrashReport.Session.Event.RolloutAssignment> rolloutAssignments;

  public RolloutsState(List<CrashReport.Session.Event.RolloutAssignment> rolloutAssignments) {
    this.rolloutAssignments = rolloutAssignments;
  }

  @Override
  public final List<CrashReport.Session.Event.RolloutAssignment> getRolloutAssignments() {
    return rolloutAssignments;
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof CrashReport.Session.Event.Rollouts) {
      CrashReport.Session.Event.Rollouts that = (CrashReport.Session.Event.Rollouts) o;
      return this.rolloutAssignments.equals(that.getRolloutAssignments());
    }
    return false;
  }

  @Override
  public final int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= this.rolloutAssignments.hashCode();
    return h$;
  }

  @Override
  public final String toString() {
    return "RolloutsState{rolloutAssignments=" + rolloutAssignments + "}";
  }
}
