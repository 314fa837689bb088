/*
 * Finishes the owning OffWallActivity on any click of the view this listener is attached to.
 */
package cn.cysalio.user;

import android.view.View;

class OffWallBackListener implements View.OnClickListener {
    final OffWallActivity activity;

    OffWallBackListener(OffWallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
