/*
 * Ties a user_id to a restaurant_id and carries copies of the restaurant's display values (name,
 * description, city, address, price level, image, opening times, delivery price, likes) in the
 * same entry. Every value is a String with a plain getter and setter. Nothing is parsed or
 * checked, so numbers and times keep whatever text form they were stored in.
 */
package com.ralrario.lietuvaitis.models;

/**
 * A favorite restaurant of a user. Lists of these are stored in LocalStorage as Gson JSON, so
 * the field names are part of the saved data.
 */
public class Favorite {
    /**
     * Identifies the favorite entry itself, a value kept separate from restaurant_id.
     */
    private String id;
    private String user_id;
    /**
     * Links the entry to its restaurant; the copied fields below are not refreshed when the
     * restaurant changes.
     */
    private String restaurant_id;
    private String resName;
    private String resDesc;
    private String city;
    private String address;
    private String priceLevel;
    private String resImage;
    /**
     * Opening time as text; nothing here parses it or checks it against end_time.
     */
    private String first_time;
    private String end_time;
    /**
     * Text, so any sum with it must be parsed by the caller first.
     */
    private String deliveryPrice;
    /**
     * Text as stored, not a counter; no method here increments it.
     */
    private String likes;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getRestaurant_id() {
        return restaurant_id;
    }

    public void setRestaurant_id(String restaurant_id) {
        this.restaurant_id = restaurant_id;
    }

    public String getResName() {
        return resName;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }

    public String getResDesc() {
        return resDesc;
    }

    public void setResDesc(String resDesc) {
        this.resDesc = resDesc;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPriceLevel() {
        return priceLevel;
    }

    public void setPriceLevel(String priceLevel) {
        this.priceLevel = priceLevel;
    }

    public String getResImage() {
        return resImage;
    }

    public void setResImage(String resImage) {
        this.resImage = resImage;
    }

    public String getFirst_time() {
        return first_time;
    }

    public void setFirst_time(String first_time) {
        this.first_time = first_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getDeliveryPrice() {
        return deliveryPrice;
    }

    public void setDeliveryPrice(String deliveryPrice) {
        this.deliveryPrice = deliveryPrice;
    }

    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }
}
