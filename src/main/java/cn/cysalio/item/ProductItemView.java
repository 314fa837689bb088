package cn.cysalio.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ProductItemView {
    public View itemView;
    public ImageView image;
    public TextView title;
    public TextView price;
    public TextView count;
    public TextView statusText;
    public ProgressBar progressBar;

    public ProductItemView(View row, int idItem, int idTitle, int idImage, int idPrice, int idCount, int idStatusText,
                    int idProgress) {
        itemView = row.findViewById(idItem);
        image = (ImageView) row.findViewById(idImage);
        title = (TextView) row.findViewById(idTitle);
        price = (TextView) row.findViewById(idPrice);
        count = (TextView) row.findViewById(idCount);
        statusText = (TextView) row.findViewById(idStatusText);
        progressBar = (ProgressBar) row.findViewById(idProgress);
    }

    public void bindClick(final Context context, final String goodId) {
        if (itemView == null) {
            return;
        }
        itemView.setOnClickListener(new GoodClickListener(this, context, goodId));
    }
}
