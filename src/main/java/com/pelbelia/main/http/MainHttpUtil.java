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

    // ---- partners, agents, after-sale and evaluations ----

    // ---- live ----

    // ---- goods, checkout and payment ----

    public static void getAddressList(HttpCallback callback) {
        get("Shop.getAddressList", "addressList").execute(callback);
    }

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

    public static void deleteAddress(String addressId, HttpCallback callback) {
        get("Shop.deleteAddress", "deleteAddress").params("address_id", addressId).execute(callback);
    }

    public static void setDefaultAddress(String addressId, HttpCallback callback) {
        get("Shop.setDefaultAddress", "setDefaultAddress").params("address_id", addressId).execute(callback);
    }

    public static void updateOrderAddress(String orderId, String addressId, HttpCallback callback) {
        get("Shop.updateOrderAddress", "updateOrderAddress").params("order_id", orderId).params("address_id", addressId).execute(callback);
    }

    public static void showAddressForUser(String refundId, String addressId, HttpCallback callback) {
        get("Shop.showAddressForUser", "showAddressForUser").params("refund_id", refundId).params("address_id", addressId).execute(callback);
    }

    public static void getGoodsPayInfo(int num, String sku, String actId, HttpCallback2 callback) {
        get("Shop.getGoodsPayInfo", "liveGoodsPayInfo").params("num", num).params("sku", sku).params("act_id", actId).execute(callback);
    }

    public static void setFreightFreight(String addressId, String goodsId, int num, HttpCallback2 callback) {
        get("Shop.setFreightFreight", "setFreightFreight").params("address_id", addressId).params("goods_id", goodsId).params("num", num).execute(callback);
    }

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

    public static void updateOrderInfo(String order, HttpCallback2 callback) {
        get("Shop.updateOrderInfo", "updateOrderInfo").params("order", order).execute(callback);
    }

    public static void confirmOrder(String order, int payType, String pwd, int grabbing, HttpCallback2 callback) {
        get("Shop.confirmOrder", "confirmOrder").params("order", order).params("paytype", payType).params("paypwd", pwd).params("grabbing", grabbing).execute(callback);
    }

    public static void confirmOrder(String order, int payType, String pwd, int selectType, int grabbing, HttpCallback2 callback) {
        get("Shop.confirmOrder", "confirmOrder").params("order", order).params("paytype", payType).params("paypwd", pwd).params("select_type", selectType).params("grabbing", grabbing).execute(callback);
    }

    public static void openLiveRoomS(int payType, int dataId, String pwd, HttpCallback2 callback) {
        get("Live.openLiveRoomS", "openLiveRoomS").params("paytype", payType).params("data_id", dataId).params("paypwd", pwd).execute(callback);
    }

    public static void openLiveRoomS(int payType, int dataId, int type, int renew, String pwd, HttpCallback2 callback) {
        get("Live.openLiveRoomS", "openLiveRoomS").params("paytype", payType).params("data_id", dataId).params("type", type).params("renew", renew).params("paypwd", pwd).execute(callback);
    }

    public static void payOnlineInterrogation(int payType, int selectType, String pwd, HttpCallback callback) {
        get("User.payOnlineInterrogation", "payOnlineInterrogation").params("paytype", payType).params("select_type", selectType).params("paypwd", pwd).execute(callback);
    }

    public static void myLiveOrder(int userType, int p, int orderType, HttpCallback callback) {
        get("Shop.myLiveOrder", "myLiveOrder").params("user_type", userType).params("p", p).params("type", orderType).execute(callback);
    }

    public static void getOrderDetails(int userType, String orderId, String roomId, HttpCallback2 callback) {
        get("Shop.getOrderDetails", "getOrderDetails").params("user_type", userType).params("order_id", orderId).params("room_id", roomId).execute(callback);
    }

    public static void userCancelOrder(String orderId, HttpCallback callback) {
        get("Shop.userCancelOrder", "userCancelOrder").params("order_id", orderId).execute(callback);
    }

    public static void userConfirmReceipt(String orderId, HttpCallback callback) {
        get("Shop.userConfirmReceipt", "userConfirmReceipt").params("order_id", orderId).execute(callback);
    }

    public static void delayedReceipt(String orderId, HttpCallback callback) {
        get("Shop.delayedReceipt", "delayedReceipt").params("order_id", orderId).execute(callback);
    }

    public static void getExpressCompany(HttpCallback callback) {
        get("Shop.getExpressCompany", "getExpressCompany").execute(callback);
    }

    public static void sendDeliverGoods(String expressNo, String company, String orderId, HttpCallback callback) {
        get("Shop.sendDeliverGoods", "sendDeliverGoods").params("express_no", expressNo).params("express_name", company).params("order_id", orderId).execute(callback);
    }

    public static void sendGoods(String refundId, String expressNo, String company, HttpCallback callback) {
        get("Shop.sendGoods", "sendGoods").params("refund_id", refundId).params("express_no", expressNo).params("express_name", company).execute(callback);
    }

    public static void getRechargeBIli(HttpCallback2 callback) {
        get("User.getRechargeBIli", "getRechargeBIli").execute(callback);
    }

    public static void userRecharge(String amount, int orderType, int payType, String pwd, HttpCallback2 callback) {
        get("User.userRecharge", "userRecharge").params("money", amount).params("order_type", orderType).params("paytype", payType).params("paypwd", pwd).execute(callback);
    }

    public static void getUsersFastMouth(HttpCallback2 callback) {
        get("User.getUsersFastMouth", "getUsersFastMouth").execute(callback);
    }

    public static void transferAccount(String mobile, String money, int type, String pwd, HttpCallback2 callback) {
        get("User.transferAccount", "transferAccounts").params("mobile", mobile).params("money", money).params("type", type).params("paypwd", pwd).execute(callback);
    }

    public static void getPointsMall(int p, HttpCallback callback) {
        get("Shop.getPointsMall", "getPointsMall").params("p", p).execute(callback);
    }

    public static void getPointsMallRecommend(HttpCallback callback) {
        get("Shop.getPointsMallRecommend", "getPointsMallRecommend").execute(callback);
    }

    public static void getShopActInfo(int type, HttpCallback2 callback) {
        get("Shop.getShopActInfo", "getShopActInfo").params("type", type).execute(callback);
    }

    public static void getGoodsClassification(HttpCallback2 callback) {
        get("Shop.getGoodsClassification", "getGoodsClassification").execute(callback);
    }

    public static void uploadCover(File file, HttpCallback callback) {
        get("Shop.uploadCover", "uploadCover").params("file", file).execute(callback);
    }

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

    public static void getFreightTemplate(HttpCallback callback) {
        get("Shop.getFreightTemplate", "getFreightTemplate").execute(callback);
    }

    public static void getGoodsEvaluateList(String productId, int p, HttpCallback2 callback) {
        get("Shop.getGoodsEvaluateList", "getGoodsEvaluateList").params("product_id", productId).params("p", p).execute(callback);
    }

    public static void getMyShopGoods(int type, int p, HttpCallback callback) {
        get("Shop.getMyShopGoods", "getMyShopGoods").params("type", type).params("p", p).execute(callback);
    }

    public static void setShopGoods(int type, String productId, HttpCallback callback) {
        get("Shop.setShopGoods", "setShopGoods").params("type", type).params("product_id", productId).execute(callback);
    }

    // ---- order grabbing, game and oil ----

    // ---- main-tab pages ----
}
