// Stand-in for the XUpdate library (com.xuexiang.xupdate): what an update check found.
package com.xuexiang.xupdate.entity;

public class UpdateEntity {
    private boolean mHasUpdate;
    private int mVersionCode;
    private String mVersionName;
    private String mUpdateContent;
    private String mDownloadUrl;
    private long mSize;
    private boolean mIsIgnorable;
    private boolean mIsForce;

    public boolean isHasUpdate() {
        return mHasUpdate;
    }

    public UpdateEntity setHasUpdate(boolean hasUpdate) {
        mHasUpdate = hasUpdate;
        return this;
    }

    public int getVersionCode() {
        return mVersionCode;
    }

    public UpdateEntity setVersionCode(int versionCode) {
        mVersionCode = versionCode;
        return this;
    }

    public String getVersionName() {
        return mVersionName;
    }

    public UpdateEntity setVersionName(String versionName) {
        mVersionName = versionName;
        return this;
    }

    public String getUpdateContent() {
        return mUpdateContent;
    }

    public UpdateEntity setUpdateContent(String updateContent) {
        mUpdateContent = updateContent;
        return this;
    }

    public String getDownloadUrl() {
        return mDownloadUrl;
    }

    public UpdateEntity setDownloadUrl(String downloadUrl) {
        mDownloadUrl = downloadUrl;
        return this;
    }

    public long getSize() {
        return mSize;
    }

    public UpdateEntity setSize(long size) {
        mSize = size;
        return this;
    }

    public boolean isIgnorable() {
        return mIsIgnorable;
    }

    public UpdateEntity setIsIgnorable(boolean isIgnorable) {
        mIsIgnorable = isIgnorable;
        return this;
    }

    public boolean isForce() {
        return mIsForce;
    }

    public UpdateEntity setForce(boolean force) {
        mIsForce = force;
        return this;
    }
}
