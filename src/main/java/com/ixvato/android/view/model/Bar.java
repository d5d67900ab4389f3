/*
 * Mutable model for one drawn bar: its bounds, hit region, width and app count, plus a behavior
 * type whose icon id is looked up when the type is set. Its colors are resource ids chosen from a
 * severity string.
 */
package com.ixvato.android.view.model;

import android.graphics.RectF;
import android.graphics.Region;

import com.ixvato.android.R;
import com.ixvato.android.util.Misc;

public class Bar {
    public String getBehaviorType() {
        return behaviorType;
    }

    public RectF getBound() {
        return bound;
    }

    public int getColor() {
        return color;
    }

    public int getDefaultColor() {return defaultColor; }

    public int getLogoID() {
        return logoID;
    }

    public int getNumApps() {
        return numApps;
    }

    public Region getRegion() {
        return region;
    }

    public float getWidth() {
        return width;
    }

    public void setBehaviorType(String behaviorType) {
        // Setting the type also refreshes logoID through Misc.getIconId, so logoID stays in step
        // with behaviorType only through this setter.
        this.behaviorType = behaviorType;
        this.logoID = Misc.getIconId(behaviorType);
    }

    public void setBound(RectF bound) {
        this.bound = bound;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setNumApps(int numApps) {
        this.numApps = numApps;
    }

    public void setRegion(Region region) {
        this.region = region;
    }

    public void setSeverity(String severity) {
        // Only the exact string "high" gives orange; any other value, including "High", gives
        // yellow. A null severity throws NullPointerException.
        if (severity.equals("high")) {
            this.color = R.color.mission_protection_orange;
            this.defaultColor = R.color.ma_background_orange;
        } else {
            this.color = R.color.mission_protection_yellow;
            this.defaultColor = R.color.ma_background_yellow;
        }
    }

    public void setWidth(float width) {
        this.width = width;
    }

    private RectF bound;
    private Region region;
    private float width;
    /**
     * setSeverity stores R.color resource ids here, not resolved ARGB colors.
     */
    private int color;
    private int defaultColor;
    private int logoID;
    private String behaviorType;
    private int numApps;
}
