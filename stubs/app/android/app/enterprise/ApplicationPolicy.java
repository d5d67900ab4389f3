// Stand-in for Samsung Knox's ApplicationPolicy (a device SDK these machines lack). The prevent-start
// blacklist and the apps uninstalled through it are kept in memory, shared by every instance; names
// and enabled states come from the PackageManager.
package android.app.enterprise;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ApplicationPolicy {
    private static final Set<String> preventStartBlackList = new LinkedHashSet<String>();
    private static final Set<String> uninstalled = new LinkedHashSet<String>();

    private final Context context;

    ApplicationPolicy(Context context) {
        this.context = context;
    }

    public boolean addPackagesToPreventStartBlackList(List<String> packages) {
        synchronized (preventStartBlackList) {
            return preventStartBlackList.addAll(packages);
        }
    }

    public boolean removePackagesFromPreventStartBlackList(List<String> packages) {
        synchronized (preventStartBlackList) {
            return preventStartBlackList.removeAll(packages);
        }
    }

    public boolean clearPreventStartBlackList() {
        synchronized (preventStartBlackList) {
            preventStartBlackList.clear();
            return true;
        }
    }

    public List<String> getPackagesFromPreventStartBlackList() {
        synchronized (preventStartBlackList) {
            return new ArrayList<String>(preventStartBlackList);
        }
    }

    /** The app's label, or "" when no such app is installed. */
    public String getApplicationName(String packageName) {
        ApplicationInfo info = installed(packageName);
        return info == null ? "" : context.getPackageManager().getApplicationLabel(info).toString();
    }

    public boolean getApplicationStateEnabled(String packageName) {
        ApplicationInfo info = installed(packageName);
        return info != null && info.enabled;
    }

    /** Uninstalls the app: here it is only marked as gone. */
    public boolean uninstallApplication(String packageName, boolean keepData) {
        if (installed(packageName) == null)
            return false;
        synchronized (uninstalled) {
            uninstalled.add(packageName);
        }
        return true;
    }

    private ApplicationInfo installed(String packageName) {
        synchronized (uninstalled) {
            if (uninstalled.contains(packageName))
                return null;
        }
        try {
            return context.getPackageManager().getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
