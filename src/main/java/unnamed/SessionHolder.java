/*
 * Fixed SessionProvider: it always returns the session given at construction and never reports
 * pending.
 */
package unnamed;

public final class SessionHolder implements SessionProvider {
  public final SessionRecord session;

  public SessionHolder(SessionRecord session) {
    this.session = session;
  }

  @Override
  public final SessionRecord getSession() {
    return session;
  }

  @Override
  public final boolean isPending() {
    return false;
  }
}
