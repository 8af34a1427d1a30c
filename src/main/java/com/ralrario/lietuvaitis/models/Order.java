/*
 * Carries one order's fields as plain strings through getters and setters, with no parsing or
 * checks. Dates, times and status keep the text form they arrived in.
 */
package com.ralrario.lietuvaitis.models;

/**
 * An order of a user as the backend lists it. Every value is kept as the text the backend sent.
 */
public class Order {
    private String user_id;
    /**
     * Kept as text, so leading zeros or letters survive as sent.
     */
    private String orderNumber;
    /**
     * Date and times are separate strings; comparing or sorting them needs parsing by the caller.
     */
    private String date;
    private String time;
    private String time_end;
    /**
     * Any text is accepted; no fixed set of status values is enforced here.
     */
    private String status;
    private String address;
    private String city;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTime_end() {
        return time_end;
    }

    public void setTime_end(String time_end) {
        this.time_end = time_end;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
