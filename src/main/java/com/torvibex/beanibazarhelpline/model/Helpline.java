/*
 * Describes a helpline listing that Firestore maps and Android passes as a Parcelable: name,
 * category, phone, thana, company, address, about text, type, a review count, two image strings
 * and five Boolean flags. The flags and reviews are boxed, so each can be null, and the Parcel
 * constructor and writeToParcel encode that null explicitly. Both must keep the same seventeen
 * values in the same order, since a Parcel is read by position. CREATOR exposes the Parcel
 * constructor to the framework.
 */
package com.torvibex.beanibazarhelpline.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.firebase.firestore.Exclude;

public class Helpline implements Parcelable {
    public String documentId, name, category, phone, thana, company;
    /**
     * All five flags start false under the no-argument constructor, but the full constructor and
     * the Parcel constructor can set them to null.
     */
    public Boolean basic = false, star = false, business = false, adUser = false, verified = false;
    public String address, about, type;
    /**
     * Boxed Integer with no default, so it is null until set; parceling records that null with a
     * flag byte.
     */
    public Integer reviews;
    public String image, coverimage;

    public Helpline() {
    }

    /**
     * Argument order differs from both the field order and the parcel order: adUser, verified and
     * type come last, after the images, so positional callers must match this list.
     */
    public Helpline(String documentId, String name, String category, String phone, String thana, String company, Boolean basic, Boolean star, Boolean business, String address, String about, Integer reviews, String image, String coverimage, Boolean adUser, Boolean verified, String type) {
        this.documentId = documentId;
        this.name = name;
        this.category = category;
        this.phone = phone;
        this.thana = thana;
        this.company = company;
        this.basic = basic;
        this.star = star;
        this.business = business;
        this.address = address;
        this.about = about;
        this.reviews = reviews;
        this.image = image;
        this.coverimage = coverimage;
        this.adUser = adUser;
        this.verified = verified;
        this.type = type;
    }

    public Helpline(Parcel in) {
        documentId = in.readString();
        name = in.readString();
        category = in.readString();
        phone = in.readString();
        thana = in.readString();
        company = in.readString();
        // Each Boolean is read as one byte: 0 means null, 1 means true and any other value means
        // false. writeToParcel writes 2 for false, so false comes back because 2 == 1 is false.
        byte tmpBasic = in.readByte();
        basic = tmpBasic == 0 ? null : tmpBasic == 1;
        byte tmpStar = in.readByte();
        star = tmpStar == 0 ? null : tmpStar == 1;
        byte tmpBusiness = in.readByte();
        business = tmpBusiness == 0 ? null : tmpBusiness == 1;
        address = in.readString();
        about = in.readString();
        // type is read here, after about and before reviews, matching writeToParcel rather than
        // the constructor order.
        type = in.readString();
        // A leading flag byte tells whether an int follows. A 0 restores null without reading
        // further; otherwise the next int is the count, e.g. flag 1 then 12 gives 12.
        if (in.readByte() == 0) {
            reviews = null;
        } else {
            reviews = in.readInt();
        }
        image = in.readString();
        coverimage = in.readString();
        byte tmpAdUser = in.readByte();
        adUser = tmpAdUser == 0 ? null : tmpAdUser == 1;
        byte tmpVerified = in.readByte();
        verified = tmpVerified == 0 ? null : tmpVerified == 1;
    }

    public static final Creator<Helpline> CREATOR = new Creator<Helpline>() {
        @Override
        public Helpline createFromParcel(Parcel in) {
            return new Helpline(in);
        }

        @Override
        public Helpline[] newArray(int size) {
            return new Helpline[size];
        }
    };

    public String getAbout() {
        return about;
    }

    public Boolean getAdUser() {
        return adUser;
    }

    public String getAddress() {
        return address;
    }

    public Boolean getBasic() {
        return basic;
    }

    public Boolean getBusiness() {
        return business;
    }

    public String getCategory() {
        return category;
    }

    public String getCompany() {
        return company;
    }

    public String getCoverimage() {
        return coverimage;
    }

    @Exclude
    public String getDocumentId() {
        return documentId;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public Integer getReviews() {
        return reviews;
    }

    public Boolean getStar() {
        return star;
    }

    public String getThana() {
        return thana;
    }

    public String getType() {
        return type;
    }

    public Boolean getVerified() {
        return verified;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public void setAdUser(Boolean adUser) {
        this.adUser = adUser;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBasic(Boolean basic) {
        this.basic = basic;
    }

    public void setBusiness(Boolean business) {
        this.business = business;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setCoverimage(String coverimage) {
        this.coverimage = coverimage;
    }

    @Exclude
    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setReviews(Integer reviews) {
        this.reviews = reviews;
    }

    public void setStar(Boolean star) {
        this.star = star;
    }

    public void setThana(String thana) {
        this.thana = thana;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVerified(Boolean verified) {
        this.verified = verified;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(documentId);
        parcel.writeString(name);
        parcel.writeString(category);
        parcel.writeString(phone);
        parcel.writeString(thana);
        parcel.writeString(company);
        // Null-aware encoding for each Boolean: null writes 0, true writes 1 and false writes 2,
        // so the reader can tell null from false.
        parcel.writeByte((byte) (basic == null ? 0 : basic ? 1 : 2));
        parcel.writeByte((byte) (star == null ? 0 : star ? 1 : 2));
        parcel.writeByte((byte) (business == null ? 0 : business ? 1 : 2));
        parcel.writeString(address);
        parcel.writeString(about);
        parcel.writeString(type);
        // Writes a 0 flag for null and skips the int; otherwise writes a 1 flag and then the
        // value, so the reader never reads an int that was not written.
        if (reviews == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(reviews);
        }
        parcel.writeString(image);
        parcel.writeString(coverimage);
        parcel.writeByte((byte) (adUser == null ? 0 : adUser ? 1 : 2));
        parcel.writeByte((byte) (verified == null ? 0 : verified ? 1 : 2));
    }
}
