/*
 * Forwards a tapped row of the cloud service list to the dialog's listener as the text of the row
 * view's tag, then dismisses the dialog; with no listener set, a tap only dismisses.
 */
package com.selrania.focalcast.dialog;

import android.view.View;
import android.widget.AdapterView;

final class CloudServiceClickListener implements AdapterView.OnItemClickListener {

    final CloudServiceDialog dialog;

    CloudServiceClickListener(CloudServiceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        StringBuilder message = new StringBuilder(parent.toString());
        message.append(view.getTag());

        if (dialog.listener != null) {
            dialog.listener.onServiceChosen(view.getTag().toString());
        }

        dialog.dismiss();
    }
}
