package com.pelbelia.main.http;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.http.HttpCallback2;
import com.pelbelia.common.http.HttpClient;
import com.pelbelia.common.interfaces.CommonCallback;

/**
 * The calls of the app's server. Each takes the caller's parameters with the user's uid and token.
 */
public class MainHttpUtil {

    public static void cancel(String tag) {
        HttpClient.cancel(tag);
    }

    private static HttpClient get(String service, String tag) {
        return HttpClient.get(service, tag)
                .params("uid", CommonAppConfig.getInstance().getUid())
                .params("token", CommonAppConfig.getInstance().getToken());
    }

    /**
     * The user's own information, kept by CommonAppConfig; the callback gets null when it can't be had.
     */
    public static void getBaseInfo(final CommonCallback<UserBean> commonCallback) {
        get("User.getBaseInfo", "getBaseInfo").execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                UserBean bean = null;
                if (code == 0 && info.length > 0) {
                    bean = JSON.parseObject(info[0], UserBean.class);
                    CommonAppConfig.getInstance().setUserBean(bean);
                }
                if (commonCallback != null) {
                    commonCallback.callback(bean);
                }
            }

            @Override
            public void onError() {
                if (commonCallback != null) {
                    commonCallback.callback(null);
                }
            }
        });
    }

    /**
     * A user's home page.
     */
    public static void getUserHome(String toUid, HttpCallback callback) {
        get("User.getUserHome", "getUserHome").params("touid", toUid).execute(callback);
    }

    // ---- sign-in and account ----

    // ---- wallet, tasks, friends and orders ----

    // ---- local merchants ----

    // ---- partners, agents, after-sale and evaluations ----

    public static void getMyPartnerList(int p, String mobile, HttpCallback callback) {
        get("Partner.getMyPartnerList", "getMyPartnerList").params("p", p).params("mobile", mobile).execute(callback);
    }

    public static void searchUser(String mobile, HttpCallback callback) {
        get("Partner.searchUser", "searchUser").params("mobile", mobile).execute(callback);
    }

    public static void addPartner(String touid, String rate, HttpCallback callback) {
        get("Partner.addPartner", "addPartner").params("touid", touid).params("rate", rate).execute(callback);
    }

    public static void getMemberRights(String touid, String shopId, HttpCallback2 callback) {
        get("Agent.getMemberRights", "getMemberRights").params("touid", touid).params("shop_id", shopId).execute(callback);
    }

    public static void getCityAgentInfo(HttpCallback2 callback) {
        get("Agent.getCityAgentInfo", "getCityAgentInfo").execute(callback);
    }

    public static void belongCityAgent(int p, HttpCallback callback) {
        get("Agent.belongCityAgent", "belongCityAgent").params("p", p).execute(callback);
    }

    public static void getIndustryAgentInfo(HttpCallback2 callback) {
        get("Agent.getIndustryAgentInfo", "getIndustryAgentInfo").execute(callback);
    }

    public static void belongIndustryAgent(int p, HttpCallback callback) {
        get("Agent.belongIndustryAgent", "belongIndustryAgent").params("p", p).execute(callback);
    }

    public static void getRegionInfo(HttpCallback2 callback) {
        get("Agent.getRegionInfo", "getRegionInfo").execute(callback);
    }

    public static void belongRegion(int p, HttpCallback callback) {
        get("Agent.belongRegion", "belongRegion").params("p", p).execute(callback);
    }

    public static void getMechanismInfo(HttpCallback2 callback) {
        get("Agent.getMechanismInfo", "getMechanismInfo").execute(callback);
    }

    public static void belongMechanism(int p, HttpCallback callback) {
        get("Agent.belongMechanism", "belongMechanism").params("p", p).execute(callback);
    }

    public static void getShopShareholderInfo(HttpCallback2 callback) {
        get("Shareholder.getShopShareholderInfo", "getShopShareholderInfo").execute(callback);
    }

    public static void updateShopShareholderInfo(String money, float bonus, float extension, float product, String illustrate, int type, HttpCallback2 callback) {
        get("Shareholder.updateShopShareholderInfo", "updateShopShareholderInfo")
                .params("money", money)
                .params("bonus", bonus)
                .params("extension", extension)
                .params("product", product)
                .params("illustrate", illustrate)
                .params("type", type)
                .execute(callback);
    }

    public static void getOpenShareholderUrl(HttpCallback2 callback) {
        get("Shareholder.getOpenShareholderUrl", "getOpenShareholderUrl").execute(callback);
    }

    public static void getShareholderBonusTime(HttpCallback2 callback) {
        get("Shareholder.getShareholderBonusTime", "getShareholderBonusTime").execute(callback);
    }

    public static void setShareholderBonusTime(String bonusMoney, String bonusTime, HttpCallback2 callback) {
        get("Shareholder.setShareholderBonusTime", "setShareholderBonusTime").params("bonus_money", bonusMoney).params("bonus_time", bonusTime).execute(callback);
    }

    public static void getShareholderMyInfo(HttpCallback2 callback) {
        get("Shareholder.getShareholderMyInfo", "getShareholderMyInfo").execute(callback);
    }

    public static void getShareholderBonusList(String shareId, int type, int p, HttpCallback callback) {
        get("Shareholder.getShareholderBonusList", "getShareholderBonusList").params("share_id", shareId).params("type", type).params("p", p).execute(callback);
    }

    public static void setShareholderBonusState(String id, HttpCallback2 callback) {
        get("Shareholder.setShareholderBonusState", "setShareholderBonusState").params("id", id).execute(callback);
    }

    public static void getShareholderShopTop(HttpCallback2 callback) {
        get("Shareholder.getShareholderShopTop", "getShareholderShopTop").execute(callback);
    }

    public static void getShareholderShopList(int p, HttpCallback callback) {
        get("Shareholder.getShareholderShopList", "getShareholderShopList").params("p", p).execute(callback);
    }

    public static void getShareholderRecommendList(int p, HttpCallback callback) {
        get("Shareholder.getShareholderRecommendList", "getShareholderRecommendList").params("p", p).execute(callback);
    }

    public static void scanShareholderPayResult(String id, HttpCallback2 callback) {
        get("Shareholder.scanShareholderPayResult", "scanShareholderPayResult").params("id", id).execute(callback);
    }

    public static void Merchant_list(int p, int type, HttpCallback callback) {
        get("Refund.Merchant_list", "Merchant_list").params("p", p).params("type", type).execute(callback);
    }

    public static void After_sale_list(int p, HttpCallback callback) {
        get("Refund.After_sale_list", "After_sale_list").params("p", p).execute(callback);
    }

    public static void applyRefund(String orderId, int state, String refundReason, int type, HttpCallback callback) {
        get("Refund.applyRefund", "applyRefund")
                .params("order_id", orderId)
                .params("state", state)
                .params("refund_reason", refundReason)
                .params("type", type)
                .execute(callback);
    }

    public static void getRefundInfo(String refundId, HttpCallback callback) {
        get("Refund.getRefundInfo", "getRefundInfo").params("refund_id", refundId).execute(callback);
    }

    public static void handleRefund(String refundId, int isExamine, HttpCallback callback) {
        get("Refund.handleRefund", "handleRefund").params("refund_id", refundId).params("is_examine", isExamine).execute(callback);
    }

    public static void Evaluate_list(int p, int type, HttpCallback callback) {
        get("Evaluate.Evaluate_list", "Evaluate_list").params("p", p).params("type", type).execute(callback);
    }

    public static void merchantEvaList(int p, HttpCallback callback) {
        get("Evaluate.merchantEvaList", "merchantEvaList").params("p", p).execute(callback);
    }

    public static void delete_ev(String orderId, HttpCallback callback) {
        get("Evaluate.delete_ev", "delete_ev").params("order_id", orderId).execute(callback);
    }

    public static void setEvaluate(String orderId, int discussGrade, String discussContent, HttpCallback callback) {
        get("Evaluate.setEvaluate", "setEvaluate")
                .params("order_id", orderId)
                .params("discuss_grade", discussGrade)
                .params("discuss_content", discussContent)
                .execute(callback);
    }

    // ---- live ----

    // ---- goods, checkout and payment ----

    // ---- order grabbing, game and oil ----

    // ---- main-tab pages ----
}
