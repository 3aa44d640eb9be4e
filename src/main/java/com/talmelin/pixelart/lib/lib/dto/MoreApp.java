/*
 * Serializable record of four int values with plain getters and setters. Nothing is validated, and
 * any field that is never set reads as 0.
 */
package com.talmelin.pixelart.lib.lib.dto;

import java.io.Serializable;

/**
 * Because every field is a primitive int, Java serialization can write the whole object as it
 * stands.
 */
public class MoreApp implements Serializable {
    private int rAppName;
    private int rAppImage;
    private int rAppUrl;
    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getrAppName() {
        return rAppName;
    }

    public void setrAppName(int rAppName) {
        this.rAppName = rAppName;
    }

    public int getrAppImage() {
        return rAppImage;
    }

    public void setrAppImage(int rAppImage) {
        this.rAppImage = rAppImage;
    }

    public int getrAppUrl() {
        return rAppUrl;
    }

    public void setrAppUrl(int rAppUrl) {
        this.rAppUrl = rAppUrl;
    }
}
