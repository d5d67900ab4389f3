// Stand-in for Samsung Knox's EnterpriseLicenseManager (a device SDK these machines lack): activating
// a licence keeps its key in memory; nothing is checked remotely and no result is broadcast.
package android.app.enterprise.license;

import android.content.Context;

public class EnterpriseLicenseManager {
    private static final EnterpriseLicenseManager instance = new EnterpriseLicenseManager();
    private String activatedLicenseKey;

    private EnterpriseLicenseManager() {
    }

    public static EnterpriseLicenseManager getInstance(Context context) {
        return instance;
    }

    public synchronized void activateLicense(String licenseKey) {
        activatedLicenseKey = licenseKey;
    }

    /** The key last activated, or null. */
    public synchronized String getActivatedLicenseKey() {
        return activatedLicenseKey;
    }
}
