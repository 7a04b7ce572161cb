package com.evnonex.spaceeffects;

/**
 * One row of the effect strip: the overlay's drawable id and its name.
 */
public class RowItem_one {
    private int imageId;
    private String title;

    public RowItem_one(int imageId, String title) {
        this.imageId = imageId;
        this.title = title;
    }

    public int getImageId() {
        return imageId;
    }

    public String getTitle() {
        return title;
    }
}
