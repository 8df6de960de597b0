/*
 * One cart line. Unlike ItemModal it carries a single imageCover, the chosen variation and a
 * count. It has no empty constructor, so it is built by hand from its thirteen values, in the
 * order the constructor lists them.
 */
package com.mellatec.igc.DataModals;

/**
 * A cart entry: a product with the chosen variation, its price and count. Stored through its
 * getters, so the getter names are the field names Cart and OrderDetails read back.
 */
public class CartItemModel {

    /**
     * variations holds the product's options, and variation is the single one chosen; price and
     * the ids are text.
     */
    String title, id, imageCover, price, rateType, attributeId, variations, properties, subCategoryId, categoryId, variation;
    Long time;
    /**
     * The quantity; AddAddress multiplies each stored count by its price to get the order total.
     */
    int count;

    public CartItemModel(String title, String id, String imageCover, String price, String rateType, String attributeId,
                         String variations, String properties, String subCategoryId, String categoryId,
                         String variation, Long time, int count) {
        this.title = title;
        this.id = id;
        this.imageCover = imageCover;
        this.price = price;
        this.rateType = rateType;
        this.attributeId = attributeId;
        this.variations = variations;
        this.properties = properties;
        this.subCategoryId = subCategoryId;
        this.categoryId = categoryId;
        this.variation = variation;
        this.time = time;
        this.count = count;
    }

    public String getTitle() {
        return title;
    }

    public String getId() {
        return id;
    }

    public String getImageCover() {
        return imageCover;
    }

    public String getPrice() {
        return price;
    }

    /**
     * The only setter, so price is the one field that can change after construction.
     */
    public void setPrice(String price) {
        this.price = price;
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

    public String getVariation() {
        return variation;
    }

    public Long getTime() {
        return time;
    }

    public int getCount() {
        return count;
    }
}
