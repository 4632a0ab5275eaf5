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

    public static void liveCenter(HttpCallback2 callback) {
        get("Live.liveCenter", "liveCenter").execute(callback);
    }

    public static void getMyLiveNotice(HttpCallback callback) {
        get("Live.getMyLiveNotice", "getMyLiveNotice").execute(callback);
    }

    public static void updateShopName(String name, int type, HttpCallback callback) {
        get("Live.updateShopName", "updateShopName").params("name", name).params("type", type).execute(callback);
    }

    public static void goodsInfo(String productId, String sku, String roomId, String actId, HttpCallback2 callback) {
        get("Live.goodsInfo", "goodsInfo").params("product_id", productId).params("product_sku", sku)
                .params("room_id", roomId).params("act_id", actId).execute(callback);
    }

    public static void getLiveGoodsInfo(String productId, String actId, HttpCallback callback) {
        get("Live.getLiveGoodsInfo", "getLiveGoodsInfo").params("product_id", productId).params("act_id", actId).execute(callback);
    }

    public static void getAddCar(String sku, int num, String roomId, HttpCallback callback) {
        get("Live.getAddCar", "getAddCar").params("product_sku", sku).params("num", num).params("room_id", roomId).execute(callback);
    }

    public static void myAnchor(int p, String search, int type, HttpCallback callback) {
        get("Live.myAnchor", "myAnchor").params("p", p).params("search", search).params("type", type).execute(callback);
    }

    public static void endLiveData(String sceneId, HttpCallback2 callback) {
        get("Live.endLiveData", "closeLive").params("scene_id", sceneId).execute(callback);
    }

    public static void sendLiveData(String sceneId, String lookNum, String zanNum, HttpCallback callback) {
        get("Live.sendLiveData", "closeLive").params("scene_id", sceneId).params("look_num", lookNum)
                .params("zan_num", zanNum).execute(callback);
    }

    public static void getLiveGoods(int p, String roomId, int isLive, int type, int liveId, HttpCallback callback) {
        get("Live.getLiveGoods", "liveGoodsInfo").params("p", p).params("room_id", roomId).params("is_live", isLive)
                .params("type", type).params("live_id", liveId).execute(callback);
    }

    public static void getLiveGoods(int p, String roomId, int isLive, int type, String typeId, int liveId, int orderBy, String sort, HttpCallback callback) {
        get("Live.getLiveGoods", "getLiveGoods").params("p", p).params("room_id", roomId).params("is_live", isLive)
                .params("type", type).params("type_id", typeId).params("live_id", liveId)
                .params("order_by", orderBy).params("sort", sort).execute(callback);
    }

    public static void setYunShopGoods(String goodsIds, HttpCallback callback) {
        get("Live.setYunShopGoods", "setYunShopGoods").params("product_ids", goodsIds).execute(callback);
    }

    public static void getLiveNotice(String sceneId, HttpCallback2 callback) {
        get("Live.getLiveNotice", "getLiveNotice").params("scene_id", sceneId).execute(callback);
    }

    public static void getFlowAddress(String roomId, String sceneId, HttpCallback2 callback) {
        get("Live.getFlowAddress", "getFlowAddress").params("room_id", roomId).params("scene_id", sceneId).execute(callback);
    }

    public static void deletLiveNotice(String sceneId, HttpCallback callback) {
        get("Live.deletLiveNotice", "deletLiveNotice").params("scene_id", sceneId).execute(callback);
    }

    public static void enterLiveRoom(String roomId, String sceneId, HttpCallback2 callback) {
        get("Live.enterLiveRoom", "enterLiveRoom").params("room_id", roomId).params("scene_id", sceneId).execute(callback);
    }

    public static void liveReport(String roomId, String reasons, String content, HttpCallback callback) {
        get("Live.liveReport", "liveReport").params("room_id", roomId).params("reasons", reasons).params("content", content).execute(callback);
    }

    public static void liveUserCenter(HttpCallback2 callback) {
        get("Live.liveUserCenter", "liveUserCenter").execute(callback);
    }

    public static void getLiveMoeny(HttpCallback2 callback) {
        get("Live.getLiveMoeny", "getLiveMoeny").execute(callback);
    }

    public static void myCommunity(HttpCallback callback) {
        get("Live.myCommunity", "myCommunity").execute(callback);
    }

    public static void getMachine(HttpCallback2 callback) {
        get("Live.getMachine", "getMachine").execute(callback);
    }

    public static void applyMachine(String machineCode, String remark, HttpCallback callback) {
        get("Live.applyMachine", "applyMachine").params("machine_code", machineCode).params("remark", remark).execute(callback);
    }

    public static void getMyLive(String roomId, int p, HttpCallback callback) {
        get("Live.getMyLive", "myLive").params("room_id", roomId).params("p", p).execute(callback);
    }

    public static void getMyLiveTop(String roomId, HttpCallback2 callback) {
        get("Live.getMyLiveTop", "myLiveTop").params("room_id", roomId).execute(callback);
    }

    public static void deleteMyLive(String sceneId, HttpCallback callback) {
        get("Live.deleteMyLive", "deleteMyLive").params("scene_id", sceneId).execute(callback);
    }

    public static void getStoreGoods(String liveId, int p, HttpCallback callback) {
        get("Live.getStoreGoods", "liveGoodsShowList").params("live_id", liveId).params("p", p).execute(callback);
    }

    public static void frameLiveProduct(String liveId, String productId, int frameType, HttpCallback callback) {
        get("Live.frameLiveProduct", "frameLiveProduct").params("live_id", liveId).params("product_id", productId)
                .params("type", frameType).execute(callback);
    }

    public static void goodsRoofPlacement(String roomId, String productId, HttpCallback callback) {
        get("Live.goodsRoofPlacement", "goodsRoofPlacement").params("room_id", roomId).params("product_id", productId).execute(callback);
    }

    public static void updateLiveGoodsPrice(String sku, String price, String commission, HttpCallback callback) {
        get("Live.updateLiveGoodsPrice", "updateLiveGoodsPrice").params("product_sku", sku).params("price", price)
                .params("commission", commission).execute(callback);
    }

    public static void liveRoom(int p, int typeId, String search, HttpCallback callback) {
        get("Live.liveRoom", "liveRoomList").params("p", p).params("type_id", typeId).params("search", search).execute(callback);
    }

    public static void getBanner(HttpCallback2 callback) {
        get("Live.getBanner", "liveBannerYugao").execute(callback);
    }

    public static void getPlayUrl(String sceneId, HttpCallback2 callback) {
        get("Live.getPlayUrl", "getPlayUrl").params("scene_id", sceneId).execute(callback);
    }

    public static void getPlayback(String playId, HttpCallback2 callback) {
        get("Live.getPlayback", "getPlayUrl").params("play_id", playId).execute(callback);
    }

    public static void addLiveNotice(String roomId, String title, String time, HttpCallback callback) {
        get("Live.addLiveNotice", "addLiveNotice").params("room_id", roomId).params("title", title).params("time", time).execute(callback);
    }

    public static void getMyIncome(int userType, HttpCallback2 callback) {
        get("Live.getMyIncome", "getMyIncome").params("user_type", userType).execute(callback);
    }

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
