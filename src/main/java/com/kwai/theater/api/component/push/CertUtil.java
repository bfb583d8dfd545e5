/*
 * Parses a PEM string as an X.509 certificate, logs its subject and validity window, and reports
 * whether parsing succeeded. Expiry and not-yet-valid states are only logged, so the return value
 * reflects whether the certificate can be parsed, not whether it is currently valid.
 */
package com.kwai.theater.api.component.push;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.core.util.Logger;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;

public class CertUtil {
    private static final String TAG = "CertUtil";

    public static boolean getCertInfo(String certPemStr) {
        // A non-sentinel result from PatchProxy is returned in place of the body.
        Object applyResult = PatchProxy.applyOneRefs(certPemStr, null, CertUtil.class, "1");
        if (applyResult != PatchProxyResult.class) {
            return (Boolean) applyResult;
        } else {
            // The bytes use the platform default charset, and certPemStr must be non-null because
            // getBytes runs outside any catch.
            ByteArrayInputStream containerStream = new ByteArrayInputStream(certPemStr.getBytes());
            CertificateFactory certificateFactory;
            try {
                // A missing X.509 factory is logged and treated as an invalid certificate.
                certificateFactory = CertificateFactory.getInstance("X.509");
            } catch (Throwable e) {
                Logger.e(TAG, "getCertInfo error", e);
                return false;
            }

            X509Certificate x509cert;
            try {
                // Any parse failure, e.g. a truncated or non-PEM body, makes the method return
                // false.
                x509cert = (X509Certificate)certificateFactory.generateCertificate(containerStream);
            } catch (Throwable e) {
                Logger.e(TAG, "getCertInfo error", e);
                return false;
            }

            // The formatter feeds only the debug log below and uses the default time zone.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Logger.d(TAG,
                    "Cert: \n" + "SubjectName: "
                            + x509cert.getSubjectX500Principal().getName() + "\nNot Before: "
                            + formatter.format(x509cert.getNotBefore()) + "\nNot After: "
                            + formatter.format(x509cert.getNotAfter()));

            try {
                // Validity errors are caught and logged only, so an expired certificate still
                // returns true.
                x509cert.checkValidity();
            } catch (CertificateExpiredException e) {
                Logger.e(TAG, "getCertInfo error [Expired]", e);
            } catch (CertificateNotYetValidException e) {
                Logger.e(TAG, "getCertInfo error [NotYetValid]", e);
            }
            return true;
        }
    }
}
