package com.selrania.focalcast.dialog;

/**
 * Listener interface for choosing a cloud service provider
 */
public interface ServiceChooserListener{

    /**
     * Callback for choosing a cloud service provider
     *
     * @param service the cloud storage service the user has chosen
     */
    void onServiceChosen(String service);
}
