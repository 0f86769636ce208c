package ru.talvenix.home.screens;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.Signature;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Gives the package the certificate made for testing (src/test/resources/test-cert.der), which
 * does not fit the launcher's signature pattern: Robolectric's package has no signature of its own.
 */
final class TestCertificate {

    static void install(Context context) throws Exception {
        byte[] der = Files.readAllBytes(Paths.get("src/test/resources/test-cert.der"));
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures =
                new Signature[] { new Signature(der) };
    }
}
