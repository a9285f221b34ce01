/*
 * Stand-in for the Pgyer crash-report SDK: there is no crash server; register() registers nothing.
 */
package com.pgyersdk.crash;

import android.content.Context;

public final class PgyCrashManager {
    private PgyCrashManager() {
    }

    public static void register(Context context) {
    }
}
