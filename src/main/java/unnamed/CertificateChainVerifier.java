/*
 * Checks a server certificate chain through the platform X509TrustManagerExtensions and returns
 * the chain it validated; a rejected chain surfaces as CertificateException.
 */
package unnamed;

import android.net.http.X509TrustManagerExtensions;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.List;

public final class CertificateChainVerifier {
    public static List verifyChain(X509TrustManagerExtensions trustManager, X509Certificate[] chain, String authType, String host, byte[] ocspData, byte[] tlsSctData) throws CertificateException {
        // The argument order differs from this method's: the OCSP and SCT bytes come before
        // authType and host.
        List filteredChain = trustManager.checkServerTrusted(chain, ocspData, tlsSctData, authType, host);
        return filteredChain;
    }
}
