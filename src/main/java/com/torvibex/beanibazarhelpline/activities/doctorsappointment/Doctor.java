/*
 * Holds one doctor's display data as public fields with matching getters and setters, so it can be
 * built either from its full constructor or empty and then filled in. The docid getter and setter
 * carry Firestore's @Exclude annotation, which marks the id as not a stored field of the object.
 */
package com.torvibex.beanibazarhelpline.activities.doctorsappointment;

import com.google.firebase.firestore.Exclude;

public class Doctor {
    public String docid,name,degree,address,duration;
    /**
     * Color as a packed ARGB int; DoctorsAdapter uses it as the text color of the doctor's name.
     */
    public int color;

    public Doctor(String docid, String name, String degree, String address, String duration, int color) {
        this.docid = docid;
        this.name = name;
        this.degree = degree;
        this.address = address;
        this.duration = duration;
        this.color = color;
    }

    public String getAddress() {
        return address;
    }

    public int getColor() {
        return color;
    }

    public String getDegree() {
        return degree;
    }
    @Exclude
    public String getDocid() {
        return docid;
    }

    public String getDuration() {
        return duration;
    }

    public String getName() {
        return name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }
    @Exclude
    public void setDocid(String docid) {
        this.docid = docid;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * No-argument constructor that leaves every field at its default: null strings and a color of
     * 0.
     */
    public Doctor() {
    }
}
