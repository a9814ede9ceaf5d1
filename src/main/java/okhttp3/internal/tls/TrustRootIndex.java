/*
 * Finds, for a given certificate, the trusted CA certificate that issued and signed it. The static
 * get picks one of two implementations. If the trust manager's class declares
 * findTrustAnchorByIssuerAndSignature, lookups are delegated to it by reflection; otherwise the
 * accepted issuers are indexed by subject name and each candidate is checked by verifying the
 * signature. Both implementations return null when no issuer matches.
 */
package okhttp3.internal.tls;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.PublicKey;
import java.security.cert.TrustAnchor;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import javax.net.ssl.X509TrustManager;
import javax.security.auth.x500.X500Principal;

public abstract class TrustRootIndex {
  public abstract X509Certificate findByIssuerAndSignature(X509Certificate cert);

  /** Returns a trust index for {@code trustManager}. */
  public static TrustRootIndex get(X509TrustManager trustManager) {
    try {
      // getDeclaredMethod only finds methods declared on the trust manager's own class, not
      // inherited ones. If the method is missing, the basic index is used.
      Method method = trustManager.getClass().getDeclaredMethod(
          "findTrustAnchorByIssuerAndSignature", X509Certificate.class);
      // This allows the method to be invoked even when it is not public.
      method.setAccessible(true);
      return new AndroidTrustRootIndex(trustManager, method);
    } catch (NoSuchMethodException e) {
      X509Certificate[] acceptedIssuers = trustManager.getAcceptedIssuers();
      return new BasicTrustRootIndex(acceptedIssuers);
    }
  }

  static final class BasicTrustRootIndex extends TrustRootIndex {
    /**
     * Several CA certificates can share one subject name, for example after a root is reissued
     * with a new key, so each name maps to a list kept in insertion order.
     */
    private final LinkedHashMap<X500Principal, List<X509Certificate>> subjectToCaCerts =
        new LinkedHashMap<>();

    public BasicTrustRootIndex(X509Certificate... caCerts) {
      for (X509Certificate caCert : caCerts) {
        X500Principal subject = caCert.getSubjectX500Principal();
        List<X509Certificate> sameSubject = subjectToCaCerts.get(subject);
        if (sameSubject == null) {
          sameSubject = new ArrayList<>(1);
          subjectToCaCerts.put(subject, sameSubject);
        }
        sameSubject.add(caCert);
      }
    }

    @Override public final X509Certificate findByIssuerAndSignature(X509Certificate cert) {
      X500Principal issuer = cert.getIssuerX500Principal();

      // Find the candidate issuer certificates by issuer name.
      List<X509Certificate> issuers = subjectToCaCerts.get(issuer);
      if (issuers == null) return null;

      // Search that list for the issuer's signature.
      for (X509Certificate issuerCertificate : issuers) {
        PublicKey issuerPublicKey = issuerCertificate.getPublicKey();
        try {
          // verify throws when the signature does not match. Any exception moves on to the next
          // candidate, and the first certificate whose public key verifies is returned.
          cert.verify(issuerPublicKey);
          return issuerCertificate;
        } catch (Exception ignored) {
        }
      }

      return null;
    }
  }

  static final class AndroidTrustRootIndex extends TrustRootIndex {
    private final X509TrustManager trustManager;
    private final Method findByIssuerAndSignatureMethod;

    AndroidTrustRootIndex(X509TrustManager trustManager, Method findByIssuerAndSignatureMethod) {
      this.findByIssuerAndSignatureMethod = findByIssuerAndSignatureMethod;
      this.trustManager = trustManager;
    }

    @Override public final X509Certificate findByIssuerAndSignature(X509Certificate cert) {
      try {
        TrustAnchor trustAnchor = (TrustAnchor) findByIssuerAndSignatureMethod.invoke(
            trustManager, cert);
        // A null anchor means no trusted issuer was found; otherwise the anchor's certificate is
        // returned.
        return trustAnchor != null ? trustAnchor.getTrustedCert() : null;
      } catch (IllegalAccessException e) {
        // Access was already granted with setAccessible in get, so this exception is not expected.
        throw new AssertionError();
      } catch (InvocationTargetException e) {
        // An exception thrown inside the trust manager's method is treated as no match.
        return null;
      }
    }
  }
}
