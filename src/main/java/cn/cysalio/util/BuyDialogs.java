/*
 * Dialog fragment that reads its title, remaining-share count and good id from the bundle that
 * newInstance builds, shows them, and on confirm checks the typed count against the range 1 to
 * remaining. A count in range is posted to the server with a BuyResponseHandler. That handler
 * reads goodId and dismisses this dialog, so onCreateView must have set the fields before any
 * click.
 */
package cn.cysalio.util;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.cysalio.yg.R;

import com.loopj.android.http.RequestParams;

/**
 * Buys a count of shares of one lottery: 1 by default, at most the shares that remain.
 */
public class BuyDialogs extends DialogFragment implements View.OnClickListener {

    EditText countEdit;
    /**
     * Parsed from the "remaining" argument string in onCreateView; it is the upper bound for a
     * valid count.
     */
    int remaining;
    String goodId;

    public static BuyDialogs newInstance(String title, String remaining, String goodId) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("remaining", remaining);
        bundle.putString("goodId", goodId);
        BuyDialogs dialog = new BuyDialogs();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_buy, container, false);
        remaining = Integer.parseInt(getArguments().getString("remaining"));
        goodId = getArguments().getString("goodId");
        ((TextView) view.findViewById(R.id.buy_dialog_title)).setText(getArguments().getString("title"));
        ((TextView) view.findViewById(R.id.buy_dialog_remain)).setText("剩余" + remaining + "人次");
        countEdit = (EditText) view.findViewById(R.id.buy_dialog_count);
        view.findViewById(R.id.buy_dialog_confirm).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        String text = countEdit.getText().toString().trim();
        // An empty field counts as 0, so it fails the range check below instead of reaching the
        // server.
        int count = text.length() > 0 ? Integer.parseInt(text) : 0;
        // With remaining 5, a count of 0 or 6 shows the range toast and sends nothing, while 3 is
        // posted.
        if (count < 1 || count > remaining) {
            Toast.makeText(getActivity(), "请输入1到" + remaining + "之间的人次", Toast.LENGTH_SHORT).show();
            return;
        }
        RequestParams params = new RequestParams();
        params.put("lottery_id", goodId);
        params.put("count", count);
        ApiClient.post("users/me/lotterydraws/", params, new BuyResponseHandler(this, count));
    }
}
