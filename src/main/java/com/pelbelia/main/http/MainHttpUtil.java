/*
 * Wraps each server call the main module makes as a static method. The method names the service, a
 * request tag and the parameters, then hands the given callback to execute. Most calls go through
 * the private get helper, which adds the stored uid and token from CommonAppConfig before the
 * caller's parameters. The sign-in calls build their requests with HttpClient.get directly and
 * send no stored credentials. Methods taking HttpCallback receive info as a string array, while
 * those taking HttpCallback2 receive it as one string.
 */
package com.pelbelia.main.http;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.bean.PhoneEntity;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.http.HttpCallback2;
import com.pelbelia.common.http.HttpClient;
import com.pelbelia.common.interfaces.CommonCallback;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * The calls of the app's server. Each takes the caller's parameters with the user's uid and token.
 */
public class MainHttpUtil {

    /**
     * Hands the tag straight to HttpClient.cancel. Some tags differ from the method name, such as
     * "addressList" for getAddressList, and some are shared, such as "closeLive" for both
     * endLiveData and sendLiveData, so cancel must be given the tag string that the request used.
     */
    public static void cancel(String tag) {
        HttpClient.cancel(tag);
    }

    /**
     * Reads uid and token when each request is built, so a request made after sign-in or sign-out
     * carries the values current at that moment; the caller's own parameters are added after these
     * two.
     */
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
                // Starts as null, so every failure path hands null to the callback.
                UserBean bean = null;
                // Only code 0 with at least one element is parsed; the first element is read as
                // the user and any later elements are ignored.
                if (code == 0 && info.length > 0) {
                    bean = JSON.parseObject(info[0], UserBean.class);
                    // The bean is stored in CommonAppConfig before the callback runs, so the
                    // callback can already read it from there.
                    CommonAppConfig.getInstance().setUserBean(bean);
                }
                // commonCallback may be null when the caller only wants the stored user refreshed.
                if (commonCallback != null) {
                    commonCallback.callback(bean);
                }
            }

            @Override
            public void onError() {
                // A request error also ends in callback(null), so null is the single failure
                // signal that callers see.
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
     * 获取验证码，type：1注册，2找回密码，5绑定手机号
     */
    public static void getCode(String mobile, int type, HttpCallback callback) {
        // Built without get, so no stored uid or token is sent; type goes as an int.
        HttpClient.get("Login.getCode", "getCode").params("mobile", mobile).params("type", type).execute(callback);
    }

    public static void login(String mobile, String pwd, HttpCallback callback) {
        // The mobile number is sent under user_login and the password under user_pass, with no
        // stored credentials attached.
        HttpClient.get("Login.userLogin", "login").params("user_login", mobile).params("user_pass", pwd).execute(callback);
    }

    public static void getRegister(String mobile, String code, String invitationCode, HttpCallback callback) {
        // The invitation code goes under invitation_code; like the other sign-in calls, this one
        // carries no stored uid or token.
        HttpClient.get("Login.userReg", "getRegister").params("user_login", mobile).params("code", code)
                .params("invitation_code", invitationCode).execute(callback);
    }

    public static void getFindPwd(String mobile, String pwd, String code, HttpCallback callback) {
        // Uses the same user_login and user_pass keys as login, plus the verification code under
        // code.
        HttpClient.get("Login.userFindPass", "getFindPwd").params("user_login", mobile).params("user_pass", pwd)
                .params("code", code).execute(callback);
    }

    public static void loginByThird(String openId, String newOpenId, String nickName, String avatar, String type,
                                    String installData, HttpCallback callback) {
        // Sends openId and newOpenId under openid and new_openid, along with the nickname, avatar,
        // a type string and install data, but none of the stored credentials.
        HttpClient.get("Login.userLoginByThird", "loginByThird").params("openid", openId).params("new_openid", newOpenId)
                .params("nicename", nickName).params("avatar", avatar).params("type", type)
                .params("install_data", installData).execute(callback);
    }

    public static void wxLoginBindPhone(String uid, String token, String mobile, String invitationCode, String code, HttpCallback callback) {
        // Here uid and token come from the caller's arguments rather than from CommonAppConfig, so
        // the call works with credentials not yet stored.
        HttpClient.get("Login.wxLoginBindPhone", "wxLoginBindPhone").params("uid", uid).params("token", token)
                .params("mobile", mobile).params("invitation_code", invitationCode).params("code", code).execute(callback);
    }

    /**
     * Only the stored uid and token are sent, and info returns as a string array.
     */
    public static void getAuthData(HttpCallback callback) {
        get("User.getAuthData", "getAuthData").execute(callback);
    }

    /**
     * 上传身份证照片，type：1正面，2反面，3手持
     */
    public static void uploadIdcard(String img, int type, HttpCallback callback) {
        get("User.uploadIdcard", "uploadIdcard").params("img", img).params("type", type).execute(callback);
    }

    /**
     * Eleven string values map to snake_case keys, for example name to real_name, cerNo to cer_no
     * and alipay to zfb_mobile; sex and isType are strings here too.
     */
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

    /**
     * alipay goes under zfb_mobile, as in submitAuthInfo, and haveAliPay is sent as an int under
     * have_alipay.
     */
    public static void submitRealAuth(String cerNo, String alipay, String name, int haveAliPay, HttpCallback callback) {
        get("User.submitRealAuth", "submitRealAuth").params("cer_no", cerNo).params("zfb_mobile", alipay)
                .params("real_name", name).params("have_alipay", haveAliPay).execute(callback);
    }

    /**
     * Sends the new value under the same zfb_mobile key that submitAuthInfo and submitRealAuth
     * use.
     */
    public static void updateAliPay(String alipay, HttpCallback callback) {
        get("User.updateAliPay", "updateAliPay").params("zfb_mobile", alipay).execute(callback);
    }

    /**
     * 修改资料，fields 为要修改的字段的 json
     */
    public static void updateFields(String fields, HttpCallback callback) {
        get("User.updateFields", "updateFields").params("fields", fields).execute(callback);
    }

    /**
     * The int p is the only argument besides the stored credentials.
     */
    public static void getBlackList(int p, HttpCallback callback) {
        get("User.getBlackList", "getBlackList").params("p", p).execute(callback);
    }

    /**
     * 拉黑或移出黑名单
     */
    public static void setBlack(String touid, HttpCallback callback) {
        get("User.setBlack", "setBlack").params("touid", touid).execute(callback);
    }

    /**
     * Sent to the User service, while the two record lists below go to the Video service.
     */
    public static void getGoodsRecord(int p, HttpCallback callback) {
        get("User.getGoodsRecord", "getGoodsRecord").params("p", p).execute(callback);
    }

    /**
     * Same shape as getGoodsRecord, but the request goes to the Video service.
     */
    public static void getWatchRecord(int p, HttpCallback callback) {
        get("Video.getWatchRecord", "getWatchRecord").params("p", p).execute(callback);
    }

    /**
     * Only p and the stored credentials are sent.
     */
    public static void getMyHotList(int p, HttpCallback callback) {
        get("Video.getMyHotList", "getMyHotList").params("p", p).execute(callback);
    }

    /**
     * No paging argument; the reply comes as a string array.
     */
    public static void getHotAccount(HttpCallback callback) {
        get("Video.getHotAccount", "getHotAccount").execute(callback);
    }

    // ---- wallet, tasks, friends and orders ----

    public static void getUsersFastMouth(HttpCallback2 callback) {
        get("User.getUsersFastMouth", "getUsersFastMouth").execute(callback);
    }

    /**
     * type and mode go as ints, the same two keys that cashWithdrawal sends.
     */
    public static void getWithdrawalInfo(int type, int mode, HttpCallback callback) {
        get("User.getWithdrawalInfo", "getWithdrawalInfo").params("type", type).params("mode", mode).execute(callback);
    }

    /**
     * money is a string passed as the caller gives it; the password goes under password, whereas
     * the payment calls below use paypwd.
     */
    public static void cashWithdrawal(String money, String password, int type, int mode, HttpCallback callback) {
        get("User.cashWithdrawal", "cashWithdrawal").params("money", money).params("password", password)
                .params("type", type).params("mode", mode).execute(callback);
    }

    /**
     * Only p is sent along with the stored credentials.
     */
    public static void getCashList(int p, HttpCallback callback) {
        get("User.getCashList", "getCashList").params("p", p).execute(callback);
    }

    /**
     * Both the bank id and the account number are strings, sent under bank_id and number.
     */
    public static void addBank(String bankId, String number, HttpCallback callback) {
        get("User.addBank", "addBank").params("bank_id", bankId).params("number", number).execute(callback);
    }

    /**
     * type is added before p, and both go as ints.
     */
    public static void getWalletDetails(int type, int p, HttpCallback callback) {
        get("User.getWalletDetails", "getWalletDetails").params("type", type).params("p", p).execute(callback);
    }

    /**
     * Only the stored credentials are sent.
     */
    public static void userCenterTask(HttpCallback callback) {
        get("User.userCenterTask", "userCenterTask").execute(callback);
    }

    /**
     * Delivers info as one string through HttpCallback2.
     */
    public static void getIncomeDetails(HttpCallback2 callback) {
        get("User.getIncomeDetails", "getIncomeDetails").execute(callback);
    }

    /**
     * Takes no arguments of its own; info arrives as one string.
     */
    public static void getMyRecommend(HttpCallback2 callback) {
        get("User.getMyRecommend", "getMyRecommend").execute(callback);
    }

    /**
     * Takes no arguments of its own; info arrives as one string.
     */
    public static void getInvitationInfo(HttpCallback2 callback) {
        get("User.getInvitationInfo", "getInvitationInfo").execute(callback);
    }

    /**
     * Only the stored credentials are sent, and info comes back as a string array.
     */
    public static void getVideoTypeList(HttpCallback callback) {
        get("Video.getVideoTypeList", "getVideoTypeList").execute(callback);
    }

    /**
     * ids is one string holding every chosen id in whatever format the caller built, while sex
     * goes as an int.
     */
    public static void submitQuestion(int sex, String ids, HttpCallback callback) {
        get("User.submitQuestion", "submitQuestion").params("sex", sex).params("ids", ids).execute(callback);
    }

    /**
     * The reply arrives as one string through HttpCallback2.
     */
    public static void getPrepaidRefillInfo(HttpCallback2 callback) {
        get("Shop.getPrepaidRefillInfo", "getPrepaidRefillInfo").execute(callback);
    }

    /**
     * refillId is sent under id and payType under paytype; the password is sent as given under
     * password.
     */
    public static void prepaidRefill(String password, String phone, String refillId, int payType, HttpCallback2 callback) {
        get("Shop.prepaidRefill", "prepaidRefill").params("password", password).params("phone", phone)
                .params("id", refillId).params("paytype", payType).execute(callback);
    }

    /**
     * Receives only the success case; when the code is non-zero or the request fails, nothing
     * reaches it.
     */
    public static abstract class ContactsCallback {
        /**
         * Holds the matched users in the order of the info array.
         */
        public abstract void onSuccess(List<UserBean> userBeanList);
    }

    /**
     * 通讯录里已注册的用户
     */
    public static void getContactsData(List<PhoneEntity> contacts, final ContactsCallback callback) {
        get("User.getMailList", "User.getMailList").params("mail_list", JSON.toJSONString(contacts)).execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Only code 0 reaches the callback. The contacts went out as one JSON string under
                // mail_list, and the tag equals the service name.
                if (code == 0) {
                    // Arrays.toString joins the elements as "[a, b]", which forms a JSON array
                    // when each element is an object string. For example {"{\"id\":1}",
                    // "{\"id\":2}"} becomes [{"id":1}, {"id":2}] and yields two UserBeans, while
                    // an empty info yields "[]" and an empty list.
                    callback.onSuccess(JSON.parseArray(Arrays.toString(info), UserBean.class));
                }
            }
        });
    }

    /**
     * Carries only the stored credentials.
     */
    public static void startMatch(HttpCallback callback) {
        get("User.startMatch", "startMatch").execute(callback);
    }

    /**
     * Carries only the stored credentials, like startMatch.
     */
    public static void endMatching(HttpCallback callback) {
        get("User.endMatching", "endMatching").execute(callback);
    }

    /**
     * Only p is sent along with the stored credentials.
     */
    public static void getFriendList(int p, HttpCallback callback) {
        get("User.getFriendList", "getFriendList").params("p", p).execute(callback);
    }

    /**
     * touid and the new name are both strings.
     */
    public static void setRemarkName(String touid, String name, HttpCallback callback) {
        get("User.setRemarkName", "setRemarkName").params("touid", touid).params("name", name).execute(callback);
    }

    /**
     * The video id goes under videoid, without an underscore.
     */
    public static void sendVideoToFriend(String touid, String videoId, HttpCallback callback) {
        get("Video.sendVideoToFriend", "sendVideoToFriend").params("touid", touid).params("videoid", videoId).execute(callback);
    }

    // ---- local merchants ----

    /**
     * 活动首页：新品、热销、附近
     */
    public static void getActIndexData(HttpCallback2 callback) {
        get("O2o.getActIndexData", "getActIndexData")
                .execute(callback);
    }

    /**
     * 活动下单
     */
    public static void unionCreateOrder(String productId, HttpCallback2 callback) {
        get("O2o.createOrder", "unionCreateOrder")
                .params("product_id", productId)
                .execute(callback);
    }

    /**
     * 活动详情
     */
    public static void getActInfo(String productId, HttpCallback2 callback) {
        get("O2o.getActInfo", "getActInfo")
                .params("product_id", productId)
                .execute(callback);
    }

    /**
     * 收藏或取消收藏活动
     */
    public static void setUnionCollection(String productId, HttpCallback callback) {
        get("O2o.setCollection", "setUnionCollection")
                .params("product_id", productId)
                .execute(callback);
    }

    /**
     * 活动列表 res: 0全部或搜索 1新品 2热销 3附近
     */
    public static void getActList(int res, String typeId, String keyword, int p, HttpCallback callback) {
        get("O2o.getActList", "getActList")
                .params("res", res)
                .params("management_id", typeId)
                .params("keyword", keyword)
                .params("p", p)
                .execute(callback);
    }

    /**
     * 我收藏的活动
     */
    public static void unionCollection(int p, HttpCallback callback) {
        get("O2o.getCollectionList", "unionCollection")
                .params("p", p)
                .execute(callback);
    }

    /**
     * 删除收藏 type: 0一条 1全部
     */
    public static void deleteUnionCollection(String productId, int type, HttpCallback callback) {
        get("O2o.deleteCollection", "deleteUnionCollection")
                .params("product_id", productId)
                .params("type", type)
                .execute(callback);
    }

    /**
     * 商家活动中心统计
     */
    public static void getMerchantActCenter(HttpCallback2 callback) {
        get("O2o.getMerchantActCenter", "getMerchantActCenter")
                .execute(callback);
    }

    /**
     * 商家的活动列表
     */
    public static void setActManage(int p, HttpCallback callback) {
        get("O2o.getActManageList", "setActManage")
                .params("p", p)
                .execute(callback);
    }

    /**
     * productId goes under product_id, the key that the other O2o activity calls use too.
     */
    public static void deleteAct(String productId, HttpCallback callback) {
        get("O2o.deleteAct", "deleteAct")
                .params("product_id", productId)
                .execute(callback);
    }

    /**
     * 发布或修改活动，productId 为空时发布
     */
    public static void upAct(String productId, String name, String descript, String price, String marketSelling, HttpCallback callback) {
        get("O2o.upAct", "upAct")
                .params("product_id", productId)
                .params("product_name", name)
                .params("descript", descript)
                .params("price", price)
                .params("market_selling", marketSelling)
                .execute(callback);
    }

    /**
     * 待支付订单信息
     */
    public static void getUnionPayInfo(String orderSn, HttpCallback2 callback) {
        get("O2o.getPayInfo", "getUnionPayInfo")
                .params("order_sn", orderSn)
                .execute(callback);
    }

    /**
     * 余额支付订单
     */
    public static void unionBalancePay(String orderSn, HttpCallback2 callback) {
        get("O2o.balancePay", "unionBalancePay")
                .params("order_sn", orderSn)
                .execute(callback);
    }

    /**
     * 联盟订单 orderType: -1全部 0未使用 1已使用 3已退款；userType: 1商家 2用户
     */
    public static void getMerchantOrderList(int orderType, int p, int userType, HttpCallback callback) {
        get("O2o.getOrderList", "getMerchantOrderList")
                .params("order_type", orderType)
                .params("p", p)
                .params("user_type", userType)
                .execute(callback);
    }

    /**
     * orderId goes under order_id, and the reply is one string.
     */
    public static void getUnionOrderInfo(String orderId, HttpCallback2 callback) {
        get("O2o.getOrderInfo", "getUnionOrderInfo")
                .params("order_id", orderId)
                .execute(callback);
    }

    /**
     * Uses the same discuss_grade and discuss_content keys as setEvaluate but sends them to the
     * O2o service; grade goes as an int.
     */
    public static void sendUnionEvaluate(String orderId, int grade, String content, HttpCallback callback) {
        get("O2o.sendEvaluate", "sendUnionEvaluate")
                .params("order_id", orderId)
                .params("discuss_grade", grade)
                .params("discuss_content", content)
                .execute(callback);
    }

    /**
     * 活动评价，按分类
     */
    public static void getUnionEvaList(String typeId, int p, HttpCallback callback) {
        get("O2o.getEvaluateList", "getUnionEvaList")
                .params("management_id", typeId)
                .params("p", p)
                .execute(callback);
    }

    /**
     * userType is a string here, while getMerchantOrderList sends user_type as an int.
     */
    public static void getMyUnionEvaList(String userType, int p, HttpCallback callback) {
        get("O2o.getMyEvaluateList", "getMyUnionEvaList")
                .params("user_type", userType)
                .params("p", p)
                .execute(callback);
    }

    /**
     * 我的会员卡
     */
    public static void getMyCard(int p, HttpCallback callback) {
        get("O2o.getMyCard", "getMyCard")
                .params("p", p)
                .execute(callback);
    }

    /**
     * typeId goes under management_id, as in getActList and getUnionEvaList.
     */
    public static void getUnionMerchantList(String typeId, int p, HttpCallback callback) {
        get("O2o.getMerchantList", "getUnionMerchantList")
                .params("management_id", typeId)
                .params("p", p)
                .execute(callback);
    }

    /**
     * The merchant id is sent under shop_id.
     */
    public static void getMerchantDetails(String merchantId, HttpCallback2 callback) {
        get("O2o.getMerchantDetails", "getMerchantDetails")
                .params("shop_id", merchantId)
                .execute(callback);
    }

    /**
     * 当前用户的联盟商家认证
     */
    public static void getUnionMerchantAuth(HttpCallback callback) {
        get("O2o.getMerchantAuth", "getUnionMerchantAuth")
                .execute(callback);
    }

    /**
     * Same shop_id key as getMerchantDetails, sent to a different O2o service.
     */
    public static void getMerchantInfo(String merchantId, HttpCallback2 callback) {
        get("O2o.getMerchantInfo", "getMerchantInfo")
                .params("shop_id", merchantId)
                .execute(callback);
    }

    /**
     * 商家收款码内容
     */
    public static void getCollectMoneyCode(String shopId, HttpCallback2 callback) {
        get("O2o.getCollectMoneyCode", "getCollectMoneyCode")
                .params("shop_id", shopId)
                .execute(callback);
    }

    /**
     * 预约列表 isMerchant: 0我的预约 1商家收到的预约
     */
    public static void getMerchantAppointmentList(String isMerchant, int p, HttpCallback callback) {
        get("O2o.getAppointmentList", "unionMerchantAppointmentList")
                .params("is_merchant", isMerchant)
                .params("p", p)
                .execute(callback);
    }

    /**
     * The tag is "unionMerchantWallet", and merchantId goes under shop_id.
     */
    public static void unionMerchantWallet(String merchantId, HttpCallback callback) {
        get("O2o.getMerchantWallet", "unionMerchantWallet")
                .params("shop_id", merchantId)
                .execute(callback);
    }

    /**
     * The tag "unionMerchantWalletList" differs from the method name, so cancelling needs that
     * string.
     */
    public static void getUnionWalletInfo(String merchantId, int p, HttpCallback callback) {
        get("O2o.getMerchantWalletList", "unionMerchantWalletList")
                .params("shop_id", merchantId)
                .params("p", p)
                .execute(callback);
    }

    /**
     * Only the stored credentials are sent.
     */
    public static void getO2OType(HttpCallback callback) {
        get("O2o.getO2OType", "getO2OType")
                .execute(callback);
    }

    /**
     * 上传图片 flag: 2识别身份证正面 1识别营业执照 0只上传
     */
    public static void distinguishIdCardOrLicense(int flag, File file, HttpCallback callback) {
        get("O2o.distinguishIdCardOrLicense", "distinguishIdCardOrLicense")
                .params("flag", flag)
                .params("file", file)
                .execute(callback);
    }

    /**
     * 已提交的服务商入驻信息
     */
    public static void getIndustryServiceInfo(HttpCallback2 callback) {
        get("Industry.getServiceProviderInfo", "getIndustryServiceInfo")
                .execute(callback);
    }

    /**
     * 上传图片 type: 1营业执照（识别） 0公司LOGO
     */
    public static void upImgIndustry(int type, File file, HttpCallback callback) {
        get("Industry.upImg", "upImgIndustry")
                .params("type", type)
                .params("file", file)
                .execute(callback);
    }

    /**
     * Seventeen positional strings, each mapped to its own snake_case key. Because they all share
     * one type, the compiler cannot catch two arguments swapped at a call site.
     */
    public static void submitServiceProviderData(String id, String businessUrl, String logoUrl, String corporateName, String scopeBusiness, String contactsName, String mobile, String province, String city, String area, String address, String owner, String credit, String businessAddress, String payeeBank, String payeeAccount, String payeeUser, HttpCallback callback) {
        get("Industry.submitServiceProvider", "submitServiceProviderData")
                .params("id", id)
                .params("business_url", businessUrl)
                .params("logo_url", logoUrl)
                .params("corporate_name", corporateName)
                .params("scope_business", scopeBusiness)
                .params("contacts_name", contactsName)
                .params("mobile", mobile)
                .params("province", province)
                .params("city", city)
                .params("area", area)
                .params("address", address)
                .params("owner", owner)
                .params("credit", credit)
                .params("business_address", businessAddress)
                .params("payee_bank", payeeBank)
                .params("payee_account", payeeAccount)
                .params("payee_user", payeeUser)
                .execute(callback);
    }

    /**
     * The search text goes under keyword, and p goes as an int.
     */
    public static void getIndustryServiceList(String search, int p, HttpCallback callback) {
        get("Industry.getServiceList", "getIndustryServiceList")
                .params("keyword", search)
                .params("p", p)
                .execute(callback);
    }

    /**
     * 汇率和平台托管账户
     */
    public static void getPlatformBank(String serviceId, HttpCallback2 callback) {
        get("Industry.getPlatformBank", "getPlatformBank")
                .params("service_id", serviceId)
                .execute(callback);
    }

    /**
     * payType: 1支付宝 2微信 3银行转账
     */
    public static void setIndustryServiceBuyInfo(String serviceId, String money, String desc, int payType, HttpCallback2 callback) {
        get("Industry.buyService", "setIndustryServiceBuyInfo")
                .params("service_id", serviceId)
                .params("money", money)
                .params("desc", desc)
                .params("pay_type", payType)
                .execute(callback);
    }

    /**
     * 付款记录
     */
    public static void getIndustryServiceBuyList(int p, HttpCallback callback) {
        get("Industry.getBuyList", "getIndustryServiceBuyList")
                .params("p", p)
                .execute(callback);
    }

    /**
     * 收款记录
     */
    public static void getIndustryServiceCollectionList(int p, HttpCallback callback) {
        get("Industry.getCollectionList", "getIndustryServiceCollectionList")
                .params("p", p)
                .execute(callback);
    }

    /**
     * bussId is sent under buss_id, the key that setIndustryServicePayNum shares.
     */
    public static void cancelIndustryServicePay(String bussId, HttpCallback callback) {
        get("Industry.cancelPay", "cancelIndustryServicePay")
                .params("buss_id", bussId)
                .execute(callback);
    }

    /**
     * number is sent as a string under pay_num, together with buss_id.
     */
    public static void setIndustryServicePayNum(String bussId, String number, HttpCallback callback) {
        get("Industry.setPayNum", "setIndustryServicePayNum")
                .params("buss_id", bussId)
                .params("pay_num", number)
                .execute(callback);
    }

    // ---- partners, agents, after-sale and evaluations ----

    public static void getMyPartnerList(int p, String mobile, HttpCallback callback) {
        get("Partner.getMyPartnerList", "getMyPartnerList").params("p", p).params("mobile", mobile).execute(callback);
    }

    /**
     * Shares the tag "searchUser" with the Home.search overload at the end of this class, though
     * the two reach different services.
     */
    public static void searchUser(String mobile, HttpCallback callback) {
        get("Partner.searchUser", "searchUser").params("mobile", mobile).execute(callback);
    }

    /**
     * rate is a string, sent as given.
     */
    public static void addPartner(String touid, String rate, HttpCallback callback) {
        get("Partner.addPartner", "addPartner").params("touid", touid).params("rate", rate).execute(callback);
    }

    /**
     * touid and shop_id are both strings, and the reply is one string.
     */
    public static void getMemberRights(String touid, String shopId, HttpCallback2 callback) {
        get("Agent.getMemberRights", "getMemberRights").params("touid", touid).params("shop_id", shopId).execute(callback);
    }

    /**
     * The Agent info calls take HttpCallback2 and no arguments, while each matching belong call
     * takes p and returns a string array.
     */
    public static void getCityAgentInfo(HttpCallback2 callback) {
        get("Agent.getCityAgentInfo", "getCityAgentInfo").execute(callback);
    }

    /**
     * Paged with p; the list form of the city agent data.
     */
    public static void belongCityAgent(int p, HttpCallback callback) {
        get("Agent.belongCityAgent", "belongCityAgent").params("p", p).execute(callback);
    }

    /**
     * Same shape as getCityAgentInfo, sent to a different service.
     */
    public static void getIndustryAgentInfo(HttpCallback2 callback) {
        get("Agent.getIndustryAgentInfo", "getIndustryAgentInfo").execute(callback);
    }

    /**
     * Paged with p, like the other belong calls.
     */
    public static void belongIndustryAgent(int p, HttpCallback callback) {
        get("Agent.belongIndustryAgent", "belongIndustryAgent").params("p", p).execute(callback);
    }

    /**
     * Takes no arguments of its own, and its reply is one string.
     */
    public static void getRegionInfo(HttpCallback2 callback) {
        get("Agent.getRegionInfo", "getRegionInfo").execute(callback);
    }

    /**
     * Paged with p, and the reply is a string array.
     */
    public static void belongRegion(int p, HttpCallback callback) {
        get("Agent.belongRegion", "belongRegion").params("p", p).execute(callback);
    }

    /**
     * Takes no arguments of its own, and its reply is one string.
     */
    public static void getMechanismInfo(HttpCallback2 callback) {
        get("Agent.getMechanismInfo", "getMechanismInfo").execute(callback);
    }

    /**
     * Paged with p, and the reply is a string array.
     */
    public static void belongMechanism(int p, HttpCallback callback) {
        get("Agent.belongMechanism", "belongMechanism").params("p", p).execute(callback);
    }

    /**
     * Takes no arguments of its own, and the reply is one string.
     */
    public static void getShopShareholderInfo(HttpCallback2 callback) {
        get("Shareholder.getShopShareholderInfo", "getShopShareholderInfo").execute(callback);
    }

    /**
     * bonus, extension and product go as floats, money and illustrate as strings, and type as an
     * int.
     */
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

    /**
     * Takes no arguments of its own, and the reply is one string.
     */
    public static void getOpenShareholderUrl(HttpCallback2 callback) {
        get("Shareholder.getOpenShareholderUrl", "getOpenShareholderUrl").execute(callback);
    }

    /**
     * Takes no arguments of its own; setShareholderBonusTime sends the matching values.
     */
    public static void getShareholderBonusTime(HttpCallback2 callback) {
        get("Shareholder.getShareholderBonusTime", "getShareholderBonusTime").execute(callback);
    }

    /**
     * Both values are strings, sent under bonus_money and bonus_time.
     */
    public static void setShareholderBonusTime(String bonusMoney, String bonusTime, HttpCallback2 callback) {
        get("Shareholder.setShareholderBonusTime", "setShareholderBonusTime").params("bonus_money", bonusMoney).params("bonus_time", bonusTime).execute(callback);
    }

    /**
     * Takes no arguments of its own, and the reply is one string.
     */
    public static void getShareholderMyInfo(HttpCallback2 callback) {
        get("Shareholder.getShareholderMyInfo", "getShareholderMyInfo").execute(callback);
    }

    /**
     * shareId goes under share_id, and type and p go as ints.
     */
    public static void getShareholderBonusList(String shareId, int type, int p, HttpCallback callback) {
        get("Shareholder.getShareholderBonusList", "getShareholderBonusList").params("share_id", shareId).params("type", type).params("p", p).execute(callback);
    }

    /**
     * id is a string, and the reply is one string.
     */
    public static void setShareholderBonusState(String id, HttpCallback2 callback) {
        get("Shareholder.setShareholderBonusState", "setShareholderBonusState").params("id", id).execute(callback);
    }

    /**
     * Takes no arguments of its own, and the reply is one string.
     */
    public static void getShareholderShopTop(HttpCallback2 callback) {
        get("Shareholder.getShareholderShopTop", "getShareholderShopTop").execute(callback);
    }

    /**
     * Paged with p, and the reply is a string array.
     */
    public static void getShareholderShopList(int p, HttpCallback callback) {
        get("Shareholder.getShareholderShopList", "getShareholderShopList").params("p", p).execute(callback);
    }

    /**
     * Paged with p, and the reply is a string array.
     */
    public static void getShareholderRecommendList(int p, HttpCallback callback) {
        get("Shareholder.getShareholderRecommendList", "getShareholderRecommendList").params("p", p).execute(callback);
    }

    /**
     * id is a string, and the reply is one string.
     */
    public static void scanShareholderPayResult(String id, HttpCallback2 callback) {
        get("Shareholder.scanShareholderPayResult", "scanShareholderPayResult").params("id", id).execute(callback);
    }

    /**
     * p and type go as ints, and the method name is used unchanged as the tag.
     */
    public static void Merchant_list(int p, int type, HttpCallback callback) {
        get("Refund.Merchant_list", "Merchant_list").params("p", p).params("type", type).execute(callback);
    }

    /**
     * Paged with p only.
     */
    public static void After_sale_list(int p, HttpCallback callback) {
        get("Refund.After_sale_list", "After_sale_list").params("p", p).execute(callback);
    }

    /**
     * state and type go as ints, and the reason text goes under refund_reason.
     */
    public static void applyRefund(String orderId, int state, String refundReason, int type, HttpCallback callback) {
        get("Refund.applyRefund", "applyRefund")
                .params("order_id", orderId)
                .params("state", state)
                .params("refund_reason", refundReason)
                .params("type", type)
                .execute(callback);
    }

    /**
     * refundId goes under refund_id, the same key used by handleRefund, showAddressForUser and
     * sendGoods.
     */
    public static void getRefundInfo(String refundId, HttpCallback callback) {
        get("Refund.getRefundInfo", "getRefundInfo").params("refund_id", refundId).execute(callback);
    }

    /**
     * isExamine goes as an int under is_examine.
     */
    public static void handleRefund(String refundId, int isExamine, HttpCallback callback) {
        get("Refund.handleRefund", "handleRefund").params("refund_id", refundId).params("is_examine", isExamine).execute(callback);
    }

    /**
     * Same p and type pair as Merchant_list, sent to the Evaluate service.
     */
    public static void Evaluate_list(int p, int type, HttpCallback callback) {
        get("Evaluate.Evaluate_list", "Evaluate_list").params("p", p).params("type", type).execute(callback);
    }

    /**
     * Paged with p only.
     */
    public static void merchantEvaList(int p, HttpCallback callback) {
        get("Evaluate.merchantEvaList", "merchantEvaList").params("p", p).execute(callback);
    }

    /**
     * The order id goes under order_id, and the method name is the tag.
     */
    public static void delete_ev(String orderId, HttpCallback callback) {
        get("Evaluate.delete_ev", "delete_ev").params("order_id", orderId).execute(callback);
    }

    /**
     * EvaluateActivity calls this with a grade of 1, 2 or 3 and text already trimmed, and it
     * treats code 0 as success.
     */
    public static void setEvaluate(String orderId, int discussGrade, String discussContent, HttpCallback callback) {
        get("Evaluate.setEvaluate", "setEvaluate")
                .params("order_id", orderId)
                .params("discuss_grade", discussGrade)
                .params("discuss_content", discussContent)
                .execute(callback);
    }

    // ---- live ----

    public static void liveCenter(HttpCallback2 callback) {
        get("Live.liveCenter", "liveCenter").execute(callback);
    }

    /**
     * Takes no arguments of its own, and the reply is a string array.
     */
    public static void getMyLiveNotice(HttpCallback callback) {
        get("Live.getMyLiveNotice", "getMyLiveNotice").execute(callback);
    }

    /**
     * name is a string and type an int.
     */
    public static void updateShopName(String name, int type, HttpCallback callback) {
        get("Live.updateShopName", "updateShopName").params("name", name).params("type", type).execute(callback);
    }

    /**
     * sku goes under product_sku and actId under act_id, and the reply is one string.
     */
    public static void goodsInfo(String productId, String sku, String roomId, String actId, HttpCallback2 callback) {
        get("Live.goodsInfo", "goodsInfo").params("product_id", productId).params("product_sku", sku)
                .params("room_id", roomId).params("act_id", actId).execute(callback);
    }

    /**
     * Uses the same product_id and act_id keys as goodsInfo, but the reply is a string array.
     */
    public static void getLiveGoodsInfo(String productId, String actId, HttpCallback callback) {
        get("Live.getLiveGoodsInfo", "getLiveGoodsInfo").params("product_id", productId).params("act_id", actId).execute(callback);
    }

    /**
     * sku goes under product_sku, and num is an int.
     */
    public static void getAddCar(String sku, int num, String roomId, HttpCallback callback) {
        get("Live.getAddCar", "getAddCar").params("product_sku", sku).params("num", num).params("room_id", roomId).execute(callback);
    }

    /**
     * p and type go as ints, with search as a string.
     */
    public static void myAnchor(int p, String search, int type, HttpCallback callback) {
        get("Live.myAnchor", "myAnchor").params("p", p).params("search", search).params("type", type).execute(callback);
    }

    /**
     * Shares the tag "closeLive" with sendLiveData, and the reply is one string.
     */
    public static void endLiveData(String sceneId, HttpCallback2 callback) {
        get("Live.endLiveData", "closeLive").params("scene_id", sceneId).execute(callback);
    }

    /**
     * lookNum and zanNum are strings; the tag is "closeLive", the same as endLiveData.
     */
    public static void sendLiveData(String sceneId, String lookNum, String zanNum, HttpCallback callback) {
        get("Live.sendLiveData", "closeLive").params("scene_id", sceneId).params("look_num", lookNum)
                .params("zan_num", zanNum).execute(callback);
    }

    /**
     * This overload uses the tag "liveGoodsInfo" and sends no type_id, order_by or sort.
     */
    public static void getLiveGoods(int p, String roomId, int isLive, int type, int liveId, HttpCallback callback) {
        get("Live.getLiveGoods", "liveGoodsInfo").params("p", p).params("room_id", roomId).params("is_live", isLive)
                .params("type", type).params("live_id", liveId).execute(callback);
    }

    /**
     * This overload adds type_id, order_by and sort and uses the tag "getLiveGoods", so the two
     * overloads are cancelled separately.
     */
    public static void getLiveGoods(int p, String roomId, int isLive, int type, String typeId, int liveId, int orderBy, String sort, HttpCallback callback) {
        get("Live.getLiveGoods", "getLiveGoods").params("p", p).params("room_id", roomId).params("is_live", isLive)
                .params("type", type).params("type_id", typeId).params("live_id", liveId)
                .params("order_by", orderBy).params("sort", sort).execute(callback);
    }

    /**
     * goodsIds is one string sent under product_ids.
     */
    public static void setYunShopGoods(String goodsIds, HttpCallback callback) {
        get("Live.setYunShopGoods", "setYunShopGoods").params("product_ids", goodsIds).execute(callback);
    }

    /**
     * sceneId goes under scene_id, and the reply is one string.
     */
    public static void getLiveNotice(String sceneId, HttpCallback2 callback) {
        get("Live.getLiveNotice", "getLiveNotice").params("scene_id", sceneId).execute(callback);
    }

    /**
     * Sends both room_id and scene_id.
     */
    public static void getFlowAddress(String roomId, String sceneId, HttpCallback2 callback) {
        get("Live.getFlowAddress", "getFlowAddress").params("room_id", roomId).params("scene_id", sceneId).execute(callback);
    }

    /**
     * sceneId goes under scene_id.
     */
    public static void deletLiveNotice(String sceneId, HttpCallback callback) {
        get("Live.deletLiveNotice", "deletLiveNotice").params("scene_id", sceneId).execute(callback);
    }

    /**
     * Sends room_id and scene_id, and the reply is one string.
     */
    public static void enterLiveRoom(String roomId, String sceneId, HttpCallback2 callback) {
        get("Live.enterLiveRoom", "enterLiveRoom").params("room_id", roomId).params("scene_id", sceneId).execute(callback);
    }

    /**
     * reasons and content are both strings.
     */
    public static void liveReport(String roomId, String reasons, String content, HttpCallback callback) {
        get("Live.liveReport", "liveReport").params("room_id", roomId).params("reasons", reasons).params("content", content).execute(callback);
    }

    /**
     * Takes no arguments of its own, and the reply is one string.
     */
    public static void liveUserCenter(HttpCallback2 callback) {
        get("Live.liveUserCenter", "liveUserCenter").execute(callback);
    }

    /**
     * Takes no arguments of its own, and the reply is one string.
     */
    public static void getLiveMoeny(HttpCallback2 callback) {
        get("Live.getLiveMoeny", "getLiveMoeny").execute(callback);
    }

    /**
     * Takes no arguments of its own, and the reply is a string array.
     */
    public static void myCommunity(HttpCallback callback) {
        get("Live.myCommunity", "myCommunity").execute(callback);
    }

    /**
     * Takes no arguments of its own; applyMachine sends the machine code and remark.
     */
    public static void getMachine(HttpCallback2 callback) {
        get("Live.getMachine", "getMachine").execute(callback);
    }

    /**
     * machineCode goes under machine_code.
     */
    public static void applyMachine(String machineCode, String remark, HttpCallback callback) {
        get("Live.applyMachine", "applyMachine").params("machine_code", machineCode).params("remark", remark).execute(callback);
    }

    /**
     * The tag is "myLive" rather than the method name.
     */
    public static void getMyLive(String roomId, int p, HttpCallback callback) {
        get("Live.getMyLive", "myLive").params("room_id", roomId).params("p", p).execute(callback);
    }

    /**
     * The tag is "myLiveTop", and the reply is one string.
     */
    public static void getMyLiveTop(String roomId, HttpCallback2 callback) {
        get("Live.getMyLiveTop", "myLiveTop").params("room_id", roomId).execute(callback);
    }

    /**
     * sceneId goes under scene_id.
     */
    public static void deleteMyLive(String sceneId, HttpCallback callback) {
        get("Live.deleteMyLive", "deleteMyLive").params("scene_id", sceneId).execute(callback);
    }

    /**
     * The tag "liveGoodsShowList" differs from the method name, and liveId is a string here.
     */
    public static void getStoreGoods(String liveId, int p, HttpCallback callback) {
        get("Live.getStoreGoods", "liveGoodsShowList").params("live_id", liveId).params("p", p).execute(callback);
    }

    /**
     * frameType is sent under type.
     */
    public static void frameLiveProduct(String liveId, String productId, int frameType, HttpCallback callback) {
        get("Live.frameLiveProduct", "frameLiveProduct").params("live_id", liveId).params("product_id", productId)
                .params("type", frameType).execute(callback);
    }

    /**
     * Sends room_id and product_id.
     */
    public static void goodsRoofPlacement(String roomId, String productId, HttpCallback callback) {
        get("Live.goodsRoofPlacement", "goodsRoofPlacement").params("room_id", roomId).params("product_id", productId).execute(callback);
    }

    /**
     * sku goes under product_sku, and price and commission are strings.
     */
    public static void updateLiveGoodsPrice(String sku, String price, String commission, HttpCallback callback) {
        get("Live.updateLiveGoodsPrice", "updateLiveGoodsPrice").params("product_sku", sku).params("price", price)
                .params("commission", commission).execute(callback);
    }

    /**
     * typeId is an int here, and the tag is "liveRoomList".
     */
    public static void liveRoom(int p, int typeId, String search, HttpCallback callback) {
        get("Live.liveRoom", "liveRoomList").params("p", p).params("type_id", typeId).params("search", search).execute(callback);
    }

    /**
     * The tag is "liveBannerYugao", and the reply is one string.
     */
    public static void getBanner(HttpCallback2 callback) {
        get("Live.getBanner", "liveBannerYugao").execute(callback);
    }

    /**
     * Shares the tag "getPlayUrl" with getPlayback.
     */
    public static void getPlayUrl(String sceneId, HttpCallback2 callback) {
        get("Live.getPlayUrl", "getPlayUrl").params("scene_id", sceneId).execute(callback);
    }

    /**
     * playId goes under play_id, and the tag is the same as getPlayUrl's.
     */
    public static void getPlayback(String playId, HttpCallback2 callback) {
        get("Live.getPlayback", "getPlayUrl").params("play_id", playId).execute(callback);
    }

    /**
     * title and time are strings.
     */
    public static void addLiveNotice(String roomId, String title, String time, HttpCallback callback) {
        get("Live.addLiveNotice", "addLiveNotice").params("room_id", roomId).params("title", title).params("time", time).execute(callback);
    }

    /**
     * userType goes as an int, and the reply is one string.
     */
    public static void getMyIncome(int userType, HttpCallback2 callback) {
        get("Live.getMyIncome", "getMyIncome").params("user_type", userType).execute(callback);
    }

    // ---- goods, checkout and payment ----

    public static void getAddressList(HttpCallback callback) {
        get("Shop.getAddressList", "addressList").execute(callback);
    }

    /**
     * The tag "addressAddOrEdit" and the address_id key serve both adding and editing. type and
     * isDefault go as ints, and the rest as strings.
     */
    public static void addAddress(String province, String city, String district, String address, String name, String mobile, int type, String addressId, int isDefault, HttpCallback2 callback) {
        get("Shop.addAddress", "addressAddOrEdit")
                .params("province", province)
                .params("city", city)
                .params("district", district)
                .params("address", address)
                .params("name", name)
                .params("mobile", mobile)
                .params("type", type)
                .params("address_id", addressId)
                .params("is_default", isDefault)
                .execute(callback);
    }

    /**
     * addressId goes under address_id.
     */
    public static void deleteAddress(String addressId, HttpCallback callback) {
        get("Shop.deleteAddress", "deleteAddress").params("address_id", addressId).execute(callback);
    }

    /**
     * Same address_id key as deleteAddress.
     */
    public static void setDefaultAddress(String addressId, HttpCallback callback) {
        get("Shop.setDefaultAddress", "setDefaultAddress").params("address_id", addressId).execute(callback);
    }

    /**
     * Sends order_id and address_id.
     */
    public static void updateOrderAddress(String orderId, String addressId, HttpCallback callback) {
        get("Shop.updateOrderAddress", "updateOrderAddress").params("order_id", orderId).params("address_id", addressId).execute(callback);
    }

    /**
     * Sends refund_id and address_id.
     */
    public static void showAddressForUser(String refundId, String addressId, HttpCallback callback) {
        get("Shop.showAddressForUser", "showAddressForUser").params("refund_id", refundId).params("address_id", addressId).execute(callback);
    }

    /**
     * num goes as an int, and the tag is "liveGoodsPayInfo".
     */
    public static void getGoodsPayInfo(int num, String sku, String actId, HttpCallback2 callback) {
        get("Shop.getGoodsPayInfo", "liveGoodsPayInfo").params("num", num).params("sku", sku).params("act_id", actId).execute(callback);
    }

    /**
     * addressId, goodsId and num are sent under address_id, goods_id and num.
     */
    public static void setFreightFreight(String addressId, String goodsId, int num, HttpCallback2 callback) {
        get("Shop.setFreightFreight", "setFreightFreight").params("address_id", addressId).params("goods_id", goodsId).params("num", num).execute(callback);
    }

    /**
     * num is a string here, and idCard goes under carded.
     */
    public static void generateOrder(String sku, String num, String addressId, String liveId, String remark, String idCard, String roomId, String actId, HttpCallback2 callback) {
        get("Shop.generateOrder", "generateOrder")
                .params("sku", sku)
                .params("num", num)
                .params("address_id", addressId)
                .params("live_id", liveId)
                .params("remark", remark)
                .params("carded", idCard)
                .params("room_id", roomId)
                .params("act_id", actId)
                .execute(callback);
    }

    /**
     * Shares the tag "generateOrder" with generateOrder. It sends grabbing_id in place of live_id,
     * room_id and act_id, and idCard goes under carded.
     */
    public static void generateOrderGrabbing(String sku, String num, String addressId, String remark, String idCard, String grabbingId, HttpCallback2 callback) {
        get("Shop.generateOrderGrabbing", "generateOrder")
                .params("sku", sku)
                .params("num", num)
                .params("address_id", addressId)
                .params("remark", remark)
                .params("carded", idCard)
                .params("grabbing_id", grabbingId)
                .execute(callback);
    }

    /**
     * order is one string sent under order.
     */
    public static void updateOrderInfo(String order, HttpCallback2 callback) {
        get("Shop.updateOrderInfo", "updateOrderInfo").params("order", order).execute(callback);
    }

    /**
     * payType and the password go under paytype and paypwd; this overload sends no select_type.
     */
    public static void confirmOrder(String order, int payType, String pwd, int grabbing, HttpCallback2 callback) {
        get("Shop.confirmOrder", "confirmOrder").params("order", order).params("paytype", payType).params("paypwd", pwd).params("grabbing", grabbing).execute(callback);
    }

    /**
     * Same as the four-argument overload plus select_type, sent as an int.
     */
    public static void confirmOrder(String order, int payType, String pwd, int selectType, int grabbing, HttpCallback2 callback) {
        get("Shop.confirmOrder", "confirmOrder").params("order", order).params("paytype", payType).params("paypwd", pwd).params("select_type", selectType).params("grabbing", grabbing).execute(callback);
    }

    /**
     * The short overload sends no type or renew.
     */
    public static void openLiveRoomS(int payType, int dataId, String pwd, HttpCallback2 callback) {
        get("Live.openLiveRoomS", "openLiveRoomS").params("paytype", payType).params("data_id", dataId).params("paypwd", pwd).execute(callback);
    }

    /**
     * Adds type and renew as ints to the same keys as the shorter overload.
     */
    public static void openLiveRoomS(int payType, int dataId, int type, int renew, String pwd, HttpCallback2 callback) {
        get("Live.openLiveRoomS", "openLiveRoomS").params("paytype", payType).params("data_id", dataId).params("type", type).params("renew", renew).params("paypwd", pwd).execute(callback);
    }

    /**
     * Sends paytype, select_type and paypwd, and the reply is a string array.
     */
    public static void payOnlineInterrogation(int payType, int selectType, String pwd, HttpCallback callback) {
        get("User.payOnlineInterrogation", "payOnlineInterrogation").params("paytype", payType).params("select_type", selectType).params("paypwd", pwd).execute(callback);
    }

    /**
     * orderType goes under type.
     */
    public static void myLiveOrder(int userType, int p, int orderType, HttpCallback callback) {
        get("Shop.myLiveOrder", "myLiveOrder").params("user_type", userType).params("p", p).params("type", orderType).execute(callback);
    }

    /**
     * userType goes as an int, and the reply is one string.
     */
    public static void getOrderDetails(int userType, String orderId, String roomId, HttpCallback2 callback) {
        get("Shop.getOrderDetails", "getOrderDetails").params("user_type", userType).params("order_id", orderId).params("room_id", roomId).execute(callback);
    }

    /**
     * orderId goes under order_id.
     */
    public static void userCancelOrder(String orderId, HttpCallback callback) {
        get("Shop.userCancelOrder", "userCancelOrder").params("order_id", orderId).execute(callback);
    }

    /**
     * orderId goes under order_id.
     */
    public static void userConfirmReceipt(String orderId, HttpCallback callback) {
        get("Shop.userConfirmReceipt", "userConfirmReceipt").params("order_id", orderId).execute(callback);
    }

    /**
     * orderId goes under order_id.
     */
    public static void delayedReceipt(String orderId, HttpCallback callback) {
        get("Shop.delayedReceipt", "delayedReceipt").params("order_id", orderId).execute(callback);
    }

    /**
     * Takes no arguments of its own, and the reply is a string array.
     */
    public static void getExpressCompany(HttpCallback callback) {
        get("Shop.getExpressCompany", "getExpressCompany").execute(callback);
    }

    /**
     * company goes under express_name.
     */
    public static void sendDeliverGoods(String expressNo, String company, String orderId, HttpCallback callback) {
        get("Shop.sendDeliverGoods", "sendDeliverGoods").params("express_no", expressNo).params("express_name", company).params("order_id", orderId).execute(callback);
    }

    /**
     * Same express keys as sendDeliverGoods, keyed by refund_id.
     */
    public static void sendGoods(String refundId, String expressNo, String company, HttpCallback callback) {
        get("Shop.sendGoods", "sendGoods").params("refund_id", refundId).params("express_no", expressNo).params("express_name", company).execute(callback);
    }

    /**
     * Takes no arguments of its own, and the reply is one string.
     */
    public static void getRechargeBIli(HttpCallback2 callback) {
        get("User.getRechargeBIli", "getRechargeBIli").execute(callback);
    }

    /**
     * amount goes under money, and orderType and payType as ints.
     */
    public static void userRecharge(String amount, int orderType, int payType, String pwd, HttpCallback2 callback) {
        get("User.userRecharge", "userRecharge").params("money", amount).params("order_type", orderType).params("paytype", payType).params("paypwd", pwd).execute(callback);
    }

    /**
     * The tag is "transferAccounts", with an s, and type is an int.
     */
    public static void transferAccount(String mobile, String money, int type, String pwd, HttpCallback2 callback) {
        get("User.transferAccount", "transferAccounts").params("mobile", mobile).params("money", money).params("type", type).params("paypwd", pwd).execute(callback);
    }

    /**
     * Paged with p only.
     */
    public static void getPointsMall(int p, HttpCallback callback) {
        get("Shop.getPointsMall", "getPointsMall").params("p", p).execute(callback);
    }

    /**
     * Takes no arguments of its own, and the reply is a string array.
     */
    public static void getPointsMallRecommend(HttpCallback callback) {
        get("Shop.getPointsMallRecommend", "getPointsMallRecommend").execute(callback);
    }

    /**
     * type goes as an int, and the reply is one string.
     */
    public static void getShopActInfo(int type, HttpCallback2 callback) {
        get("Shop.getShopActInfo", "getShopActInfo").params("type", type).execute(callback);
    }

    /**
     * Takes no arguments of its own, and the reply is one string.
     */
    public static void getGoodsClassification(HttpCallback2 callback) {
        get("Shop.getGoodsClassification", "getGoodsClassification").execute(callback);
    }

    /**
     * The File object itself is passed as the file parameter.
     */
    public static void uploadCover(File file, HttpCallback callback) {
        get("Shop.uploadCover", "uploadCover").params("file", file).execute(callback);
    }

    /**
     * freight goes under freight_id, and isShare is the only int; the rest are strings.
     */
    public static void upLoadProduct(String name, String images, String details, String typeId, String price, String stock, String marketPrice, int isShare, String profit, String shareMoney, String freight, HttpCallback callback) {
        get("Shop.upLoadProduct", "upLoadProduct")
                .params("product_name", name)
                .params("images", images)
                .params("details", details)
                .params("type_id", typeId)
                .params("price", price)
                .params("stock", stock)
                .params("market_price", marketPrice)
                .params("is_share", isShare)
                .params("profit", profit)
                .params("share_money", shareMoney)
                .params("freight_id", freight)
                .execute(callback);
    }

    /**
     * Takes no arguments of its own, and the reply is a string array.
     */
    public static void getFreightTemplate(HttpCallback callback) {
        get("Shop.getFreightTemplate", "getFreightTemplate").execute(callback);
    }

    /**
     * productId goes under product_id, and the reply is one string.
     */
    public static void getGoodsEvaluateList(String productId, int p, HttpCallback2 callback) {
        get("Shop.getGoodsEvaluateList", "getGoodsEvaluateList").params("product_id", productId).params("p", p).execute(callback);
    }

    /**
     * type is added before p.
     */
    public static void getMyShopGoods(int type, int p, HttpCallback callback) {
        get("Shop.getMyShopGoods", "getMyShopGoods").params("type", type).params("p", p).execute(callback);
    }

    /**
     * type goes as an int, and productId under product_id.
     */
    public static void setShopGoods(int type, String productId, HttpCallback callback) {
        get("Shop.setShopGoods", "setShopGoods").params("type", type).params("product_id", productId).execute(callback);
    }

    // ---- order grabbing, game and oil ----

    public static void getOrderGrabbingList(int p, HttpCallback callback) {
        get("Grabbing.getOrderGrabbingList", "getOrderGrabbingList").params("p", p).execute(callback);
    }

    /**
     * Paged with p only.
     */
    public static void getOrderGrabbingInfoList(int p, HttpCallback callback) {
        get("Grabbing.getOrderGrabbingInfoList", "getOrderGrabbingInfoList").params("p", p).execute(callback);
    }

    /**
     * id is a string, and the reply is one string.
     */
    public static void getOrderGrabbingDetails(String id, HttpCallback2 callback) {
        get("Grabbing.getOrderGrabbingDetails", "getOrderGrabbingDetails").params("id", id).execute(callback);
    }

    /**
     * id is a string, and the reply is one string.
     */
    public static void getGrabbingWXCode(String id, HttpCallback2 callback) {
        get("Grabbing.getGrabbingWXCode", "getGrabbingWXCode").params("id", id).execute(callback);
    }

    /**
     * Paged with p only.
     */
    public static void getLuckyRoomList(int p, HttpCallback callback) {
        get("Game.getLuckyRoomList", "getLuckyRoomList").params("p", p).execute(callback);
    }

    /**
     * Takes no arguments of its own, and the reply is one string.
     */
    public static void getLuckyQuotaList(HttpCallback2 callback) {
        get("Game.getLuckyQuotaList", "getLuckyQuotaList").execute(callback);
    }

    /**
     * CreateLuckyRoomDialog passes the selected quota's turntable_order_id here and reads
     * number_id from the reply.
     */
    public static void createLuckyRoom(String turntableOrderId, HttpCallback2 callback) {
        get("Game.createLuckyRoom", "createLuckyRoom").params("turntable_order_id", turntableOrderId).execute(callback);
    }

    /**
     * The room id goes under number_id, the key that every room call here uses.
     */
    public static void joinLuckyRoom(String roomId, HttpCallback2 callback) {
        get("Game.joinLuckyRoom", "joinLuckyRoom").params("number_id", roomId).execute(callback);
    }

    /**
     * roomId goes under number_id.
     */
    public static void getLuckyRoomData(String roomId, HttpCallback2 callback) {
        get("Game.getLuckyRoomData", "getLuckyRoomData").params("number_id", roomId).execute(callback);
    }

    /**
     * type 1 starts the room, 0 leaves it (the owner disbands it).
     */
    public static void getLuckyRoomStart(int type, String roomId, HttpCallback callback) {
        get("Game.getLuckyRoomStart", "getLuckyRoomStart").params("type", type).params("number_id", roomId).execute(callback);
    }

    /**
     * roomId goes under number_id, and the reply is one string.
     */
    public static void getLuckyRoomOpenData(String roomId, HttpCallback2 callback) {
        get("Game.getLuckyRoomOpenData", "getLuckyRoomOpenData").params("number_id", roomId).execute(callback);
    }

    /**
     * roomId goes under number_id, and the reply is a string array.
     */
    public static void getLuckyRoomResurrection(String roomId, HttpCallback callback) {
        get("Game.getLuckyRoomResurrection", "getLuckyRoomResurrection").params("number_id", roomId).execute(callback);
    }

    /**
     * Paged with p only.
     */
    public static void getLuckyRoomRecord(int p, HttpCallback callback) {
        get("Game.getLuckyRoomRecord", "getLuckyRoomRecord").params("p", p).execute(callback);
    }

    /**
     * Paged with p only.
     */
    public static void getWebLuckyRoomRecord(int p, HttpCallback callback) {
        get("Game.getWebLuckyRoomRecord", "getWebLuckyRoomRecord").params("p", p).execute(callback);
    }

    /**
     * city goes as a string, and the reply is one string.
     */
    public static void getOilBanner(String city, HttpCallback2 callback) {
        get("Oil.getOilBanner", "getOilBanner").params("city", city).execute(callback);
    }

    /**
     * The stored lng and lat from CommonAppConfig are read at the moment of the call and added
     * after oil_no.
     */
    public static void getOilStationList(int p, String city, String oilNo, HttpCallback callback) {
        get("Oil.getOilStationList", "getOilStationList").params("p", p).params("city", city).params("oil_no", oilNo)
                .params("lng", CommonAppConfig.getInstance().getLng()).params("lat", CommonAppConfig.getInstance().getLat()).execute(callback);
    }

    /**
     * Same keys as getOilStationList, including the stored lng and lat, sent to a different
     * service.
     */
    public static void getOilStationList2(int p, String city, String oilNo, HttpCallback callback) {
        get("Oil.getOilStationList2", "getOilStationList2").params("p", p).params("city", city).params("oil_no", oilNo)
                .params("lng", CommonAppConfig.getInstance().getLng()).params("lat", CommonAppConfig.getInstance().getLat()).execute(callback);
    }

    /**
     * Takes no arguments of its own, and the reply is one string.
     */
    public static void getTuanYouPoints(HttpCallback2 callback) {
        get("Oil.getTuanYouPoints", "getTuanYouPoints").execute(callback);
    }

    /**
     * Takes no arguments of its own, and the reply is one string.
     */
    public static void getWelfareCenter(HttpCallback2 callback) {
        get("User.getWelfareCenter", "getWelfareCenter").execute(callback);
    }

    /**
     * type 1: the card number as text, 2: the card number for a QR poster.
     */
    public static void getOilCardShareInfo(int type, HttpCallback2 callback) {
        get("Oil.getOilCardShareInfo", "getOilCardShareInfo").params("type", type).execute(callback);
    }

    /**
     * cardNumber goes under card_number.
     */
    public static void shareOilCardImg(String cardNumber, HttpCallback callback) {
        get("Oil.shareOilCardImg", "shareOilCardImg").params("card_number", cardNumber).execute(callback);
    }

    /**
     * cardNumber goes under card_number.
     */
    public static void bindUserOilCard(String cardNumber, HttpCallback2 callback) {
        get("Oil.bindUserOilCard", "bindUserOilCard").params("card_number", cardNumber).execute(callback);
    }

    /**
     * Same card_number key as bindUserOilCard, sent to a different service.
     */
    public static void bindUserOilCard2(String cardNumber, HttpCallback2 callback) {
        get("Oil.bindUserOilCard2", "bindUserOilCard2").params("card_number", cardNumber).execute(callback);
    }

    /**
     * Paged with p only.
     */
    public static void getOilRecord(int p, HttpCallback callback) {
        get("Oil.getOilRecord", "getOilRecord").params("p", p).execute(callback);
    }

    // ---- main-tab pages ----

    /**
     * 首页推荐视频
     */
    public static void getRecommendVideoList(int p, HttpCallback callback) {
        get("Video.getRecommendVideos", "getRecommendVideoList").params("p", p).execute(callback);
    }

    /**
     * 视频浏览时长（毫秒），isEnd 1 看完了
     */
    public static void addVideoBrowseTime(String videoId, long time, int isEnd) {
        get("Video.addBrowseTime", "addVideoBrowseTime")
                .params("videoid", videoId)
                .params("time", time)
                .params("isend", isEnd)
                .execute(new HttpCallback() {
                    // The reply is ignored, so the report never reaches the caller, whether it
                    // succeeds or fails.
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                    }
                });
    }

    /**
     * 关注的人的视频
     */
    public static void getFollowVideoList(int p, HttpCallback callback) {
        get("Video.getAttentionVideo", "getFollowVideoList").params("p", p).execute(callback);
    }

    /**
     * 朋友的视频
     */
    public static void getFriendVideo(int p, HttpCallback callback) {
        get("Video.getFriendVideo", "getFriendVideo").params("p", p).execute(callback);
    }

    /**
     * 同城商家
     */
    public static void getCityMerchant(String search, String lat, String lng, String type, int p, HttpCallback callback) {
        get("Merchant.getCityMerchant", "getCityMerchant")
                .params("search", search)
                .params("lat", lat)
                .params("lng", lng)
                .params("type", type)
                .params("p", p)
                .execute(callback);
    }

    /**
     * 商城首页顶部：分类、服务、轮播
     */
    public static void getShoppingMallTop(HttpCallback2 callback) {
        get("Shop.getShoppingMallTop", "getShoppingMallTop").execute(callback);
    }

    /**
     * 商城首页商品
     */
    public static void getShoppingMallIndexGoods(int p, int type, HttpCallback callback) {
        get("Shop.getShoppingMallIndexGoods", "getShoppingMallIndexGoods").params("p", p).params("type", type).execute(callback);
    }

    /**
     * 在线问诊
     */
    public static void getHeHuanInfo(HttpCallback2 callback) {
        get("User.getHeHuanInfo", "getHeHuanInfo").execute(callback);
    }

    /**
     * 行业服务商入驻状态
     */
    public static void getIndustryServiceState(HttpCallback2 callback) {
        get("Merchant.getIndustryServiceState", "getIndustryServiceState").execute(callback);
    }

    /**
     * 搜索用户
     */
    public static void searchUser(String key, int p, HttpCallback callback) {
        get("Home.search", "searchUser").params("key", key).params("p", p).execute(callback);
    }
}
