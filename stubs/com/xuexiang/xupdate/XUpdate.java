// Stand-in for the XUpdate library (com.xuexiang.xupdate): builds an update check. Here no update is
// ever offered: update() finds none.
package com.xuexiang.xupdate;

import android.content.Context;

import com.xuexiang.xupdate.proxy.IUpdateParser;

public class XUpdate {

    public static Builder newBuild(Context context) {
        return new Builder();
    }

    public static class Builder {

        Builder() {
        }

        public Builder updateUrl(String updateUrl) {
            return this;
        }

        public Builder updateParser(IUpdateParser updateParser) {
            return this;
        }

        public void update() {
        }
    }
}
