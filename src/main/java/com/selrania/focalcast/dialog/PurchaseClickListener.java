/*
 * Maps the tag on the pressed purchase button to a billing SKU and starts that purchase. The
 * cancel tag only dismisses the dialog, and an unrecognized tag does nothing. Tags are compared
 * with equals against PurchaseDialog's static tag strings.
 */
package com.selrania.focalcast.dialog;

import android.view.View;

final class PurchaseClickListener implements View.OnClickListener {

    final PurchaseDialog dialog;

    PurchaseClickListener(PurchaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        String tag = (String) v.getTag();

        if (tag.equals(PurchaseDialog.singleTag)) {
            dialog.purchaseItem("focalcast_one_credit");
        } else if (tag.equals(PurchaseDialog.fiveTag)) {
            dialog.purchaseItem("five_conversion_credits");
        } else if (tag.equals(PurchaseDialog.unlimitedTag)) {
            dialog.purchaseItem("premium_subscription");
        } else if (tag.equals(PurchaseDialog.cancelTag)) {

            dialog.dismiss();
        }
    }
}
