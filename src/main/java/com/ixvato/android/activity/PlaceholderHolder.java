/*
 * Declares no fields or methods, so instances carry no state or behaviour.
 */
package com.ixvato.android.activity;

class PlaceholderHolder {
}
