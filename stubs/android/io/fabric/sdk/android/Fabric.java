// Stand-in for Fabric's SDK (io.fabric.sdk.android), a crash-reporting service that is not served:
// starting it does nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    public static void with(Context context, Object... kits) {
    }
}
