/*
 * Replacement for androidx.core's PermissionChecker (not served here): only
 * checkSelfPermission, over Context.checkPermission; it does not read app-op states.
 */
package androidx.core.content;

import android.content.Context;
import android.os.Process;

public final class PermissionChecker {
    public static final int PERMISSION_GRANTED = 0;
    public static final int PERMISSION_DENIED = -1;

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid())
                == PERMISSION_GRANTED ? PERMISSION_GRANTED : PERMISSION_DENIED;
    }
}
