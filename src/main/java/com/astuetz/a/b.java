/*
 * Holds one generated resource id used for the tab background drawable.
 */
package com.astuetz.a;

// Drawable resource ids of the tab strip
public final class b
{
  public static final int background_tab = 2130837570;
}
