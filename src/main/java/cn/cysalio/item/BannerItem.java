/*
 * Holds one banner's image view, title, link and good id; the image view exists only when a
 * non-null context is given.
 */
package cn.cysalio.item;

import android.content.Context;
import android.widget.ImageView;

public class BannerItem {
    public ImageView imageView;
    public String title;
    public String link;
    public String goodId;
    public BannerItem(Context context) {
        if (context != null) {
            imageView = new ImageView(context);
        }
    }
}
