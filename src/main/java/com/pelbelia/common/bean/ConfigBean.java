package com.pelbelia.common.bean;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.annotation.JSONField;

/**
 * The app server's configuration (Home.getConfig).
 */
public class ConfigBean {

    private JSONArray liveTypes;

    /**
     * The live categories, each category_id and category_name.
     */
    @JSONField(name = "live_types")
    public JSONArray getLiveTypes() {
        return liveTypes;
    }

    /**
     * Both accessors map to the JSON key "live_types", so fastjson reads and writes the same name.
     */
    @JSONField(name = "live_types")
    public void setLiveTypes(JSONArray liveTypes) {
        this.liveTypes = liveTypes;
    }
}
