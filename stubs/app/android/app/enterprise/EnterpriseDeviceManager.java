// Stand-in for Samsung Knox's EnterpriseDeviceManager (a device SDK these machines lack): hands out
// the application policy, whose state is kept in memory (see ApplicationPolicy).
package android.app.enterprise;

import android.content.Context;

public class EnterpriseDeviceManager {
    private final Context context;

    public EnterpriseDeviceManager(Context context) {
        this.context = context;
    }

    public ApplicationPolicy getApplicationPolicy() {
        return new ApplicationPolicy(context);
    }
}
