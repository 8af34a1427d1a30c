/*
 * Mutable holder for one cart line, mostly text fields plus two doubles. Every getter and setter
 * only reads or writes its field. subTotal is stored, not computed from foodPrice and
 * foodQuantity, so whatever calls setSubTotal decides its value.
 */
package com.ralrario.lietuvaitis.models;

public class Cart {
    private String id;
    private String foodName;
    /**
     * Text rather than a number, while subTotal is a double, so any conversion between them
     * happens outside this class.
     */
    private String foodPrice;
    private String foodQuantity;

    /**
     * A double, so binary rounding applies; for example, 0.1 + 0.2 yields 0.30000000000000004. It
     * defaults to 0.0 until set.
     */
    private double subTotal;
    private String user_id;
    private String foodImage;
    /**
     * The capitalised name lets the setter assign without this., because its lowercase parameter
     * does not shadow the field.
     */
    private String RestaurantId;
    private String foodContents;
    private String foodDescription;
    /**
     * Defaults to 0.0 until setRestaurantDelivery is called, unlike the string fields, which
     * default to null.
     */
    private double RestaurantDelivery;
    private String foodAddons;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFoodName() {
        return foodName;
    }

    public void setFoodName(String foodName) {
        this.foodName = foodName;
    }

    public String getFoodPrice() {
        return foodPrice;
    }

    public void setFoodPrice(String foodPrice) {
        this.foodPrice = foodPrice;
    }

    public String getFoodQuantity() {
        return foodQuantity;
    }

    public void setFoodQuantity(String foodQuantity) {
        this.foodQuantity = foodQuantity;
    }

    public double getSubTotal() {
        return subTotal;
    }

    public void setSubTotal(double subTotal) {
        this.subTotal = subTotal;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getFoodImage() {
        return foodImage;
    }

    public void setFoodImage(String foodImage) {
        this.foodImage = foodImage;
    }

    public String getRestaurantId() {
        return RestaurantId;
    }

    public void setRestaurantId(String restaurantId) {
        RestaurantId = restaurantId;
    }

    public String getFoodContents() {
        return foodContents;
    }

    public void setFoodContents(String foodContents) {
        this.foodContents = foodContents;
    }

    public String getFoodDescription() {
        return foodDescription;
    }

    public void setFoodDescription(String foodDescription) {
        this.foodDescription = foodDescription;
    }

    public double getRestaurantDelivery() {
        return RestaurantDelivery;
    }

    public void setRestaurantDelivery(double restaurantDelivery) {
        RestaurantDelivery = restaurantDelivery;
    }

    public String getFoodAddons() {
        return foodAddons;
    }

    public void setFoodAddons(String foodAddons) {
        this.foodAddons = foodAddons;
    }

    /**
     * Returns the foodAddonsPrices field declared at the end of the class; having no initializer,
     * it holds null until set, whatever its position.
     */
    public String getFoodAddonsPrices() {
        return foodAddonsPrices;
    }

    public void setFoodAddonsPrices(String foodAddonsPrices) {
        this.foodAddonsPrices = foodAddonsPrices;
    }

    private String foodAddonsPrices;
}
