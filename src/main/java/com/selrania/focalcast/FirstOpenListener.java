/*
 * TaskCallback for FirstOpenActivity whose execute and onComplete both do nothing, so a task given
 * it triggers no follow-up work.
 */
package com.selrania.focalcast;

import com.selrania.focalcast.presentation.TaskCallback;

final class FirstOpenListener implements TaskCallback {
    final FirstOpenActivity activity;

    FirstOpenListener(FirstOpenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void execute() {
    	
    }

    @Override
    public final void onComplete() {
    }

}
