/*
 * Gson-mapped category pair read from CategoryId and CategoryName, and also constructible
 * directly; both fields are set once and only read afterwards.
 */
package com.welvemex.model;

import com.google.gson.annotations.SerializedName;

/** A category of classes (e.g. "Middle School"), an item of "Categories". */
public class Category {
    @SerializedName("CategoryId")
    private int id;
    @SerializedName("CategoryName")
    private String name;

    public Category(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
