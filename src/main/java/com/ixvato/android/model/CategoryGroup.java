/*
 * Holds one category's display data: a list of behaviors, description and detail text, an icon and
 * a severity string. Each field is set only through its setter and stays null until then, and the
 * getters return the stored references as they are.
 */
package com.ixvato.android.model;

import android.graphics.drawable.Drawable;

import java.util.List;

public class CategoryGroup {
    /**
     * This is a raw List, so element types are not checked; getBehavior returns it under a
     * singular name.
     */
    private List behaviors;
    private String categoryDescription;
    private String categoryDetail;
    private Drawable icon;
    private String severity;

    public List getBehavior() {
        return behaviors;
    }

    public String getCategoryDescription() {
        return categoryDescription;
    }

    public String getCategoryDetail() {
        return categoryDetail;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getSeverity() {
        return severity;
    }

    public void setBehaviors(List behaviors) {
        this.behaviors = behaviors;
    }

    public void setCategoryDescription(String categoryDescription) {
        this.categoryDescription = categoryDescription;
    }

    public void setCategoryDetail(String categoryDetail) {
        this.categoryDetail = categoryDetail;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setSeverity(String severity) {
        this.severity = severity;
    }
}
