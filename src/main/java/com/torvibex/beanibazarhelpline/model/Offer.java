/*
 * Holds one offer as a plain data object with public fields and matching getters and setters, read
 * and written by Firestore's object mapper. The no-argument constructor lets the mapper build an
 * empty instance and fill it, while the full constructor builds one directly in code. The getters
 * and setters only read or assign fields, so the public fields and the accessors always show the
 * same values. The document id accessors carry @Exclude so the mapper skips them.
 */
package com.torvibex.beanibazarhelpline.model;

import com.google.firebase.firestore.Exclude;

import java.util.ArrayList;
import java.util.Date;

public class Offer {
    /**
     * Public String fields that the accessors below read and assign; each starts as null until
     * set.
     */
    public String documentId,name,coverImage,category,expireDate,description,terms,userName,userProfile,phone,helplineDocId;
    public Date offerCreateDate;

    /**
     * The setter stores the list reference and the getter returns that same reference, so a caller
     * who changes the returned list also changes this offer.
     */
    public ArrayList<String>offerItems;
    /**
     * Starts as "offer" on every new instance, whichever constructor runs, unless the full
     * constructor or setType replaces it.
     */
    public String type = "offer";
    public boolean helplineVerified;

    /**
     * Firestore's mapper needs a public no-argument constructor; all fields start null or false
     * except type, which starts as "offer".
     */
    public Offer() {
    }

    public String getCategory() {
        return category;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public String getDescription() {
        return description;
    }

    @Exclude
    public String getDocumentId() {
        return documentId;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public String getHelplineDocId() {
        return helplineDocId;
    }

    public String getName() {
        return name;
    }

    public Date getOfferCreateDate() {
        return offerCreateDate;
    }

    public ArrayList<String> getOfferItems() {
        return offerItems;
    }

    public String getPhone() {
        return phone;
    }

    public String getTerms() {
        return terms;
    }

    public String getType() {
        return type;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserProfile() {
        return userProfile;
    }

    public boolean isHelplineVerified() {
        return helplineVerified;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Exclude
    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public void setHelplineDocId(String helplineDocId) {
        this.helplineDocId = helplineDocId;
    }

    public void setHelplineVerified(boolean helplineVerified) {
        this.helplineVerified = helplineVerified;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOfferCreateDate(Date offerCreateDate) {
        this.offerCreateDate = offerCreateDate;
    }

    public void setOfferItems(ArrayList<String> offerItems) {
        this.offerItems = offerItems;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setTerms(String terms) {
        this.terms = terms;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserProfile(String userProfile) {
        this.userProfile = userProfile;
    }

    /**
     * Arguments are positional and do not follow the field declaration order: phone comes before
     * expireDate, and type comes last, so a caller who swaps two strings gets no compile error.
     */
    public Offer(String documentId, String name, String coverImage, String category, String phone, String expireDate, Date offerCreateDate, String description, String terms, ArrayList<String> offerItems, String userName, String userProfile, boolean helplineVerified, String helplineDocId, String type) {
        this.documentId = documentId;
        this.name = name;
        this.coverImage = coverImage;
        this.category = category;
        this.phone = phone;
        this.expireDate = expireDate;
        this.offerCreateDate = offerCreateDate;
        this.description = description;
        this.terms = terms;
        this.offerItems = offerItems;
        this.userName = userName;
        this.userProfile = userProfile;
        this.helplineVerified = helplineVerified;
        this.helplineDocId = helplineDocId;
        this.type = type;
    }

}
