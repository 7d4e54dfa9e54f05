/*
 * Callback that receives an inventory query's BillingResult together with the Inventory it
 * produced.
 */
package com.selrania.focalcast.billing;

public interface InventoryListener {
	 void onInventoryResult(BillingResult result, Inventory inv);
}
