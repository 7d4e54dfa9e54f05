/*
 * Toolbar menu handler for the details screen: the delete item opens the remove dialog for the
 * owner's presentation, list and position, and passes along the owner's removeCallback.
 */
package com.selrania.focalcast.fragments;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.selrania.focalcast.R;
import com.selrania.focalcast.presentation.RemoveDialogs;

final class DeleteFileMenuListener implements Toolbar.OnMenuItemClickListener {
    private final PresentationDetailsFragment owner;

    DeleteFileMenuListener(PresentationDetailsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        boolean actionConsumed = false;
        switch (menuItem.getItemId()) {
            case R.id.action_delete_file:
                RemoveDialogs.showRemoveDialog(owner.getActivity(), owner.presentation, owner.presentationList,
                        owner.presentationPosition, owner.removeCallback);
                break;
        }
        // Returns false for every item, the delete item included.
        return actionConsumed;
    }
}
