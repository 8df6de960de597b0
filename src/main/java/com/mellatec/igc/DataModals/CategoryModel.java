package com.mellatec.igc.DataModals;

/**
 * A sub-category, read from Firestore with toObject.
 */
public class CategoryModel {

    String id, name;

    public CategoryModel() {

    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
