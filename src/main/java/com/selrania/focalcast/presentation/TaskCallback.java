/*
 * execute runs when a loader registers the callback; onComplete runs from notifyListeners.
 */
package com.selrania.focalcast.presentation;

public interface TaskCallback {
    public void execute();
    void onComplete();

}
