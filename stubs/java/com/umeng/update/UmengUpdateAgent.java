// Stand-in for the Umeng update SDK: never finds an update.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
    public static void a(boolean enabled) {}

    public static void a(Context context) {}

    public static void b(Context context) {}

    public static void c(Context context) {}
}
