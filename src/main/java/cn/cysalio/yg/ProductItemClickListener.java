/*
 * Opens the good detail screen for a tapped all-goods row. The row id that AdapterView passes, set
 * by the adapter's getItemId, goes as text in the goodItemId extra.
 */
package cn.cysalio.yg;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class ProductItemClickListener implements AdapterView.OnItemClickListener {

    final ProductListResponseHandler handler;
    ProductItemClickListener(ProductListResponseHandler f){
        handler=f;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Log.v(handler.listFragment.TAG, id+"");
        Intent i = new Intent(handler.listFragment.getActivity(),
                GoodDetailActivity.class);
        i.putExtra("goodItemId", id+"");
        handler.listFragment.getActivity().startActivity(i);// jump to the detail
        // page
    }
}
