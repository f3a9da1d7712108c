// Stand-in for the Pgyer crash reporter: registration keeps the context and reports nothing.
package com.pgyersdk.crash;

import android.content.Context;

public class PgyCrashManager {

    private static Context context;

    public static void register(Context ctx) {
        context = ctx;
    }
}
