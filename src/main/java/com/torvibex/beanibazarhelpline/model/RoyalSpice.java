/*
 * Holds one item with a name, an info text, an integer price and an item count, and lets it pass
 * between Android components as a Parcelable. writeToParcel writes the two strings and then the
 * two ints, and the Parcel constructor, reached through CREATOR, reads them back in the same
 * order. No no-argument constructor is declared, so each instance comes from a Parcel or from the
 * four-argument constructor.
 */
package com.torvibex.beanibazarhelpline.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RoyalSpice implements Parcelable {
    public String name,info;
    public int price,noOfItem;

    /**
     * Must read in writeToParcel's order, name, info, price, noOfItem; swapping the two int reads
     * would silently exchange price and count.
     */
    public RoyalSpice(Parcel in) {
        name = in.readString();
        info = in.readString();
        price = in.readInt();
        noOfItem = in.readInt();
    }

    /**
     * Android looks up this static field to rebuild instances from a Parcel or to allocate arrays
     * of them.
     */
    public static final Creator<RoyalSpice> CREATOR = new Creator<RoyalSpice>() {
        @Override
        public RoyalSpice createFromParcel(Parcel in) {
            return new RoyalSpice(in);
        }

        @Override
        public RoyalSpice[] newArray(int size) {
            return new RoyalSpice[size];
        }
    };

    public String getInfo() {
        return info;
    }

    public String getName() {
        return name;
    }

    public int getNoOfItem() {
        return noOfItem;
    }

    public int getPrice() {
        return price;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNoOfItem(int noOfItem) {
        this.noOfItem = noOfItem;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public RoyalSpice(String name, String info, int price, int noOfItem) {
        this.name = name;
        this.info = info;
        this.price = price;
        this.noOfItem = noOfItem;
    }

    /**
     * Returning 0 reports that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(info);
        dest.writeInt(price);
        dest.writeInt(noOfItem);
    }
}
