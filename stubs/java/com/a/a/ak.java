// Stand-in for Gson's type adapter, as its number adapters n and o use it.
package com.a.a;

import java.io.IOException;

import com.a.a.d.a_2;
import com.a.a.d.e;

public abstract class ak {
    public abstract void a(e out, Object value) throws IOException;

    public abstract Object b(a_2 in) throws IOException;
}
