/*
 * Asks the user to confirm removing a presentation from the list. Yes starts the removal through
 * ConfirmClickListener, and no cancels the dialog.
 */
package com.selrania.focalcast.presentation;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.selrania.focalcast.R;
import com.selrania.focalcast.database.PresentationRecord;
import com.selrania.focalcast.utilities.FinishListener;

import java.util.List;

public class RemoveDialogs {


    /**
     * Log tag used by the removal thread.
     */
    public static final String TAG = RemoveDialogs.class.getSimpleName();

    /**
     * position must still index items when the removal finishes, since RefreshListRunnable removes
     * the entry by that index.
     */
    public static void showRemoveDialog(Context context, final PresentationLoader manager, final List<PresentationRecord> items, final int position, final FinishListener callback){
       
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogTheme);
        builder.setTitle(context.getString(R.string.remove_imperative))
               .setPositiveButton(context.getString(R.string.yes), new ConfirmClickListener(manager, context, items, position, callback))
               .setNegativeButton(context.getString(R.string.no), new CancelClickListener());
        builder.show();
    }
}
