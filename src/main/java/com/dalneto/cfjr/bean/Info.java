/*
 * Pairs a display name string with a Bitmap in a mutable holder; the getters return the stored
 * references unchanged, with no copying.
 */
package com.dalneto.cfjr.bean;

import android.graphics.Bitmap;

public class Info {
    private String show_name;
    private Bitmap image;

    public String getShow_name() {
        return show_name;
    }

    public void setShow_name(String show_name) {
        this.show_name = show_name;
    }

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }
}
