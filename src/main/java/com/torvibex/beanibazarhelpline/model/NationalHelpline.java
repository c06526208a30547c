/*
 * Carries a national helpline entry of six strings (id, name, logo, phone, description and user
 * id) for Firestore mapping and for passing between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor move the six strings in declaration order, and the two
 * must stay in step because a Parcel is read by position.
 */
package com.torvibex.beanibazarhelpline.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.firebase.firestore.Exclude;

public class NationalHelpline implements Parcelable {
    public String docId, name, logo, phone, description, userId;

    public NationalHelpline(String docId, String name, String logo, String phone, String description, String userId) {
        this.docId = docId;
        this.name = name;
        this.logo = logo;
        this.phone = phone;
        this.description = description;
        this.userId = userId;
    }

    public NationalHelpline(Parcel in) {
        docId = in.readString();
        name = in.readString();
        logo = in.readString();
        phone = in.readString();
        description = in.readString();
        userId = in.readString();
    }

    /**
     * Public no-argument constructor used by Firestore's toObject; all fields start null.
     */
    public NationalHelpline() {
    }

    public String getDescription() {
        return description;
    }

    @Exclude
    public String getDocId() {
        return docId;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getUserId() {
        return userId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Exclude
    public void setDocId(String docId) {
        this.docId = docId;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(docId);
        parcel.writeString(name);
        parcel.writeString(logo);
        parcel.writeString(phone);
        parcel.writeString(description);
        parcel.writeString(userId);
    }

    /**
     * Static CREATOR that Android requires to rebuild a NationalHelpline, or an array of them,
     * from a Parcel.
     */
    public static final Creator<NationalHelpline> CREATOR = new Creator<NationalHelpline>() {
        @Override
        public NationalHelpline createFromParcel(Parcel in) {
            return new NationalHelpline(in);
        }

        @Override
        public NationalHelpline[] newArray(int size) {
            return new NationalHelpline[size];
        }
    };
}
