/*
 * Holds the resource IDs of the menu definitions that code passes to MenuInflater.inflate, all
 * under type byte 0x0f.
 */
package com.ixvato.android.msm;

public final class R$menu
{

    public static final int app_list = 0x7f0f0000;
    public static final int app_list_21 = 0x7f0f0001;
    public static final int main = 0x7f0f0002;
    public static final int menu_on_clickable_trackable = 0x7f0f0003;
    public static final int search_toolbar = 0x7f0f0004;
}
