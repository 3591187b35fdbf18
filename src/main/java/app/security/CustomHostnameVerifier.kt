package app.security

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLSession
import okhttp3.internal.tls.OkHostnameVerifier

/**
 * The app's hostname verifier: the certificate must name the host that was asked for.
 */
object CustomHostnameVerifier : HostnameVerifier {
    /**
     * OkHttp's check matches the requested host against the names in the certificate.
     */
    override fun verify(hostname: String, session: SSLSession): Boolean = OkHostnameVerifier.verify(hostname, session)
}
