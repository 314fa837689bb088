// Stand-in for Trinea's image cache: downloads an image off the main thread, keeps it in memory
// by URL and sets it on the view on the main thread.
package cn.trinea.android.common.d.a;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class c_2 {
    private final Map<String, Bitmap> images = new HashMap<String, Bitmap>(); // main thread only
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void a(final String url, final ImageView view) {
        Bitmap cached = images.get(url);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap;
                try {
                    InputStream in = new URL(url).openStream();
                    try {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }
                } catch (Exception e) {
                    Log.w("ImageCache", "cannot load " + url, e);
                    return;
                }
                if (bitmap == null) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        images.put(url, bitmap);
                        view.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }
}
