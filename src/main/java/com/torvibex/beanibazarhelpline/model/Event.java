/*
 * Describes an event post stored in Firestore: identifiers, name, user name, cover image, event
 * and expiry times kept as strings, a creation Date, a type tag and a phone number. Firestore
 * fills it through the public no-argument constructor and the public fields and accessors. It is
 * not Parcelable.
 */
package com.torvibex.beanibazarhelpline.model;

import com.google.firebase.firestore.Exclude;

import java.util.Date;

public class Event {
    public String documentId,helplineDocId, name, userName, coverImage, eventTime, expireDate, description;
    public Date offerCreateDate;
    /**
     * Defaults to "event" only when the no-argument constructor is used; the full constructor
     * overwrites it with its type argument, which may be anything, including null.
     */
    public String type = "event";
    public String phone;

    /**
     * Takes offerCreateDate after expireDate and before description, so arguments passed by
     * position must follow this list rather than the field declaration order.
     */
    public Event(String documentId, String helplineDocId, String name, String userName, String coverImage, String eventTime, String expireDate, Date offerCreateDate, String description, String type, String phone) {
        this.documentId = documentId;
        this.helplineDocId = helplineDocId;
        this.name = name;
        this.userName = userName;
        this.coverImage = coverImage;
        this.eventTime=eventTime;
        this.expireDate = expireDate;
        this.offerCreateDate = offerCreateDate;
        this.description = description;
        this.type = type;
        this.phone = phone;
    }

    public Event() {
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

    public String getEventTime() {
        return eventTime;
    }

    public void setEventTime(String eventTime) {
        this.eventTime = eventTime;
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
