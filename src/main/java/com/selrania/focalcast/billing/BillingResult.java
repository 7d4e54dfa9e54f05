/*
 * Wraps a billing response code with a readable message built from BillingHelper's description of
 * that code. A code of 0 counts as success and every other code as failure.
 */
package com.selrania.focalcast.billing;

public final class BillingResult
{
	int responseCode;
	String message;
	public BillingResult(int responseCode, String message)	{
		this.responseCode = responseCode;
		// A blank or whitespace-only message becomes the code's description alone; otherwise the
		// description is appended, so "timeout" becomes "timeout (response: <description>)".
		if (message == null || message.trim().length() == 0) {
			this.message = BillingHelper.getResponseDescription(responseCode);
		} else {
			this.message = message + " (response: " + BillingHelper.getResponseDescription(responseCode) + ")";
		}
	}
	
	public final boolean isSuccess() {
		return responseCode == 0;
	}
	
	public final boolean isFailure() {
		return !(isSuccess());
	}
	
	@Override
	public final String toString() {
		return "IabResult: " + message;
	}
}
