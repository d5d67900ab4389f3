/*
 * Section header for behavior lists: it holds a display category, a severity and an overwrite
 * marker, and picks a shield drawable from them.
 */
package com.ixvato.android.view.model;

import android.util.Log;

import com.ixvato.android.R;

public class BehaviorSectionItem implements BehaviorItem {
    @Override
    public boolean isSection() {
        return true;
    }

    private String severity;
    private String category;
    private String overwrite;

    public BehaviorSectionItem() {}

    public BehaviorSectionItem(String category, String severity, boolean overwrite) {

        Log.d("BehaviorSectionItem", "category is " + category);
        // Only categories containing underscores are reformatted, so "DATA_LEAK" becomes "Data
        // leak"; others are kept as given. A null category throws.
        if(category.contains("_")) {
            category = category.replace("_", " ");
            category = category.substring(0, 1).toUpperCase() + category.substring(1).toLowerCase();
        }

        this.severity = severity;
        // A true overwrite stores the "BL" marker, while false leaves the marker null, so
        // isOverwrite returns false.
        if (overwrite) this.overwrite = "BL";

        this.category = category;
    }

    public int getShield() {
        // A null severity gives the medium shield even when overwrite is set.
        if (severity == null) return R.drawable.shield_medium;
        return (isOverwrite() || severity.equals("high")) ? R.drawable.shield_high : R.drawable.shield_medium;
    }

    public boolean isOverwrite() { return overwrite != null && overwrite.equals("BL"); }

    public String displayText() {
        return " " + category + " ";
    }

    public void setSeverity(String severity) {
        this.severity = severity;
    }
    public void setCategory(String category) {
        this.category = category;
    }

    public void setOverwrite(String overwrite) {this.overwrite = overwrite;}

    public String getCategory() {
        return category;
    }

}
