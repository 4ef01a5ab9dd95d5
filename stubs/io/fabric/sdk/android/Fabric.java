// Stand-in for Fabric's start-up entry point: records the kits it is given and logs them to Logcat.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class Fabric {
    private static final List<Kit> kits = new ArrayList<>();

    private Fabric() {
    }

    public static void with(Context context, Kit... started) {
        for (Kit kit : started) {
            if (!kits.contains(kit)) {
                kits.add(kit);
                Log.i("Fabric", "Started " + kit.getName() + " for " + context.getPackageName());
            }
        }
    }
}
