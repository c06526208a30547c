/*
 * Describes one specialist category shown in the specialist list: its Firestore document id, its
 * display name, a doctor count and a text color. The docid getter and setter carry Firestore's
 * @Exclude annotation, so FindDoctorsAppintment sets the id from the document id instead.
 */
package com.torvibex.beanibazarhelpline.activities.doctorsappointment;

import android.graphics.Color;

import com.google.firebase.firestore.Exclude;

public class DoctorSpecialist {
    public String docid, name;
    public int doctorsNumber;
    /**
     * Starts as white; FindDoctorsAppintment replaces it through setColor for every specialist it
     * loads.
     */
    public int color = Color.WHITE;

    public DoctorSpecialist() {
    }

    public int getColor() {
        return color;
    }
    @Exclude
    public String getDocid() {
        return docid;
    }

    public int getDoctorsNumber() {
        return doctorsNumber;
    }

    public String getName() {
        return name;
    }

    public void setColor(int color) {
        this.color = color;
    }
    @Exclude
    public void setDocid(String docid) {
        this.docid = docid;
    }

    public void setDoctorsNumber(int doctorsNumber) {
        this.doctorsNumber = doctorsNumber;
    }

    public void setName(String name) {
        this.name = name;
    }

    public DoctorSpecialist(String docid, String name, int doctorsNumber, int color) {
        this.docid = docid;
        this.name = name;
        this.doctorsNumber = doctorsNumber;
        this.color = color;
    }
}
