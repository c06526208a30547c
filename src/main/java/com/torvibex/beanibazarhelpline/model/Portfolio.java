/*
 * Holds two strings, reachable both as public fields and through matching getters and setters; the
 * empty constructor allows bean-style filling.
 */
package com.torvibex.beanibazarhelpline.model;

/**
 * One IT support portfolio item: its logo and the link the logo opens.
 */
public class Portfolio {
    public String logo, link;

    public Portfolio() {
    }

    public String getLogo() {
        return logo;
    }

    public String getLink() {
        return link;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
