package com.selrania.focalcast.utilities;

import com.selrania.focalcast.billing.Inventory;

/**
 * Receives the result of an inventory query
 */
public interface ResultCallback
{
    /**
     * Called with the inventory the query produced.
     */
    public void onResult(Inventory inv);
}
