/*
 * Holds an item with an id, an image string, a name, info text, an int price and an int quantity,
 * and Android can pass it between components as a Parcelable. writeToParcel writes the four
 * strings and then the two ints, and the Parcel constructor reads them back in that order, so the
 * two must stay matched.
 */
package com.torvibex.beanibazarhelpline.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SydeRa implements Parcelable {
    public String docId, productImage, name, info;
    /**
     * Primitive ints, so they are 0 rather than null when never set.
     */
    public int price, qty;

    /**
     * The second argument, named product, is stored in productImage; setProductImage takes the
     * same parameter name.
     */
    public SydeRa(String docId, String product, String name, String info, int price, int qty) {
        this.docId = docId;
        this.productImage = product;
        this.name = name;
        this.info = info;
        this.price = price;
        this.qty = qty;
    }

    /**
     * No-argument constructor that leaves the strings null and price and qty at 0.
     */
    public SydeRa() {
    }

    public SydeRa(Parcel in) {
        docId = in.readString();
        productImage = in.readString();
        name = in.readString();
        info = in.readString();
        price = in.readInt();
        qty = in.readInt();
    }

    public static final Creator<SydeRa> CREATOR = new Creator<SydeRa>() {
        @Override
        public SydeRa createFromParcel(Parcel in) {
            return new SydeRa(in);
        }

        @Override
        public SydeRa[] newArray(int size) {
            return new SydeRa[size];
        }
    };

    public String getDocId() {
        return docId;
    }

    public String getInfo() {
        return info;
    }

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }

    public String getProductImage() {
        return productImage;
    }

    public int getQty() {
        return qty;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setProductImage(String product) {
        this.productImage = product;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(docId);
        parcel.writeString(productImage);
        parcel.writeString(name);
        parcel.writeString(info);
        parcel.writeInt(price);
        parcel.writeInt(qty);
    }
}
