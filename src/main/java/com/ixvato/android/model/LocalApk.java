/*
 * Represents one installed package as a cached database row, a Parcelable and a JSON payload for
 * the server. Its fields come either from a PackageInfo with a PackageManager or from the short
 * constructor, and ORMLite persists them through the field annotations with packageName as the
 * key. threatScore holds a server score or a negative marker and drives the badge, label,
 * analyzing and upload checks. Setting the score also updates PackageService's pending and
 * scanning sets.
 */
package com.ixvato.android.model;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.ixvato.android.R;
import com.ixvato.android.service.PackageService;
import com.ixvato.android.util.APIConstant;
import com.j256.ormlite.field.DatabaseField;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalApk implements Parcelable {
    /**
     * Negative scores are markers, not results: -1 means waiting for analysis and is the default,
     * -2 means failed, and -3 asks for an upload.
     */
    public static final int SCORE_PENDING = -1;
    public static final int SCORE_FAILED = -2;
    public static final int SCORE_SHOULD_UPLOAD = -3;
    public static final Parcelable.Creator CREATOR = new LocalApkCreator();
    private static final String TAG = "localApk";
    /**
     * The package name is the row id, so the table holds at most one row per package.
     */
    @DatabaseField(id = true)
    String packageName;
    @DatabaseField
    int versionCode;
    @DatabaseField
    String hash;
    @DatabaseField
    int threatScore = SCORE_PENDING;
    @DatabaseField
    long firstInstallTime;
    @DatabaseField
    long lastUpdateTime;
    @DatabaseField
    String publisher = "";
    @DatabaseField
    String versionName;
    @DatabaseField
    String title;
    @DatabaseField
    long fileSize;
    @DatabaseField(index = true)
    String filePath;
    @DatabaseField
    long lastUploadTime;
    @DatabaseField
    String overWritten;
    @DatabaseField
    String installer;
    /**
     * tag has no DatabaseField and is not written to the parcel, so it lives only on this object.
     */
    Object tag;

    /**
     * The no-argument constructor serves ORMLite and LocalApkCreator; every field keeps its
     * default until set, so threatScore starts at -1 and fileSize at 0.
     */
    protected LocalApk() {

    }

    /**
     * hash is not set here, and threatScore keeps its pending default of -1.
     */
    public LocalApk(PackageInfo packageInfo, PackageManager manager) {
        packageName = packageInfo.packageName;
        versionCode = packageInfo.versionCode;
        lastUpdateTime = packageInfo.lastUpdateTime;
        firstInstallTime = packageInfo.firstInstallTime;
        fileSize = getFileSize(packageInfo);
        filePath = packageInfo.applicationInfo.publicSourceDir;
        versionName = packageInfo.versionName;
        title = packageInfo.applicationInfo.loadLabel(manager).toString();
        try {
            // If the installer lookup fails, installer is left null instead of construction
            // failing.
            installer = manager.getInstallerPackageName(packageName);
        } catch (Exception e) {
            e.printStackTrace();
            installer = null;
        }
        Log.d(TAG, String.format("fileSize = %d, filePath = %s", fileSize, filePath));
    }

    public LocalApk(String packageName, String title, int versionCode, String versionName, String hash) {
        this.packageName = packageName;
        this.title = title;
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.hash = hash;
    }

    /**
     * Returns 0 when the size cannot be read: File.length gives 0 for a missing file, and a null
     * publicSourceDir throws into the catch.
     */
    private long getFileSize(PackageInfo pkg) {
        long fileSize = 0;
        try {
            String apkPath = pkg.applicationInfo.publicSourceDir;
            File file = new File(apkPath);
            fileSize = file.length();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileSize;
    }

    /**
     * A path counts as paid unless it ends in apk and names a file that is missing or readable.
     * For example, an existing readable base.apk gives false, an existing unreadable one gives
     * true, and a path not ending in apk gives true.
     */
    public static Boolean isPaidApk(String filePath) {
        Boolean isPaid = true;
        if (filePath.endsWith("apk")) {
            File file = new File(filePath);
            if (file.exists() && !file.canRead()) {
                isPaid = true;
            } else {
                isPaid = false;
            }
        } else {
            isPaid = true;
        }
        return isPaid;
    }

    /**
     * Fields must be read in the order writeToParcel writes them; fileSize and tag are not
     * carried, so a parceled copy has fileSize 0.
     */
    final void readFromParcel(Parcel parcel) {
        this.packageName = parcel.readString();
        this.versionCode = parcel.readInt();
        setHash(parcel.readString());
        this.threatScore = parcel.readInt();
        this.firstInstallTime = parcel.readLong();
        this.lastUpdateTime = parcel.readLong();
        this.publisher = parcel.readString();
        this.versionName = parcel.readString();
        this.title = parcel.readString();
        this.filePath = parcel.readString();
        this.lastUploadTime = parcel.readLong();
        this.overWritten = parcel.readString();
        this.installer = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This overload takes a PackageInfo and does not override Object.equals. A differing version
     * code, package name, first install time, path or version name makes it false, while
     * lastUpdateTime is not compared. The file-size test sits inside the version-name group, so it
     * applies only when either side has a version name and the stored size is non-zero. Any
     * exception counts as not equal.
     */
    public boolean equals(PackageInfo packageInfo) {
        boolean result = true;

        try {
            if (versionCode != packageInfo.versionCode
                    || !packageName.equals(packageInfo.packageName)
                    || firstInstallTime != packageInfo.firstInstallTime
                    || (filePath != null || packageInfo.applicationInfo.publicSourceDir != null) && !filePath.equals(packageInfo.applicationInfo.publicSourceDir)
                    || (versionName != null || packageInfo.versionName != null) && (!versionName.equals(packageInfo.versionName)
                    || (fileSize != 0 && fileSize != getFileSize(packageInfo)))) result = false;

            if (!result) Log.d(TAG, "equals test fail for " + packageName);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "localApk equals exception: " + e.getCause());
            result = false;
        }
        return result;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public long getFirstInstallTime() {
        return firstInstallTime;
    }

    public String getHash() {
        return this.hash;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public long getLastUploadTime() {
        return lastUploadTime;
    }

    public String getOverWritten() {
        return overWritten;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPublisher() {
        return publisher;
    }

    public Object getTag() {
        return tag;
    }

    /**
     * Server scores (APIConstant): 2 gray maps to yellow and 3 malicious to red; every other
     * value, including 1 benign, 0 and the negative markers, shows green.
     */
    public int getThreatBadgeId() {
        switch (threatScore) {
            case APIConstant.SERVER_SCORE_GRAY:   // YELLOW
                return R.drawable.status_score_yellow;
            case APIConstant.SERVER_SCORE_MALICIOUS:
                return R.drawable.status_score_red;
        }
        return R.drawable.status_score_green;
    }

    public int getThreatLevelShortStringId() {
        switch (threatScore) {
            case APIConstant.SERVER_SCORE_GRAY:   // YELLOW
                return R.string.threat_level_description_short_suspicious;
            case APIConstant.SERVER_SCORE_MALICIOUS:
                return R.string.threat_level_description_short_malicious;
        }
        return R.string.threat_level_description_short_normal;
    }

    public int getThreatScore() {
        return threatScore;
    }

    public String getTitle() {
        return title == null ? packageName : title;
    }

    /**
     * Reads the first 8 hash characters as hexadecimal, so the result lies in 0 to 4294967295 and
     * is never negative; for example, a hash starting 000000ff gives 255. A hash that is null,
     * shorter than 8 characters or not hex there throws.
     */
    public long getUniqueId() {
        String hash = getHash();
        return Long.parseLong(hash.substring(0, 8), 16);
    }

    /**
     * Returns the code as text, so 42 becomes "42", and toJSON therefore sends version_code as a
     * string.
     */
    public String getVersionCode() {
        return Integer.toString(this.versionCode);
    }

    public String getVersionName() {
        return versionName;
    }

    /**
     * True only for positive scores, so 0 and all the markers count as unknown.
     */
    public boolean hasKnownScore() {
        return getThreatScore() > 0;
    }

    public boolean isAnalyzing() {
        return getThreatScore() == SCORE_PENDING;
    }

    public Boolean isPaid() {
        return isPaidApk(getFilePath());
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setLastUploadTime(long lastUploadTime) {
        this.lastUploadTime = lastUploadTime;
    }

    public void setOverWritten(String overWritten) {
        this.overWritten = overWritten;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * Any score other than pending removes the package from PackageService's pending set, and
     * every call removes it from the scanning set. Errors there are swallowed after the new score
     * is already stored.
     */
    public void setThreatScore(int threatScore) {
        Log.d(TAG, "set score to " + threatScore);
        this.threatScore = threatScore;
        try {
            if (threatScore != SCORE_PENDING) {
                PackageService.removeFromPendingApks(getPackageName());
            }
            PackageService.removeFromScanningApks(getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    /**
     * True only when the score is -3 and lastUploadTime is 0, meaning no upload time has been
     * recorded.
     */
    public boolean shouldUpload() {
        boolean shouldUpload = getThreatScore() == SCORE_SHOULD_UPLOAD;
        Log.d(TAG, "shouldUpload is " + getThreatScore() + (getThreatScore() == SCORE_SHOULD_UPLOAD ? "YES" : "NO") +  getLastUploadTime());
        if (getLastUploadTime() != 0 && shouldUpload) {
            shouldUpload = false;
            Log.d(TAG, "shouldUpload return false");
        }
        return shouldUpload;
    }

    /**
     * org.json drops a key whose value is put as null, so a missing version name, title or
     * installer leaves that key out. is_paid is worked out from the file at call time.
     */
    public JSONObject toJSON() {
        JSONObject apkPackageInfo = new JSONObject();
        try {
            apkPackageInfo.put("package_name", this.getPackageName());
            apkPackageInfo.put("version_code", this.getVersionCode());
            apkPackageInfo.put("fingerprint", this.getHash());
            apkPackageInfo.put("version_name", this.versionName);
            apkPackageInfo.put("title", this.title);
            apkPackageInfo.put("is_paid", isPaidApk(this.getFilePath()));
            apkPackageInfo.put("installer", this.installer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "apkPackage" + apkPackageInfo.toString());
        return apkPackageInfo;
    }

    @Override
    public String toString() {
        return String.format("%s (%d, %s, %s, %d)", packageName, versionCode, versionName, getHash(), threatScore);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.packageName);
        parcel.writeInt(this.versionCode);
        parcel.writeString(this.getHash());
        parcel.writeInt(this.threatScore);
        parcel.writeLong(this.firstInstallTime);
        parcel.writeLong(this.lastUpdateTime);
        parcel.writeString(this.publisher);
        parcel.writeString(this.versionName);
        parcel.writeString(this.title);
        parcel.writeString(this.filePath);
        parcel.writeLong(this.lastUploadTime);
        parcel.writeString(this.overWritten);
        parcel.writeString(this.installer);
    }
}
