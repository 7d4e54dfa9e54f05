package com.selrania.focalcast.airplay.dialog;

final class RefreshListRunnable implements Runnable {
    final RouteChooserDialog dialog;

    RefreshListRunnable(RouteChooserDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        // Runs on the UI thread, where adapter changes must be announced.
        dialog.airplayAdapter.notifyDataSetChanged();
    }
}
