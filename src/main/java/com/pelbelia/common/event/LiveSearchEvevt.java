/*
 * Carries one search string, set in the constructor and read through getSearch.
 */
package com.pelbelia.common.event;

/**
 * 直播搜索
 */
public class LiveSearchEvevt {

    private String mSearch;

    public LiveSearchEvevt(String search) {
        mSearch = search;
    }

    public String getSearch() {
        return mSearch;
    }
}
