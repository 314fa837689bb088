// Stand-in for the Domob offer wall's error info.
package cn.dm.android.i;

public class b_2 {
    private final String message;

    public b_2(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
