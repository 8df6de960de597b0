package com.mellatec.igc.DataModals;

/**
 * A home cover page, read from Firestore with toObject: fileType is "image" or "video".
 */
public class Cover {

    String fileType, imageUrl;

    public Cover() {

    }

    public String getFileType() {
        return fileType;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
