/*
 * Rebuilds LocalApk objects from a Parcel for LocalApk.CREATOR, using the no-argument constructor
 * plus readFromParcel; the typed helpers back the untyped Creator methods.
 */
package com.ixvato.android.model;

import android.os.Parcel;
import android.os.Parcelable;

final class LocalApkCreator implements Parcelable.Creator {
    public LocalApk readLocalApk(Parcel parcel) {
        LocalApk apk = new LocalApk();
        apk.readFromParcel(parcel);
        return apk;
    }

    public LocalApk[] newLocalApkArray(int size) {
        return new LocalApk[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readLocalApk(parcel);
    }
    @Override
    public Object[] newArray(int size) {
        return newLocalApkArray(size);
    }
}
