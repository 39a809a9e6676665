/*
 * Declares two time-keyed lookups on top of Resolvable, each taking an oc2 continuation and
 * returning an Object.
 */
package unnamed;

public interface SuspendingTimeSource extends Resolvable
{
    Object resolveSegmentAt(final long time, final ads_mobile_sdk.oc2 continuation);
    
    Object nextSegmentAfter(final long time, final ads_mobile_sdk.oc2 continuation);
}
