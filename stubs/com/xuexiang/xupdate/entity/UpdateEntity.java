// Stand-in for the XUpdate library (com.xuexiang.xupdate): what an update check found.
package com.xuexiang.xupdate.entity;

public class UpdateEntity {
    private boolean mHasUpdate;
    private String mVersionName;
    private String mUpdateContent;
    private String mDownloadUrl;

    public boolean isHasUpdate() {
        return mHasUpdate;
    }

    public UpdateEntity setHasUpdate(boolean hasUpdate) {
        mHasUpdate = hasUpdate;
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

    /**
     * There is no getter for the download url here, unlike the library's UpdateEntity, which has
     * getDownloadUrl.
     */
    public UpdateEntity setDownloadUrl(String downloadUrl) {
        mDownloadUrl = downloadUrl;
        return this;
    }
}
