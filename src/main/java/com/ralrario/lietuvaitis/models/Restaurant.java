/*
 * Carries one listing's values, all as Strings except the boolean state, through getters and
 * setters. No parsing or checks are done, so delivery price, opening times, like count and price
 * level stay text until a caller converts them. state is not part of the listing itself but a flag
 * the list screen sets on the object. Since nothing here keeps it in step with the user's
 * favorites, it reflects only what the screen last set.
 */
package com.ralrario.lietuvaitis.models;

/**
 * A restaurant, fast-food place or bakery as listed by the backend. Every value is kept as the
 * text the backend sent; state is only used by the list screen's heart (true: not a favorite yet).
 */
public class Restaurant {
    private String id;
    private String name;
    /**
     * Text as sent; a caller adding it to a total must parse it.
     */
    private String deliveryPrice;
    private String description;
    private String image;
    private String street;
    /**
     * Kept apart from street; showing a full address means joining the two.
     */
    private String streetNumber;
    private String city;
    private String cuisines;
    /**
     * Opening and closing times as text; nothing here parses them or checks their order.
     */
    private String first_time;
    private String end_time;
    /**
     * Text, not a counter; no method here changes it beyond the setter.
     */
    private String likeCount;
    private String price_level;
    private String naujiena;
    /**
     * Defaults to false on a new object until setState is called.
     */
    private boolean state;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDeliveryPrice() {
        return deliveryPrice;
    }

    public void setDeliveryPrice(String deliveryPrice) {
        this.deliveryPrice = deliveryPrice;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    public void setStreetNumber(String streetNumber) {
        this.streetNumber = streetNumber;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCuisines() {
        return cuisines;
    }

    public void setCuisines(String cuisines) {
        this.cuisines = cuisines;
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

    public String getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    public String getPrice_level() {
        return price_level;
    }

    public void setPrice_level(String price_level) {
        this.price_level = price_level;
    }

    public String getNaujiena() {
        return naujiena;
    }

    public void setNaujiena(String naujiena) {
        this.naujiena = naujiena;
    }

    /**
     * Plain read of the flag; no lookup of favorites is done here.
     */
    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }
}
