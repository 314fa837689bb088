/*
 * Click handler that opens GoodDetailActivity for one good and passes its id under the
 * "goodItemId" extra. The context given at construction is the one that starts the activity.
 */
package cn.cysalio.item;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.cysalio.yg.GoodDetailActivity;

class GoodClickListener implements View.OnClickListener {

    final Context context;
    final ProductItemView productItemView;
    final String goodId;

    GoodClickListener(ProductItemView productItemView, Context context, String goodId) {
        this.productItemView = productItemView;
        this.context = context;
        this.goodId = goodId;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(context, GoodDetailActivity.class);
        intent.putExtra("goodItemId", goodId);
        context.startActivity(intent);
    }
}
