package com.ralrario.lietuvaitis.models;

/**
 * A category tile: its name and the drawable resource of its image.
 */
public class Category {
    private String name;
    private int image;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }
}
