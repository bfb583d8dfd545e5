/*
 * Checks a signed archive, opened as a JarFile with verification on, and returns one of the
 * STATUS_ codes. verifyApkSignature first reads every entry in full so that JarFile attaches code
 * signers to it. It then requires a manifest, stops on any signed entry whose signer array differs
 * from the first one, and flags regular files without signers that isSignedEntry does not exempt.
 * Finally it accepts only if some certificate in the signer chains has an RSA key with the fixed
 * modulus and exponent 65537. Any exception along the way becomes STATUS_ERROR.
 */
package com.kuaishou.weapon.ks;

import java.io.InputStream;
import java.math.BigInteger;
import java.security.CodeSigner;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class ApkVerifier {
    /**
     * Result codes of verifyApkSignature; STATUS_VALID is returned only after every check below
     * has passed.
     */
    public static final int STATUS_VALID = 0;
    public static final int STATUS_ERROR = 1;
    public static final int STATUS_NO_MANIFEST = 2;
    public static final int STATUS_UNSIGNED_ENTRY = 3;
    public static final int STATUS_WRONG_KEY = 4;

    public static final String ARCHIVE_PATH = "";
    public static final String SIGNER_PATH = "";

    /**
     * Tests the name's suffix against signature-block extensions such as .DSA and .RSA;
     * isSignedEntry passes an upper-cased name, so that call is effectively case-insensitive.
     */
    public static boolean isSignatureFile(String name) {
        return name.endsWith("") ||
                name.endsWith(".DSA") ||
                name.endsWith(".RSA") ||
                name.endsWith("");
    }

    /**
     * Decides which entries may lack code signers: the manifest itself and signature files at most
     * one directory deep. Upper-casing with Locale.ENGLISH keeps the result independent of the
     * device locale, so a Turkish default locale cannot change how 'i' is upper-cased.
     */
    public static boolean isSignedEntry(String name) {
        name = name.toUpperCase(Locale.ENGLISH);

        if (name.equals("META-INF/MANIFEST.MF")) {
            return true;
        }

        // Equal first and last '/' positions mean the name has at most one slash, so a nested file
        // such as META-INF/sub/X.RSA is not exempt.
        if (name.startsWith("") && isSignatureFile(name) && name.indexOf("/") == name.lastIndexOf("/")) {
            return true;
        }

        return false;
    }

    public static final int RSA_PUBLIC_EXPONENT = 65537;

    public static int verifyApkSignature(String apkPath) {
        InputStream is = null;
        JarFile jarFile = null;
        try {
            // The true flag turns on signature verification, which is what lets getCodeSigners
            // return signers once an entry has been read.
            jarFile = new JarFile(apkPath, true);

            // Entries are kept from the read pass because signers are only known after each
            // entry's data has been consumed; the second loop walks this list.
            Vector<JarEntry> entries = new Vector<>();
            CodeSigner[] signers = null;
            byte[] buffer = new byte[8192];

            Enumeration<JarEntry> jarEntries = jarFile.entries();
            while (jarEntries.hasMoreElements()) {
                JarEntry entry = jarEntries.nextElement();
                entries.addElement(entry);
                try {
                    is = jarFile.getInputStream(entry);
                    // Reading every entry makes JarFile verify its signature
                    while (is.read(buffer, 0, buffer.length) != -1) {
                    }
                    is.close();
                    is = null;
                } finally {
                    // is is still non-null here only when reading threw; the stream is closed and
                    // the exception still reaches the outer catch, giving STATUS_ERROR.
                    if (is != null) {
                        is.close();
                    }
                }
            }

            // Checked after the read pass; without a manifest there are no signatures to match
            // entries against.
            if (jarFile.getManifest() == null) {
                return STATUS_NO_MANIFEST;
            }

            Enumeration<JarEntry> e = entries.elements();
            boolean hasUnsigned = false;
            while (e.hasMoreElements()) {
                JarEntry je = e.nextElement();
                String name = je.getName();
                CodeSigner[] codeSigners = je.getCodeSigners();
                // Null signers mean the entry's data is not covered by any signature.
                boolean isSigned = (codeSigners != null);

                // Only unsigned regular files count; directories, the manifest and exempt
                // signature files may have no signers.
                boolean shouldBeSigned =
                        !je.isDirectory() && !isSigned && !isSignedEntry(name);

                hasUnsigned |= shouldBeSigned;

                // The first signed entry fixes the reference signers; a later signed entry with a
                // different array (Arrays.equals, so order matters) returns STATUS_WRONG_KEY at
                // once, before the unsigned-entry result is reported.
                if (signers == null && codeSigners != null) {
                    signers = codeSigners;
                } else if (codeSigners != null && !Arrays.equals(signers, codeSigners)) {
                    return STATUS_WRONG_KEY;
                }
            }

            if (hasUnsigned) {
                return STATUS_UNSIGNED_ENTRY;
            }

            // Expected RSA modulus parsed as hexadecimal; a certificate matches only when both its
            // modulus and its exponent equal the expected values.
            BigInteger m = new BigInteger("", 16);
            boolean match = false;

            // signers is set only if some entry was signed; when none was, this loop throws and
            // the outer catch reports STATUS_ERROR.
            for (CodeSigner signer : signers) {
                List<? extends Certificate> certs = signer.getSignerCertPath().getCertificates();
                for (Certificate cert : certs) {
                    if (cert instanceof X509Certificate) {
                        X509Certificate x509 = (X509Certificate) cert;
                        // The cast assumes an RSA key; any other key type throws
                        // ClassCastException and ends in STATUS_ERROR.
                        RSAPublicKey pub = (RSAPublicKey) x509.getPublicKey();

                        if (pub.getModulus().equals(m) && pub.getPublicExponent().intValue() == RSA_PUBLIC_EXPONENT) {
                            match = true;
                            break;
                        }
                    }
                }
                // Stops at the first matching certificate across all signers.
                if (match) break;
            }

            if (!match) {
                return STATUS_WRONG_KEY;
            }

            return STATUS_VALID;

        } catch (Exception e) {
            return STATUS_ERROR;
        } finally {
            // Errors while closing are swallowed so they cannot replace the status already
            // returned.
            try {
                if (jarFile != null) {
                    jarFile.close();
                }
            } catch (Exception e) {
            }
        }
    }
}
