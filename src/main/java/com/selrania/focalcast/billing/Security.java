package com.selrania.focalcast.billing;

import android.text.TextUtils;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

public final class Security {

	/**
	 * Verifies that the data was signed with the given signature.
	 * 
	 * @param base64PublicKey the base64-encoded public key to use for verifying.
	 * @param signedData the signed JSON string (signed, not encrypted)
	 * @param signature the signature for the data, signed with the private key
	 * @return boolean True if the signature is valid; false if any argument is empty
	 */
	public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
		// Any empty argument rejects the purchase before the key is parsed or the signature is
		// decoded.
		if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signature))	{
			return false;
		}
		
		// A malformed key throws IllegalArgumentException out of this method rather than returning
		// false.
		PublicKey key = Security.parsePublicKey(base64PublicKey);
		return Security.verifySignature(key, signedData, signature);
	}
	
	/**
	 * Generates a PublicKey instance from a string containing the Base64-encoded public key.
	 * 
	 * @param base64PublicKey
	 * @throws IllegalArgumentException if base64PublicKey cannot be decoded
	 * or is not a valid key specification
	 */
	private static PublicKey parsePublicKey(String base64PublicKey)
	{
		try
		{
			// A value that is not Base64 raises BillingException, which is mapped to
			// IllegalArgumentException below.
			byte[] decodedKey = Base64.decode(base64PublicKey);
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");		
			return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
		} catch (NoSuchAlgorithmException e)
		{
			// A missing RSA provider is a platform fault, so it is rethrown unchecked.
			throw new RuntimeException(e);
		} catch (InvalidKeySpecException e)
		{
			throw new IllegalArgumentException(e);
		} catch (BillingException e)
		{
			// occurs when the value passed is not BASE64 encoded. 
			throw new IllegalArgumentException(e);
		}
	}
	
	/**
	 * Any failure in setup, verification or decoding yields false instead of an exception.
	 */
	private static boolean verifySignature(PublicKey publicKey, String signedData, String signature)	{
		Signature sig;
		try {						
			sig = Signature.getInstance("SHA1withRSA");			
			sig.initVerify(publicKey);			
			// Uses the platform default charset to turn the signed JSON into bytes.
			sig.update(signedData.getBytes());

			if (!sig.verify(Base64.decode(signature))) {
				return false;
			}
				return true;			

		} catch (NoSuchAlgorithmException e) {

		} catch (InvalidKeyException e) {
			
		} catch (SignatureException e) {
			
		} catch (BillingException e) {
			
		}

		return false; 		
	}
	
}
