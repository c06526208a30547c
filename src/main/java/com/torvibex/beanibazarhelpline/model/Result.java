/*
 * Holds one result entry as a Firestore-mapped data object with public fields, accessors that only
 * read or assign them, an empty constructor for the mapper and a full constructor for code. The
 * document id accessors carry @Exclude so the mapper skips them.
 */
package com.torvibex.beanibazarhelpline.model;

import com.google.firebase.firestore.Exclude;

import java.util.Date;

public class Result{
    /**
     * type starts as "result" on every new instance; the other strings start null.
     */
    public String documentId,helplineDocId,name,coverImage,description, type = "result",phone,userName;

    public Date offerCreateDate;

    /**
     * Firestore's mapper needs a public no-argument constructor to create an instance before
     * filling its fields.
     */
    public Result() {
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

    public String getHelplineDocId() {
        return helplineDocId;
    }

    public String getName() {
        return name;
    }

    public Date getOfferCreateDate() {
        return offerCreateDate;
    }

    public String getPhone() {
        return phone;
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

    public void setHelplineDocId(String helplineDocId) {
        this.helplineDocId = helplineDocId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOfferCreateDate(Date offerCreateDate) {
        this.offerCreateDate = offerCreateDate;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Arguments are positional, with userName before coverImage and phone last, unlike the field
     * order, so a caller who swaps two strings gets no compile error.
     */
    public Result(String documentId, String helplineDocId, String name, String userName, String coverImage, Date offerCreateDate, String description, String type, String phone) {
        this.documentId = documentId;
        this.helplineDocId = helplineDocId;
        this.name = name;
        this.userName = userName;
        this.coverImage = coverImage;
        this.offerCreateDate = offerCreateDate;
        this.description = description;
        this.type = type;
        this.phone = phone;
    }
}
