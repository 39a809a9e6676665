/*
 * Deferred action that gets the peer certificates from the TLS handshake only when invoked. It
 * passes them, together with the host of the server address's URL, to the pinning object's chain
 * cleaner and returns the cleaned result.
 */
package unnamed;

import java.security.cert.Certificate;
import java.util.List;

public final class PeerCertificatesSupplier extends AbstractLambda implements Action2 {
	public final CertificatePinning connection;
	public final TlsHandshake certificatesSource;
	public final ServerAddress address;

	public PeerCertificatesSupplier(CertificatePinning connection, TlsHandshake certificatesSource, ServerAddress address) {
		super(0);
		this.connection = connection;
		this.certificatesSource = certificatesSource;
		this.address = address;
	}

	@Override
	public final Object invoke() {
		ChainCleaner cleaner = this.connection.chainCleaner;
		cleaner.getClass();
		// The certificates are read at call time, not when the supplier is built.
		List<Certificate> certificates = this.certificatesSource.peerCertificates();
		return cleaner.clean(this.address.url.host, certificates);
	}
}
