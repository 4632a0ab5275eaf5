/*
 * Wraps a list of RecommendInfoModel referral entries in one public data field.
 */
package com.pelbelia.main.model;

import java.util.List;

public class RecommendDataModel {
    public List<RecommendInfoModel> data;
}
