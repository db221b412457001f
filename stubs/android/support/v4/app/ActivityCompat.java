// Stand-in for ActivityCompat of Google's support library (support-v4), which no registry here serves.
// Only the member lector_qr calls: it asks the context whether the permission is granted.
package android.support.v4.app;

import android.content.Context;

public class ActivityCompat {

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
