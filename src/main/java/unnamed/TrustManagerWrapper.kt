/*
 * Checks a server's certificate chain for a hostname through X509TrustManagerExtensions, using
 * auth type "RSA", and returns the chain it yields. A CertificateException becomes an
 * SSLPeerUnverifiedException that keeps the original as its cause.
 */
package unnamed

import android.net.http.X509TrustManagerExtensions
import android.os.Build
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.X509TrustManager

class TrustManagerWrapper(
    private val trustManager: X509TrustManager,
    private val extensions: X509TrustManagerExtensions,
) : BaseTrustManager(Build.VERSION_CODES.N) {

    override fun checkServerTrusted(
        hostname: String,
        peerCertificates: List<X509Certificate>,
    ): List<X509Certificate> = try {
        extensions.checkServerTrusted(peerCertificates.toTypedArray(), "RSA", hostname)
    } catch (e: CertificateException) {
        throw SSLPeerUnverifiedException(e.message).apply { initCause(e) }
    }

    /**
     * Two wrappers are equal only when they hold the same trust manager instance, which matches
     * the identity-based hashCode.
     */
    override fun equals(other: Any?): Boolean =
        other is TrustManagerWrapper && other.trustManager === trustManager

    override fun hashCode(): Int = System.identityHashCode(trustManager)
}
