package com.ixvato.android.view.model;

public interface BehaviorItem {
    /**
     * Denotes that this object represents a section/header.
     */
    boolean isSection();
}
