/*
 * Holds four string values with plain getters and setters and no checks, so any value, including
 * null, is stored as given.
 */
package com.ralrario.lietuvaitis.models;

public class Addon {
    private String id;
    private String priedas;
    /**
     * Kept as a String, so any arithmetic on it needs parsing wherever it is used.
     */
    private String kaina;
    /**
     * Only an identifier string; nothing in this class loads or checks the item it refers to.
     */
    private String product_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPriedas() {
        return priedas;
    }

    public void setPriedas(String priedas) {
        this.priedas = priedas;
    }

    public String getKaina() {
        return kaina;
    }

    public void setKaina(String kaina) {
        this.kaina = kaina;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }
}
