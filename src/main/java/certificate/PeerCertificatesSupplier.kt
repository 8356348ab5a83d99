package certificate

import java.security.cert.X509Certificate
import okhttp3.internal.connection.RealConnection

/** Returns the owner's handshake certificates as X509 certificates. */
class PeerCertificatesSupplier(val owner: RealConnection
) : Function0<List<X509Certificate>> {
    override fun invoke(): List<X509Certificate> {
        // handshake()!! throws if null, and any element that is not an X509Certificate fails the cast.
        return this.owner.handshake()!!.peerCertificates.map {
            it as X509Certificate
        }
    }
}
