package com.welrolor.winesbook.entity;

/**
 * One picture of a section list: its image URL.
 */
public class Picture {
    private String img;

    public Picture(String img) {
        this.img = img;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
