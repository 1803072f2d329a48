/*
 * Holds the media type, title, subtitle and a to value for one walkthrough entry, with plain
 * getters and setters only.
 */
package com.example.core.model;

public class WalkthroughModel {

    private String mediaType;
    private String tittle;
    private String subTittle;
    private String to;

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    /**
     * getTitle and setTitle work on the field tittle, and getSubTitle and setSubTitle work on
     * subTittle.
     */
    public String getTitle() {
        return tittle;
    }

    public void setTitle(String tittle) {
        this.tittle = tittle;
    }

    public String getSubTitle() {
        return subTittle;
    }

    public void setSubTitle(String subTittle) {
        this.subTittle = subTittle;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }
}
