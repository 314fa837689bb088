/*
 * Caches the views of one product row, found by the layout ids passed to the constructor. It also
 * wires a click on the row's item view so that the click opens the good's detail screen. The
 * constructor must run before bindProduct, because bindProduct relies on the item view looked up
 * there.
 */
package cn.cysalio.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ProductItemView {
    public View itemView;
    public ImageView imageView;
    public TextView costView;
    public TextView buyCountView;
    public TextView totalCountView;
    public TextView remainCountView;
    public ProgressBar progressBar;

    public ProductItemView(View row, int idItem, int idCost, int idImage, int idBuyCount, int idTotalCount, int idRemainCount,
                    int idProgress) {
        itemView = row.findViewById(idItem);
        imageView = (ImageView) row.findViewById(idImage);
        costView = (TextView) row.findViewById(idCost);
        buyCountView = (TextView) row.findViewById(idBuyCount);
        totalCountView = (TextView) row.findViewById(idTotalCount);
        remainCountView = (TextView) row.findViewById(idRemainCount);
        progressBar = (ProgressBar) row.findViewById(idProgress);
    }

    public void bindProduct(final Context context, final String goodId) {
        // findViewById returns null when idItem is not in the row, so binding is skipped rather
        // than failing.
        if (itemView == null) {
            return;
        }
        itemView.setOnClickListener(new GoodClickListener(this, context, goodId));
    }
}
