package com.telberel.myczproject.entity;

/** A tile of the home grid: its label, background and icon. */
public class Nature {
    private final String name;
    private final int color;
    private final int image;

    public Nature(String name, int color, int image) {
        this.name = name;
        this.color = color;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public int getColor() {
        return color;
    }

    public int getImage() {
        return image;
    }
}
