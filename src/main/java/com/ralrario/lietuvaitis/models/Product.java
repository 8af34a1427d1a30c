/*
 * Holds one product's catalog values through getters and setters. All values are Strings except
 * resDelivery, a double. No setter parses or checks its input, so price and the addon lists stay
 * text until a caller parses them.
 */
package com.ralrario.lietuvaitis.models;

/**
 * A product of a restaurant or shop. addons and prices are parallel ", "-separated lists, or
 * the text "null" when the product has none.
 */
public class Product {
    /**
     * Product identifier, separate from restaurantID, which links the product to its seller.
     */
    private String id;
    private String restaurantID;
    private String productName;
    private String productDescription;
    private String contents;
    private String type;
    /**
     * Kept as text; callers that compute totals must parse it first.
     */
    private String price;
    private String productImage;
    /**
     * The only numeric field: when never set it reads as 0.0.
     */
    private double resDelivery;
    /**
     * Item i of addons pairs with item i of prices, so both lists must keep the same count and
     * order.
     */
    private String addons;
    /**
     * Holds the text "null", not a Java null, when there are no addons, so the checks must compare
     * against that string.
     */
    private String prices;
    private String productQuantity;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRestaurantID() {
        return restaurantID;
    }

    public void setRestaurantID(String restaurantID) {
        this.restaurantID = restaurantID;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public void setProductDescription(String productDescription) {
        this.productDescription = productDescription;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getProductImage() {
        return productImage;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }

    public double getResDelivery() {
        return resDelivery;
    }

    public void setResDelivery(double resDelivery) {
        this.resDelivery = resDelivery;
    }

    public String getAddons() {
        return addons;
    }

    public void setAddons(String addons) {
        this.addons = addons;
    }

    public String getPrices() {
        return prices;
    }

    public void setPrices(String prices) {
        this.prices = prices;
    }

    public void setProductQuantity(String productQuantity) {
        this.productQuantity = productQuantity;
    }
}
