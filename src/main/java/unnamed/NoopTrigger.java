package unnamed;

/** Empty trigger implementation. */
public final class NoopTrigger implements Trigger {}
