// Stand-in for the Domob offer wall: no points unless a test sets totalPoints (test only);
// consuming adds to consumedPoints. Showing the wall does nothing.
package cn.dm.android;

import android.content.Context;

import cn.dm.android.h.b_2;
import cn.dm.android.i.c_2;

public class f_2 {
    public static int totalPoints = 0;
    public static int consumedPoints = 0;
    private static final f_2 INSTANCE = new f_2();

    public static void a(Context context, String appId) {}

    public static f_2 a(Context context) {
        return INSTANCE;
    }

    public void a(b_2 listener) {
        listener.a(new c_2(totalPoints, consumedPoints, 0));
    }

    public void a(int points, b_2 listener) {
        int status = 2;
        if (totalPoints - consumedPoints >= points) {
            consumedPoints += points;
            status = 1;
        }
        listener.a(new c_2(totalPoints, consumedPoints, status));
    }

    public void b(Context context) {}
}
