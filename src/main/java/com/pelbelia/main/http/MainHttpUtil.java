package com.pelbelia.main.http;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.http.HttpCallback;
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

    /**
     * 获取验证码，type：1注册，2找回密码，3登录，5绑定手机号
     */
    public static void getCode(String mobile, int type, HttpCallback callback) {
        HttpClient.get("Login.getCode", "getCode").params("mobile", mobile).params("type", type).execute(callback);
    }

    public static void login(String mobile, String pwd, HttpCallback callback) {
        HttpClient.get("Login.userLogin", "login").params("user_login", mobile).params("user_pass", pwd).execute(callback);
    }

    public static void loginByCode(String mobile, String code, HttpCallback callback) {
        HttpClient.get("Login.userLoginByCode", "loginByCode").params("user_login", mobile).params("code", code).execute(callback);
    }

    public static void getRegister(String mobile, String code, String invitationCode, HttpCallback callback) {
        HttpClient.get("Login.userReg", "getRegister").params("user_login", mobile).params("code", code)
                .params("invitation_code", invitationCode).execute(callback);
    }

    public static void getFindPwd(String mobile, String pwd, String code, HttpCallback callback) {
        HttpClient.get("Login.userFindPass", "getFindPwd").params("user_login", mobile).params("user_pass", pwd)
                .params("code", code).execute(callback);
    }

    public static void loginByThird(String openId, String newOpenId, String nickName, String avatar, String type,
                                    String installData, HttpCallback callback) {
        HttpClient.get("Login.userLoginByThird", "loginByThird").params("openid", openId).params("new_openid", newOpenId)
                .params("nicename", nickName).params("avatar", avatar).params("type", type)
                .params("install_data", installData).execute(callback);
    }

    public static void wxLoginBindPhone(String uid, String token, String mobile, String invitationCode, String code, HttpCallback callback) {
        HttpClient.get("Login.wxLoginBindPhone", "wxLoginBindPhone").params("uid", uid).params("token", token)
                .params("mobile", mobile).params("invitation_code", invitationCode).params("code", code).execute(callback);
    }

    public static void getAuthData(HttpCallback callback) {
        get("User.getAuthData", "getAuthData").execute(callback);
    }

    /**
     * 上传身份证照片，type：1正面，2反面，3手持
     */
    public static void uploadIdcard(String img, int type, HttpCallback callback) {
        get("User.uploadIdcard", "uploadIdcard").params("img", img).params("type", type).execute(callback);
    }

    public static void submitAuthInfo(String name, String cerNo, String frontView, String backView, String handsetView,
                                      String birth, String sex, String nationality, String address, String alipay,
                                      String isType, HttpCallback callback) {
        get("User.submitAuthInfo", "submitAuthInfo").params("real_name", name).params("cer_no", cerNo)
                .params("front_view", frontView).params("back_view", backView).params("handset_view", handsetView)
                .params("birth", birth).params("sex", sex).params("nationality", nationality).params("address", address)
                .params("zfb_mobile", alipay).params("is_type", isType).execute(callback);
    }

    public static void getRealAuth(HttpCallback callback) {
        get("User.getRealAuth", "getRealAuth").execute(callback);
    }

    public static void submitRealAuth(String cerNo, String alipay, String name, int haveAliPay, HttpCallback callback) {
        get("User.submitRealAuth", "submitRealAuth").params("cer_no", cerNo).params("zfb_mobile", alipay)
                .params("real_name", name).params("have_alipay", haveAliPay).execute(callback);
    }

    public static void updateAliPay(String alipay, HttpCallback callback) {
        get("User.updateAliPay", "updateAliPay").params("zfb_mobile", alipay).execute(callback);
    }

    /**
     * 修改资料，fields 为要修改的字段的 json
     */
    public static void updateFields(String fields, HttpCallback callback) {
        get("User.updateFields", "updateFields").params("fields", fields).execute(callback);
    }

    public static void getBlackList(int p, HttpCallback callback) {
        get("User.getBlackList", "getBlackList").params("p", p).execute(callback);
    }

    /**
     * 拉黑或移出黑名单
     */
    public static void setBlack(String touid, HttpCallback callback) {
        get("User.setBlack", "setBlack").params("touid", touid).execute(callback);
    }

    public static void getGoodsRecord(int p, HttpCallback callback) {
        get("User.getGoodsRecord", "getGoodsRecord").params("p", p).execute(callback);
    }

    public static void getWatchRecord(int p, HttpCallback callback) {
        get("Video.getWatchRecord", "getWatchRecord").params("p", p).execute(callback);
    }

    public static void getMyHotList(int p, HttpCallback callback) {
        get("Video.getMyHotList", "getMyHotList").params("p", p).execute(callback);
    }

    public static void getHotAccount(HttpCallback callback) {
        get("Video.getHotAccount", "getHotAccount").execute(callback);
    }

    // ---- wallet, tasks, friends and orders ----

    // ---- local merchants ----

    // ---- partners, agents, after-sale and evaluations ----

    // ---- live ----

    // ---- goods, checkout and payment ----

    // ---- order grabbing, game and oil ----

    // ---- main-tab pages ----
}
