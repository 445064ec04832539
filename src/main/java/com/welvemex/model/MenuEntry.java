package com.welvemex.model;

/** One line of a legend: an icon, what it stands for and its colour ("#rrggbb", or empty). */
public class MenuEntry {
    private final int icon;
    private final String title;
    private final String color;

    public MenuEntry(int icon, String title, String color) {
        this.icon = icon;
        this.title = title;
        this.color = color;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getColor() {
        return color;
    }
}
