/*
 * Mutable holder for a single boolean that callers can share and change.
 */
package com.ixvato.android.service;

class BooleanHolder {
    public boolean flag;
}
