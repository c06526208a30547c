/*
 * Holds a post tagged "fenledor" for Firestore: identifiers, name, the poster's user name, cover
 * image, an expiry kept as a String, a creation Date, a description and a phone number. Firestore
 * builds it through the public no-argument constructor and fills the public fields and setters.
 * The class is not Parcelable, so it cannot be put into an Intent as a Parcelable.
 */
package com.torvibex.beanibazarhelpline.model;

import com.google.firebase.firestore.Exclude;

import java.util.Date;

public class FenleDor {
    public String documentId,helplineDocId, name, userName, coverImage, expireDate, description;
    /**
     * The default "fenledor" holds only for the no-argument constructor; the full constructor
     * replaces it with whatever is passed.
     */
    public String type = "fenledor";
    /**
     * A java.util.Date, which Firestore maps from a stored timestamp; expireDate beside it is a
     * plain String and is never parsed here.
     */
    public Date offerCreateDate;
    public String phone;

    /**
     * The argument order puts expireDate before offerCreateDate and type before phone, which
     * differs from the field declarations, so positional callers must follow this list.
     */
    public FenleDor(String documentId, String helplineDocId, String name, String userName, String coverImage,String expireDate, Date offerCreateDate, String description, String type, String phone) {
        this.documentId = documentId;
        this.helplineDocId = helplineDocId;
        this.name = name;
        this.userName = userName;
        this.coverImage = coverImage;
        this.expireDate = expireDate;
        this.offerCreateDate = offerCreateDate;
        this.description = description;
        this.type = type;
        this.phone = phone;
    }

    public FenleDor() {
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

    public String getName() {
        return name;
    }

    public Date getOfferCreateDate() {
        return offerCreateDate;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public String getType() {
        return type;
    }

    public String getUserName() {
        return userName;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public String getHelplineDocId() {
        return helplineDocId;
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

    public void setName(String name) {
        this.name = name;
    }

    public void setOfferCreateDate(Date offerCreateDate) {
        this.offerCreateDate = offerCreateDate;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }


    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }
}
