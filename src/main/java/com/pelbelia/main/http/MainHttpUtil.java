package com.pelbelia.main.http;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.bean.PhoneEntity;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.http.HttpCallback2;
import com.pelbelia.common.http.HttpClient;
import com.pelbelia.common.interfaces.CommonCallback;

import java.util.Arrays;
import java.util.List;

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

    public static void getWithdrawalInfo(int type, int mode, HttpCallback callback) {
        get("User.getWithdrawalInfo", "getWithdrawalInfo").params("type", type).params("mode", mode).execute(callback);
    }

    public static void cashWithdrawal(String money, String password, int type, int mode, HttpCallback callback) {
        get("User.cashWithdrawal", "cashWithdrawal").params("money", money).params("password", password)
                .params("type", type).params("mode", mode).execute(callback);
    }

    public static void getCashList(int p, HttpCallback callback) {
        get("User.getCashList", "getCashList").params("p", p).execute(callback);
    }

    public static void addBank(String bankId, String number, HttpCallback callback) {
        get("User.addBank", "addBank").params("bank_id", bankId).params("number", number).execute(callback);
    }

    public static void getWalletDetails(int type, int p, HttpCallback callback) {
        get("User.getWalletDetails", "getWalletDetails").params("type", type).params("p", p).execute(callback);
    }

    public static void userCenterTask(HttpCallback callback) {
        get("User.userCenterTask", "userCenterTask").execute(callback);
    }

    public static void getIncomeDetails(HttpCallback2 callback) {
        get("User.getIncomeDetails", "getIncomeDetails").execute(callback);
    }

    public static void getMyRecommend(HttpCallback2 callback) {
        get("User.getMyRecommend", "getMyRecommend").execute(callback);
    }

    public static void getInvitationInfo(HttpCallback2 callback) {
        get("User.getInvitationInfo", "getInvitationInfo").execute(callback);
    }

    public static void getUsersFastMouth(HttpCallback2 callback) {
        get("User.getUsersFastMouth", "getUsersFastMouth").execute(callback);
    }

    public static void getVideoTypeList(HttpCallback callback) {
        get("Video.getVideoTypeList", "getVideoTypeList").execute(callback);
    }

    public static void submitQuestion(int sex, String ids, HttpCallback callback) {
        get("User.submitQuestion", "submitQuestion").params("sex", sex).params("ids", ids).execute(callback);
    }

    public static void getPrepaidRefillInfo(HttpCallback2 callback) {
        get("Shop.getPrepaidRefillInfo", "getPrepaidRefillInfo").execute(callback);
    }

    public static void prepaidRefill(String password, String phone, String refillId, int payType, HttpCallback2 callback) {
        get("Shop.prepaidRefill", "prepaidRefill").params("password", password).params("phone", phone)
                .params("id", refillId).params("paytype", payType).execute(callback);
    }

    public static abstract class ContactsCallback {
        public abstract void onSuccess(List<UserBean> userBeanList);
    }

    /**
     * 通讯录里已注册的用户
     */
    public static void getContactsData(List<PhoneEntity> contacts, final ContactsCallback callback) {
        get("User.getMailList", "User.getMailList").params("mail_list", JSON.toJSONString(contacts)).execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    callback.onSuccess(JSON.parseArray(Arrays.toString(info), UserBean.class));
                }
            }
        });
    }

    public static void startMatch(HttpCallback callback) {
        get("User.startMatch", "startMatch").execute(callback);
    }

    public static void endMatching(HttpCallback callback) {
        get("User.endMatching", "endMatching").execute(callback);
    }

    public static void getFriendList(int p, HttpCallback callback) {
        get("User.getFriendList", "getFriendList").params("p", p).execute(callback);
    }

    public static void setRemarkName(String touid, String name, HttpCallback callback) {
        get("User.setRemarkName", "setRemarkName").params("touid", touid).params("name", name).execute(callback);
    }

    public static void sendVideoToFriend(String touid, String videoId, HttpCallback callback) {
        get("Video.sendVideoToFriend", "sendVideoToFriend").params("touid", touid).params("videoid", videoId).execute(callback);
    }

    // ---- local merchants ----

    // ---- partners, agents, after-sale and evaluations ----

    // ---- live ----

    // ---- goods, checkout and payment ----

    // ---- order grabbing, game and oil ----

    // ---- main-tab pages ----
}
