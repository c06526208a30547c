/*
 * Holds one order for delivery (customer name, phone, address, total, bkash number, item strings,
 * order date and a delivered flag) as an object that Firestore maps through its public fields and
 * accessors and that Android passes between components as a Parcelable. The Parcel constructor and
 * writeToParcel must read and write the nine values in the same order, since a Parcel carries no
 * field names. CREATOR hands that constructor to the framework.
 */
package com.torvibex.beanibazarhelpline.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.firebase.firestore.Exclude;

import java.util.ArrayList;
import java.util.Date;

public class AllOrderDelivery implements Parcelable {
    public String documentid, username, userphone, deliveryaddress, totalamount, bkashno;
    public ArrayList<String> orderitems;
    public Date orderDate;
    /**
     * Starts false under the no-argument constructor, so a Firestore document lacking this field
     * maps to an undelivered order.
     */
    public boolean delivered = false;

    public AllOrderDelivery(String documentid, String username, String userphone, String deliveryaddress, String totalamount, String bkashno, ArrayList<String> orderitems, Date orderDate, boolean delivered) {
        this.documentid = documentid;
        this.username = username;
        this.userphone = userphone;
        this.deliveryaddress = deliveryaddress;
        this.totalamount = totalamount;
        this.bkashno = bkashno;
        this.orderitems = orderitems;
        this.orderDate = orderDate;
        this.delivered = delivered;
    }

    /**
     * Firestore's toObject needs a public no-argument constructor; fields stay null and delivered
     * stays false until the mapper fills them.
     */
    public AllOrderDelivery() {
    }

    public AllOrderDelivery(Parcel in) {
        documentid = in.readString();
        username = in.readString();
        userphone = in.readString();
        deliveryaddress = in.readString();
        totalamount = in.readString();
        bkashno = in.readString();
        orderitems = in.createStringArrayList();
        // Rebuilds the date from the millisecond count written by writeToParcel, e.g. 1000L
        // becomes new Date(1000).
        orderDate=new Date(in.readLong());
        // Any non-zero byte means delivered; writeToParcel writes only 1 or 0.
        delivered = in.readByte() != 0;
    }

    public boolean isDelivered() {
        return delivered;
    }

    public void setDelivered(boolean delivered) {
        this.delivered = delivered;
    }

    /**
     * Android looks up this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<AllOrderDelivery> CREATOR = new Creator<AllOrderDelivery>() {
        @Override
        public AllOrderDelivery createFromParcel(Parcel in) {
            return new AllOrderDelivery(in);
        }

        @Override
        public AllOrderDelivery[] newArray(int size) {
            return new AllOrderDelivery[size];
        }
    };

    public String getBkashno() {
        return bkashno;
    }

    public void setBkashno(String bkashno) {
        this.bkashno = bkashno;
    }

    public String getDeliveryaddress() {
        return deliveryaddress;
    }

    public void setDeliveryaddress(String deliveryaddress) {
        this.deliveryaddress = deliveryaddress;
    }

    @Exclude
    public String getDocumentid() {
        return documentid;
    }

    @Exclude
    public void setDocumentid(String documentid) {
        this.documentid = documentid;
    }

    public Date getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(Date orderDate) {
        this.orderDate = orderDate;
    }

    public ArrayList<String> getOrderitems() {
        return orderitems;
    }

    public void setOrderitems(ArrayList<String> orderitems) {
        this.orderitems = orderitems;
    }

    public String getTotalamount() {
        return totalamount;
    }

    public void setTotalamount(String totalamount) {
        this.totalamount = totalamount;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserphone() {
        return userphone;
    }

    public void setUserphone(String userphone) {
        this.userphone = userphone;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(documentid);
        parcel.writeString(username);
        parcel.writeString(userphone);
        parcel.writeString(deliveryaddress);
        parcel.writeString(totalamount);
        parcel.writeString(bkashno);
        parcel.writeStringList(orderitems);
        // Stored as epoch milliseconds; orderDate must be non-null here because getTime() is
        // called on it directly.
        parcel.writeLong(orderDate.getTime());
        parcel.writeByte((byte) (delivered ? 1 : 0));
    }
}
