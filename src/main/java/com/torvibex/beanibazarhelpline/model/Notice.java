/*
 * Represents a notice post for Firestore: ids, name, user name, cover image, an expiry held as a
 * String, a creation Date, a description, a type tag and a phone number. Firestore creates it
 * through the public no-argument constructor and fills the public fields and setters. Each
 * accessor only returns or assigns its field.
 */
package com.torvibex.beanibazarhelpline.model;

import com.google.firebase.firestore.Exclude;

import java.util.Date;

/**
 * Notice model mapped by Firestore, with the same field layout as FenleDor apart from the type
 * default. It is not Parcelable.
 */
public class Notice {
    public String documentId,helplineDocId, name, userName, coverImage, expireDate, description;
    /**
     * Only the no-argument constructor keeps "notice"; the full constructor assigns whatever type
     * is passed, so a Notice built that way may carry another tag or null.
     */
    public String type = "notice";
    public Date offerCreateDate;
    public String phone;

    /**
     * Arguments run expireDate, offerCreateDate, description, type, phone, which differs from the
     * field declarations, so callers passing by position must follow this order.
     */
    public Notice(String documentId, String helplineDocId, String name, String userName, String coverImage, String expireDate, Date offerCreateDate, String description, String type, String phone) {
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

    public Notice() {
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

    public String getHelplineDocId() {
        return helplineDocId;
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
