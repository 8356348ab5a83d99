package certificate

import java.security.cert.X509Certificate
import certificate.i_2

/** Returns the owner's handshake certificates as X509 certificates. */
class PeerCertificatesSupplier(val owner: i_2
) : Function0<List<X509Certificate>> {
    override fun invoke(): List<X509Certificate> {
        // d_3!! throws if null, and any element that is not an X509Certificate fails the cast.
        return this.owner.d_3!!.c().map {
            it as X509Certificate
        }
    }
}
