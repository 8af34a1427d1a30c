package com.ralrario.lietuvaitis.models;

/**
 * A delivery address saved by a user. street holds the street and the house number joined by a
 * space, as the address form sends them.
 */
public class Address {
    private String id;
    private String user_id;
    private String street;
    private String city;
    private String type;
    private String information;

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getInformation() {
        return information;
    }

    public void setInformation(String information) {
        this.information = information;
    }
}
