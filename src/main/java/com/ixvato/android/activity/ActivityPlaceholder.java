/*
 * Empty package-private class with no fields or methods.
 */
package com.ixvato.android.activity;

class ActivityPlaceholder {
}
