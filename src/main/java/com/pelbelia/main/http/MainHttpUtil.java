package com.pelbelia.main.http;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.http.HttpCallback2;
import com.pelbelia.common.http.HttpClient;
import com.pelbelia.common.interfaces.CommonCallback;

import java.io.File;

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

    public static void getUnionOrderInfo(String orderId, HttpCallback2 callback) {
        get("O2o.getOrderInfo", "getUnionOrderInfo")
                .params("order_id", orderId)
                .execute(callback);
    }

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

    public static void getUnionMerchantList(String typeId, int p, HttpCallback callback) {
        get("O2o.getMerchantList", "getUnionMerchantList")
                .params("management_id", typeId)
                .params("p", p)
                .execute(callback);
    }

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

    public static void unionMerchantWallet(String merchantId, HttpCallback callback) {
        get("O2o.getMerchantWallet", "unionMerchantWallet")
                .params("shop_id", merchantId)
                .execute(callback);
    }

    public static void getUnionWalletInfo(String merchantId, int p, HttpCallback callback) {
        get("O2o.getMerchantWalletList", "unionMerchantWalletList")
                .params("shop_id", merchantId)
                .params("p", p)
                .execute(callback);
    }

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

    public static void cancelIndustryServicePay(String bussId, HttpCallback callback) {
        get("Industry.cancelPay", "cancelIndustryServicePay")
                .params("buss_id", bussId)
                .execute(callback);
    }

    public static void setIndustryServicePayNum(String bussId, String number, HttpCallback callback) {
        get("Industry.setPayNum", "setIndustryServicePayNum")
                .params("buss_id", bussId)
                .params("pay_num", number)
                .execute(callback);
    }

    // ---- partners, agents, after-sale and evaluations ----

    // ---- live ----

    // ---- goods, checkout and payment ----

    // ---- order grabbing, game and oil ----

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
