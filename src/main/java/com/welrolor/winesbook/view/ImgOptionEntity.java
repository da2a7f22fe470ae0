package com.welrolor.winesbook.view;

/**
 * Screen position and size of the thumbnail a viewer zooms in from.
 */
public class ImgOptionEntity {
    private int left, top, width, height;

    public ImgOptionEntity(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
