/*
 * Object that the DynamoDB mapper maps to the users table. Each annotated getter names the
 * attribute its field is stored under, and the setters let the mapper fill a loaded object. The
 * email field is the hash key, stored as userID, so a row is found by email. Attribute names mix
 * underscores and camel case, so each new attribute needs its exact stored name written in its
 * annotation.
 */
package com.selrania.focalcast.cloud;

import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBAttribute;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBHashKey;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBTable;

/**
 * 
 * Top-level User object that maps to the users table which stores all the information 
 * specific to the current user.
 *
 */
@DynamoDBTable(tableName = "users")
public class User {
	
	/**
	 * The fields that are in the table. This allows
	 * for using the mapper to manipulate objects as POJOs.
	 */
	private String birthday;
	private String currentLocation;
	private String dateCreated;
	private String email;
	private String familyName;
	private String givenName;
	private String id;
	private String name;
	private String twitterUsername;
	/**
	 * The int fields read as 0 when never set, while the Boolean fields can hold null if a setter
	 * is given null.
	 */
	private int ageMax;
	private int ageMin;
	private int gender;
	
	// Premium
	private Boolean premium = false;
	private String premiumExpiration;
	private Boolean activationKeyConsumed = false;
	/**
	 * A new User starts with premium and activationKeyConsumed false, developerPayload empty, and
	 * premiumOverride, credits and creditsGiven at 0.
	 */
	private String developerPayload = "";
	private int premiumOverride = 0;
	
	// Default
	private int credits = 0;
	
	// Analytics
	private int trialProgress;
	private int presentationsOpened;
    
	// Refer-a-friend
	private int creditsGiven = 0;
	
	/**
	 * displayName starts as an empty string rather than null.
	 */
	private String displayName = "";

	/**
	 * Returns the boxed value as last set, which is null after setActivationKeyConsumed(null).
	 */
	@DynamoDBAttribute(attributeName = "activation_key_consumed")
	public Boolean getActivationKeyConsumed() {
		return activationKeyConsumed;
	}

	/**
	 * ageMax and ageMin are separate attributes, and nothing here keeps ageMin at or below ageMax.
	 */
	@DynamoDBAttribute(attributeName = "ageMax")
	public int getAgeMax() {
		return ageMax;
	}

	@DynamoDBAttribute(attributeName = "ageMin")
	public int getAgeMin() {
		return ageMin;
	}

	@DynamoDBAttribute(attributeName = "birthday")
	public String getBirthday() {
		return birthday;
	}

	/**
	 * credits and creditsGiven are independent counters; setting one never changes the other.
	 */
	@DynamoDBAttribute(attributeName = "credits")
	public int getCredits() {
		return credits;
	}

	@DynamoDBAttribute(attributeName = "creditsGiven")
	public int getCreditsGiven() {
		return creditsGiven;
	}

	@DynamoDBAttribute(attributeName = "current_location")
	public String getCurrentLocation() {
		return currentLocation;
	}

	@DynamoDBAttribute(attributeName = "date_created")
	public String getDateCreated() {
		return dateCreated;
	}

	@DynamoDBAttribute(attributeName = "developer_payload")
	public String getDeveloperPayload() {
		return developerPayload;
	}

	@DynamoDBAttribute(attributeName = "displayName")
	public String getDisplayName() {
		return displayName;
	}

	/**
	 * This is the hash key getter. The field is email, but the table attribute is userID, and a
	 * save or load needs it set.
	 */
	@DynamoDBHashKey(attributeName = "userID")
	public String getEmail() {
		return email;
	}

	@DynamoDBAttribute(attributeName = "familyName")
	public String getFamilyName() {
		return familyName;
	}

	@DynamoDBAttribute(attributeName = "gender")
	public int getGender() {
		return gender;
	}

	@DynamoDBAttribute(attributeName = "givenName")
	public String getGivenName() {
		return givenName;
	}

	/**
	 * id is a separate plain attribute, not the table key.
	 */
	@DynamoDBAttribute(attributeName = "id")
	public String getId() {
		return id;
	}

	@DynamoDBAttribute(attributeName = "name")
	public String getName() {
		return name;
	}

	/**
	 * Stored as is_premium, and false for a newly built object.
	 */
	@DynamoDBAttribute(attributeName = "is_premium")
	public Boolean getPremium() {
		return premium;
	}

	/**
	 * premium_expiration, like birthday and date_created, is kept as a plain string that this
	 * class never parses or checks.
	 */
	@DynamoDBAttribute(attributeName = "premium_expiration")
	public String getPremiumExpiration() {
		return premiumExpiration;
	}

	@DynamoDBAttribute(attributeName = "premium_override")
	public int getPremiumOverride() {
		return premiumOverride;
	}
	
	/**
	 * presentations_opened and trial_progress are plain ints with no increment helper, so callers
	 * set the new total.
	 */
	@DynamoDBAttribute(attributeName = "presentations_opened")
	public int getPresentationsOpened() {
		return presentationsOpened;
	}

	@DynamoDBAttribute(attributeName = "trial_progress")
	public int getTrialProgress() {
		return trialProgress;
	}

	@DynamoDBAttribute(attributeName = "twitter_username")
	public String getTwitterUsername() {
		return twitterUsername;
	}
	
	/**
	 * Setters only assign, so no range is enforced here for ages, gender, credits or any other
	 * field.
	 */
	public void setActivationKeyConsumed(Boolean activationKeyConsumed) {
		this.activationKeyConsumed = activationKeyConsumed;
	}

	public void setAgeMax(int ageMax) {
		this.ageMax = ageMax;
	}

	public void setAgeMin(int ageMin) {
		this.ageMin = ageMin;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setCredits(int credits) {
		this.credits = credits;
	}

	public void setCreditsGiven(int creditsGiven) {
		this.creditsGiven = creditsGiven;
	}

	public void setCurrentLocation(String currentLocation) {
		this.currentLocation = currentLocation;
	}

	public void setDateCreated(String dateCreated) {
		this.dateCreated = dateCreated;
	}
	
	public void setDeveloperPayload(String developerPayload) {
		this.developerPayload = developerPayload;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setFamilyName(String familyName) {
		this.familyName = familyName;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setGivenName(String givenName) {
		this.givenName = givenName;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPremium(Boolean premium) {
		this.premium = premium;
	}
	
	public void setPremiumExpiration(String premiumExpiration) {
		this.premiumExpiration = premiumExpiration;
	}

	public void setPremiumOverride(int premiumOverride) {
		this.premiumOverride = premiumOverride;
	}

	public void setPresentationsOpened(int presentationsOpened) {
		this.presentationsOpened = presentationsOpened;
	}
	
	public void setTrialProgress(int trialProgress) {
		this.trialProgress = trialProgress;
	}

	public void setTwitterUsername(String twitterUsername) {
		this.twitterUsername = twitterUsername;
	}

	/**
	 * Sets the same field as setTwitterUsername, the setter that pairs with getTwitterUsername and
	 * through which the mapper fills it.
	 */
	public void setTwitterusername(String twitter_username) {
		this.twitterUsername = twitter_username;
	}
}
