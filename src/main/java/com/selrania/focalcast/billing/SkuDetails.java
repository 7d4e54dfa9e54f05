/*
 * Parses one SKU's JSON text into fields and keeps the raw text for toString.
 */
package com.selrania.focalcast.billing;

import org.json.JSONException;
import org.json.JSONObject;

public final class SkuDetails {

	String itemType;
	String productId;
	String type;
	public String price;
	String title;
	String description;
	String json;
	
	public SkuDetails(final String itemType, final String jsonSkuDetails) throws JSONException
	{
		this.itemType = itemType;
		this.json = jsonSkuDetails;
		// Text that is not a JSON object throws JSONException from here; missing keys do not fail,
		// since optString gives an empty string for them.
		JSONObject o = new JSONObject(json);
		this.productId = o.optString("productId");
		this.type = o.optString("type");
		this.price = o.optString("price");
		this.title = o.optString("title");
		this.description = o.optString("description");					
	}
	
	@Override
	public final String toString() {	
		return "SkuDetails:" + json;
	}

}
