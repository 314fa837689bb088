// Stand-in for the Umeng feedback SDK: syncs nothing and shows no feedback screen.
package com.umeng.fb;

import android.content.Context;

public class FeedbackAgent {
    public FeedbackAgent(Context context) {}

    public void c() {}

    public void f() {}
}
