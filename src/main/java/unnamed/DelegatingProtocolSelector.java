/*
 * Forwards TLS protocol negotiation on SSL sockets to a selector that the factory builds. Until
 * such a selector exists, getSelectedProtocol returns null and configureProtocols does nothing.
 * Once created, the delegate is reused for every later socket, even one the factory would not
 * match.
 */
package unnamed;

import java.io.IOException;
import java.util.List;

import javax.net.ssl.SSLSocket;

public final class DelegatingProtocolSelector implements SocketProtocolSelector {
  public final DelegateFactory factory;

  public SocketProtocolSelector delegate;

  public DelegatingProtocolSelector(DelegateFactory factory) {
    this.factory = factory;
  }

  @Override
  public boolean isSupported() {
    // Reports support unconditionally; whether a given socket is handled is decided by matches and
    // the factory instead.
    return true;
  }

  @Override
  public boolean matches(SSLSocket sslSocket) {
    return factory.matches(sslSocket);
  }

  @Override
  public String getSelectedProtocol(SSLSocket socket) throws NoSuchMethodException {
    SocketProtocolSelector delegate = getOrCreateDelegate(socket);

    if (delegate == null) {
      return null;
    }

    return delegate.getSelectedProtocol(socket);
  }

  @Override
  public void configureProtocols(SSLSocket socket, String hostname, List<? extends Protocol> protocols)
      throws IOException, NoSuchMethodException {
    SocketProtocolSelector delegate = getOrCreateDelegate(socket);

    if (delegate == null) {
      return;
    }

    delegate.configureProtocols(socket, hostname, protocols);
  }

  // Lazily creates the delegate the first time a matching socket is seen.
  public synchronized SocketProtocolSelector getOrCreateDelegate(SSLSocket socket)
      throws NoSuchMethodException {
    // The check and the assignment run under this object's lock, so concurrent first calls build
    // the delegate only once. A null result from the factory leaves the field null and is retried
    // on the next matching socket.
    if (delegate == null && factory.matches(socket)) {
      delegate = factory.createDelegate(socket);
    }
    return delegate;
  }


  public interface DelegateFactory {
    boolean matches(SSLSocket socket);

    SocketProtocolSelector createDelegate(SSLSocket socket) throws NoSuchMethodException;
  }
}
