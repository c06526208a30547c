/*
 * Holds one prescription order, with contact details, an image reference, status flags, amount
 * texts and two dates, as a Firestore-mapped object that can also pass between Android components
 * as a Parcelable. writeToParcel writes a fixed sequence of strings, flag bytes, one int and one
 * long, and the Parcel constructor, called through CREATOR, reads them back in exactly that
 * sequence. The other constructors build an instance directly: the no-argument one starts every
 * status flag false, and the full one assigns every field. The document id accessors carry
 * @Exclude so Firestore's mapper skips them.
 */
package com.torvibex.beanibazarhelpline.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.firebase.firestore.Exclude;
import com.google.firebase.firestore.ServerTimestamp;

import java.util.Date;

public class Prescription implements Parcelable {
    /**
     * Public String fields read and written by both the Parcel code and the accessors.
     */
    public String documentid,userid,name,phone,address,note,prescriptionimage;
    /**
     * Status flags; the no-argument and Parcel constructors start each one false, and the full
     * constructor assigns it from its argument.
     */
    public boolean delivered,amountsend,addedqueue,canceled,decliened;
    /**
     * Stored and parceled as an int, so it defaults to 0 when never set.
     */
    public int medicine;
    /**
     * The amount values are kept as strings, not numbers, so any arithmetic on them has to parse
     * them first.
     */
    public String amount,totaltext,deliveryPhone,bkashTransactionId;
    /**
     * The annotation covers both dates in this declaration; when Firestore writes a document and a
     * date is null, the server fills in its own timestamp.
     */
    @ServerTimestamp
    public Date prescriptioncreated,prescriptionDelivered;

    /**
     * Needed by Firestore's mapper to create an instance before filling fields; the flags are set
     * false here, as Java would also default them.
     */
    public Prescription() {
        delivered =false;
        amountsend = false;
        addedqueue = false;
        canceled = false;
        decliened = false;
    }

    /**
     * Reads fields in the same order writeToParcel writes them; adding, removing or reordering a
     * field in one place without the other shifts every later value.
     */
    public Prescription(Parcel in) {
        delivered =false;
        amountsend = false;
        addedqueue = false;
        canceled = false;
        decliened = false;
        documentid = in.readString();
        userid = in.readString();
        name = in.readString();
        phone = in.readString();
        address = in.readString();
        note = in.readString();
        prescriptionimage = in.readString();
        // Each flag travels as one byte, 1 for true and 0 for false, so any nonzero byte reads
        // back as true.
        delivered = in.readByte() != 0;
        amountsend = in.readByte() != 0;
        addedqueue = in.readByte() != 0;
        canceled = in.readByte() != 0;
        decliened = in.readByte() != 0;
        medicine = in.readInt();
        amount = in.readString();
        totaltext = in.readString();
        deliveryPhone = in.readString();
        bkashTransactionId = in.readString();
        // The long is the millisecond count written by writeToParcel, so the date is restored to
        // the same instant.
        prescriptionDelivered = new Date(in.readLong());
    }

    /**
     * Android looks up this static field to rebuild instances from a Parcel or to allocate arrays
     * of them.
     */
    public static final Creator<Prescription> CREATOR = new Creator<Prescription>() {
        @Override
        public Prescription createFromParcel(Parcel in) {
            return new Prescription(in);
        }

        @Override
        public Prescription[] newArray(int size) {
            return new Prescription[size];
        }
    };

    public String getAddress() {
        return address;
    }

    public String getAmount() {
        return amount;
    }

    public String getBkashTransactionId() {
        return bkashTransactionId;
    }

    public String getDeliveryPhone() {
        return deliveryPhone;
    }

    @Exclude
    public String getDocumentid() {
        return documentid;
    }

    public int getMedicine() {
        return medicine;
    }

    public String getName() {
        return name;
    }

    public String getNote() {
        return note;
    }

    public String getPhone() {
        return phone;
    }

    public Date getPrescriptionDelivered() {
        return prescriptionDelivered;
    }

    public Date getPrescriptioncreated() {
        return prescriptioncreated;
    }

    public String getPrescriptionimage() {
        return prescriptionimage;
    }

    public String getTotaltext() {
        return totaltext;
    }

    public String getUserid() {
        return userid;
    }

    public boolean isAddedqueue() {
        return addedqueue;
    }

    public boolean isAmountsend() {
        return amountsend;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public boolean isDecliened() {
        return decliened;
    }

    public boolean isDelivered() {
        return delivered;
    }

    public void setAddedqueue(boolean addedqueue) {
        this.addedqueue = addedqueue;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setAmountsend(boolean amountsend) {
        this.amountsend = amountsend;
    }

    public void setBkashTransactionId(String bkashTransactionId) {
        this.bkashTransactionId = bkashTransactionId;
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }

    public void setDecliened(boolean decliened) {
        this.decliened = decliened;
    }

    public void setDelivered(boolean delivered) {
        this.delivered = delivered;
    }

    public void setDeliveryPhone(String deliveryPhone) {
        this.deliveryPhone = deliveryPhone;
    }

    @Exclude
    public void setDocumentid(String documentid) {
        this.documentid = documentid;
    }

    public void setMedicine(int medicine) {
        this.medicine = medicine;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPrescriptionDelivered(Date prescriptionDelivered) {
        this.prescriptionDelivered = prescriptionDelivered;
    }

    public void setPrescriptioncreated(Date prescriptioncreated) {
        this.prescriptioncreated = prescriptioncreated;
    }

    public void setPrescriptionimage(String prescriptionimage) {
        this.prescriptionimage = prescriptionimage;
    }

    public void setTotaltext(String totaltext) {
        this.totaltext = totaltext;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    /**
     * Returning 0 reports that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the read order in the Parcel constructor: seven strings, five flag
     * bytes, one int, four strings, then one long.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(documentid);
        dest.writeString(userid);
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(address);
        dest.writeString(note);
        dest.writeString(prescriptionimage);
        // Booleans are written as one byte each, for example delivered true becomes 1 and false
        // becomes 0.
        dest.writeByte((byte) (delivered ? 1 : 0));
        dest.writeByte((byte) (amountsend ? 1 : 0));
        dest.writeByte((byte) (addedqueue ? 1 : 0));
        dest.writeByte((byte) (canceled ? 1 : 0));
        dest.writeByte((byte) (decliened ? 1 : 0));
        dest.writeInt(medicine);
        dest.writeString(amount);
        dest.writeString(totaltext);
        dest.writeString(deliveryPhone);
        dest.writeString(bkashTransactionId);
        // Calls getTime on prescriptionDelivered, so that field must be non-null before writing,
        // or this line throws NullPointerException.
        dest.writeLong(prescriptionDelivered.getTime());
    }
    /**
     * Assigns every field, including both dates, in the order the arguments are listed, which
     * follows the field declaration order.
     */
    public Prescription(String documentid, String userid,  String name, String phone, String address, String note, String prescriptionimage,boolean delivered,boolean amountsend,
                        boolean addedqueue, boolean canceled, boolean decliened, int medicine, String amount,String totaltext, String deliveryPhone ,String bkashTransactionId, Date prescriptioncreated, Date prescriptionDelivered) {
        this.documentid = documentid;
        this.userid = userid;
        this.name = name;
        this.phone = phone;
        this.address = address;
        this.note = note;
        this.prescriptionimage = prescriptionimage;
        this.delivered = delivered;
        this.amountsend = amountsend;
        this.addedqueue = addedqueue;
        this.canceled = canceled;
        this.decliened = decliened;
        this.medicine = medicine;
        this.amount = amount;
        this.totaltext = totaltext;
        this.deliveryPhone = deliveryPhone;
        this.bkashTransactionId = bkashTransactionId;
        this.prescriptioncreated = prescriptioncreated;
        this.prescriptionDelivered = prescriptionDelivered;
    }



}
