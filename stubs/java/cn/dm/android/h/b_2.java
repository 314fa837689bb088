// Stand-in for the Domob offer wall's points listener.
package cn.dm.android.h;

public interface b_2 {
    void a(cn.dm.android.i.b_2 error);

    void a(cn.dm.android.i.c_2 result);
}
