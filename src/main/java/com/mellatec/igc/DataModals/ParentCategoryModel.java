package com.mellatec.igc.DataModals;

/**
 * A top-level category shown on the categories tab.
 */
public class ParentCategoryModel {

    String id, name;

    public ParentCategoryModel(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
