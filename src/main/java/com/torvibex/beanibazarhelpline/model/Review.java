/*
 * Holds one review, made of a date, an integer rating, the review text, and the reviewer's name
 * and image, as a plain data object with public fields and accessors that only read or assign
 * them.
 */
package com.torvibex.beanibazarhelpline.model;

import java.util.Date;

public class Review {

    public Date date;
    public int rating;
    public String reviews;
    public String username,userimage;

    /**
     * The empty constructor leaves the fields null and the rating 0, ready to be filled through
     * the setters.
     */
    public Review() {
    }

    public Date getDate() {
        return date;
    }

    public int getRating() {
        return rating;
    }

    public String getReviews() {
        return reviews;
    }

    public String getUserimage() {
        return userimage;
    }

    public String getUsername() {
        return username;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public void setReviews(String reviews) {
        this.reviews = reviews;
    }

    public void setUserimage(String userimage) {
        this.userimage = userimage;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * rating is the last argument even though it is declared second, so callers pass the date, the
     * three strings, then the rating.
     */
    public Review(Date date, String reviews, String username, String userimage, int rating) {
        this.date = date;
        this.reviews = reviews;
        this.username = username;
        this.userimage = userimage;
        this.rating = rating;
    }

}
