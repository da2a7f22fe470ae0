/*
 * Section entry for a picture list: either a header row carrying a title string or a content row
 * wrapping one Picture, built through SectionEntity's constructors.
 */
package com.welrolor.winesbook.entity;

import com.chad.library.adapter.base.entity.SectionEntity;

public class PictureList extends SectionEntity<Picture> {

    private boolean isHeader;

    public PictureList(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public PictureList(Picture picture) {
        super(picture);
    }
}
