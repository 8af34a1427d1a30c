/*
 * Holds one place's listing values as plain strings, set and read through accessors, with no
 * parsing or checks of any kind. Numbers such as price_level therefore stay text, and any
 * arithmetic or comparison on them is up to the caller. Every field but likeCount has both a
 * getter and a setter.
 */
package com.ralrario.lietuvaitis.models;

/**
 * A place (shop, entertainment venue or market) as listed by the backend. Every value is kept
 * as the text the backend sent.
 */
public class Entertainment {
    private String id;
    private String name;
    private String description;
    private String image;
    private String street;
    /**
     * Held apart from street, so the number can be shown or changed without touching the street
     * name.
     */
    private String streetNumber;
    private String city;
    private String cuisines;
    private String likeCount;
    /**
     * Stored as sent; nothing here limits it to a range or parses it.
     */
    private String price_level;
    /**
     * Text like every other field; the class gives its values no meaning.
     */
    private String naujiena;

    /**
     * Returns the stored text unchanged; null until set.
     */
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
}
