// Stand-in for the Domob offer wall's points result: b total, c consumed, a.b() the consume
// status (1 done, 2 too few points).
package cn.dm.android.i;

public class c_2 {
    public final int b;
    public final int c;
    public final Status a;

    public c_2(int total, int consumed, int status) {
        this.b = total;
        this.c = consumed;
        this.a = new Status(status);
    }

    public static class Status {
        private final int code;

        Status(int code) {
            this.code = code;
        }

        public int b() {
            return code;
        }
    }
}
