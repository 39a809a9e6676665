package unnamed;

import java.util.ArrayList;
import java.util.UUID;
import java.util.WeakHashMap;

/**
 * Associates throwables with the trace spans that were active when they were recorded.
 */
public final class ExceptionTraceRecorder {

  // Trace recorded for a throwable. Wrappers of a recorded throwable share its trace.
  public static final WeakHashMap<Throwable, TraceSummary> tracesByThrowable =
      new WeakHashMap<>();
  // Throwables passed to recordThrowable(), mapped to whether they or a cause had been seen before.
  public static final WeakHashMap<Throwable, Boolean> reportedThrowables = new WeakHashMap<>();

  /**
   * Records the trace spans active at the time the throwable is recorded.
   */
  public static void recordThrowable(Throwable throwable) {
    // If the same throwable or one of its causes was already seen, skip recording.
    boolean wasTracked;
    // WeakHashMap is not thread-safe, so every access holds the map's lock. Entries go away once
    // their throwable is garbage-collected.
    synchronized (reportedThrowables) {
      Throwable curr = throwable;
      while (curr != null) {
        if (reportedThrowables.containsKey(curr)) {
          break;
        }
        curr = curr.getCause();
      }
      wasTracked = curr != null;
      // The throwable is stored even when it was new. A second call with the same throwable
      // therefore returns early, even if no trace was recorded the first time.
      reportedThrowables.put(throwable, wasTracked);
    }
    if (wasTracked) {
      return;
    }

    // Reuse the trace already recorded for one of the causes.
    synchronized (tracesByThrowable) {
      // A wrapper whose cause already has a trace shares that trace, not the spans active now.
      Throwable curr = throwable;
      while (curr != null) {
        if (tracesByThrowable.containsKey(curr)) {
          break;
        }
        curr = curr.getCause();
      }
      if (curr != null) {
        tracesByThrowable.put(throwable, tracesByThrowable.get(curr));
        return;
      }
    }

    TraceContext context = TraceContext.current();
    TraceSpan span = context.currentSpan;
    // With no active span nothing is stored in tracesByThrowable, yet the throwable stays in
    // reportedThrowables.
    if (span == null) {
        return;
    }
    ArrayList<TraceSpan> traceSpans = new ArrayList<>();
    // Collects the spans from the current one up to the root, so index 0 is the innermost span.
    while (span != null) {
      traceSpans.add(span);
      span = span.parent();
    }
    // The root trace id is read from the innermost span.
    UUID rootTraceId = traceSpans.get(0).rootTraceId();
    if (rootTraceId == null) {
        Logger3.reportNull("Null rootTraceId");
        return;
    }
    ip1.a spanNamesBuilder = ip1.w(traceSpans.size());
    ip1.a extrasBuilder = ip1.w(traceSpans.size());
    for (Object item : ListViews.view(traceSpans)) {
      TraceSpan closeableSpan = (TraceSpan) item;
      spanNamesBuilder.c(closeableSpan.name());
      extrasBuilder.c(closeableSpan.extras());
    }
    synchronized (tracesByThrowable) {
      BuiltList spanNames = spanNamesBuilder.g();
      if (spanNames == null) {
        throw new NullPointerException("Null spansNames");
      }
      BuiltList extras = extrasBuilder.g();
      if (extras == null) {
        throw new NullPointerException("Null extras");
      }
      tracesByThrowable.put(
              throwable,
              new TraceSummaryValue(spanNames, extras, rootTraceId));
    }
  }
}
