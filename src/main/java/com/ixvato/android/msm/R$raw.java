/*
 * Holds raw file resource IDs, opened as byte streams through Resources.openRawResource.
 */
package com.ixvato.android.msm;

public final class R$raw
{

    public static final int feca = 0x7f060000;
    public static final int gtm_analytics = 0x7f060001;
    public static final int tos = 0x7f060002;
    public static final int tos_ee = 0x7f060003;
}
