// Stand-in for Trinea's image cache factory.
package cn.trinea.android.common.util;

import cn.trinea.android.common.d.a.c_2;

public class d_2 {
    public static c_2 a() {
        return new c_2();
    }
}
