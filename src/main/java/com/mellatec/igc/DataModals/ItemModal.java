/*
 * A plain holder with no setters and no empty constructor. Search builds each one by hand from a
 * product document's fields, turning each value into text and parsing time into a Long.
 */
package com.mellatec.igc.DataModals;

/**
 * A product as the item lists and ProductDetails read it; images, variations and properties hold
 * the stored lists as text.
 */
public class ItemModal {

    String title, id, images, price, rateType, attributeId, variations, properties, subCategoryId, categoryId;
    /**
     * The value of the document's time field, which Search parses with Long.parseLong.
     */
    Long time;

    public ItemModal(String title, String id, String images, String price, String rateType, String attributeId,
                     String variations, String properties, String subCategoryId, String categoryId, Long time) {
        this.title = title;
        this.id = id;
        this.images = images;
        this.price = price;
        this.rateType = rateType;
        this.attributeId = attributeId;
        this.variations = variations;
        this.properties = properties;
        this.subCategoryId = subCategoryId;
        this.categoryId = categoryId;
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public String getId() {
        return id;
    }

    public String getImages() {
        return images;
    }

    public String getPrice() {
        return price;
    }

    public String getRateType() {
        return rateType;
    }

    public String getAttributeId() {
        return attributeId;
    }

    public String getVariations() {
        return variations;
    }

    public String getProperties() {
        return properties;
    }

    public String getSubCategoryId() {
        return subCategoryId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    /**
     * Boxed, so it is null when the constructor is given null.
     */
    public Long getTime() {
        return time;
    }
}
