/*
 * Holds SKU details and purchases, each keyed by SKU, and lists the purchased SKUs of one item
 * type by scanning every stored purchase.
 */
package com.selrania.focalcast.billing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Inventory	{

	Map<String, SkuDetails> skuDetailsMap = new HashMap<String, SkuDetails>();
	public Map<String, Purchase> purchaseMap = new HashMap<String, Purchase>();	
	
	Inventory()	{
	}
	
	public final SkuDetails getSkuDetails(final String sku) {			
		return skuDetailsMap.get(sku);
	}

	/**
	 * Returns a new list that is empty when nothing matches; its order follows HashMap iteration,
	 * which is not fixed.
	 */
	final List<String> getPurchasedSkusOfType(final String itemType) {
		List<String> skus = new ArrayList<String>();
		
		for (Purchase purchase : purchaseMap.values()) {
			if (purchase.itemType.equals(itemType)) {
				skus.add(purchase.sku);
			}
		}
		return skus;		
	}
}
