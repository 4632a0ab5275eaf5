/*
 * Starts Alipay and WeChat payments from an Activity. payAlipay builds and RSA-signs the order
 * string, runs the blocking PayTask on a new thread, then maps its status to the static callBack
 * on the main thread. payWechat fills a PayReq and hands it to the WeChat app, and this class does
 * not handle that result. The constructor clears callBack, so addCallBack must be called after a
 * PayUtil is created.
 */
package com.pelbelia.main.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.pelbelia.common.pay.ali.SignUtils;
import com.pelbelia.common.utils.AlipayUitl;
import com.pelbelia.common.utils.L;
import com.pelbelia.common.utils.PayResult;
import com.pelbelia.common.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 支付工具类
 */

public class PayUtil {
    /**
     * Used as the context for both PayTask and the WeChat API.
     */
    private Activity activity;

    //支付结果回调
    public static PayCallBack callBack;

    public PayUtil(Activity activity) {
        callBack = null;
        this.activity = activity;
    }

    //添加回调处理
    public static void addCallBack(PayCallBack mCallBack) {
        callBack = mCallBack;
    }

    @SuppressLint("CheckResult")
    public void payAlipay(String partner, String seller, String rsaKey, String number, String name, String body, String notifyUrl, String price) {
        String orderInfo = AlipayUitl.getOrderInfo(partner, seller, number, name, price, body, notifyUrl);
        String sign = "";
        try {
            // If encoding fails, sign stays empty and the order is still sent.
            sign = URLEncoder.encode(SignUtils.sign(orderInfo, rsaKey), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Produces orderInfo&sign="<sign>"&sign_type="RSA", with each value quoted as written
        // here.
        final String paramsInfo = orderInfo + "&sign=" + "\"" + sign + "\"" + "&sign_type=\"RSA\"";
        L.e("支付宝订单信息----->" + paramsInfo);
        // PayTask.pay blocks, so it runs on a new thread, while the result is handled on the main
        // thread so callbacks can touch the UI.
        Observable.create((ObservableOnSubscribe<String>) emitter -> {
            PayTask payTask = new PayTask(activity);
            // The true argument asks the SDK to show its own loading indicator.
            String payInfo = payTask.pay(paramsInfo, true);
            emitter.onNext(payInfo);
            emitter.isDisposed();
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(payInfo -> {
                    PayResult result = new PayResult(payInfo);
                    /**
                     * 返回状态值9000代表支付成功
                     */
                    String resultStatus = result.getResultStatus();
                    L.e("pay_log", "result:" + resultStatus + "====" + result.getResult());
                    // 9000 reports success with orderId 1 and 8000 reports waiting; any other
                    // status, including null, is treated as failure.
                    if (TextUtils.equals("9000", resultStatus)) {
                        //支付成功
                        if (callBack != null) {
                            callBack.paySucceed(1);
                        }
                    } else if (TextUtils.equals("8000", resultStatus)) {
                        //等待支付
                        if (callBack != null) {
                            callBack.payWaiting();
                        }
                    } else {
                        //支付失败
                        if (callBack != null) {
                            callBack.payFailture("支付失败");
                        }
                    }
                });
    }

    public void payWechat(String appId, String partnerId, String prepayId, String nonceStr, String timeStamp, String packageValue, String sign) {
        // A new API object is made on each call; without the WeChat app a toast is shown and no
        // request is sent.
        IWXAPI mIWXAPI = WXAPIFactory.createWXAPI(activity, appId, false);
        if (!mIWXAPI.isWXAppInstalled()) {
            ToastUtil.show("请先安装微信应用");
            return;
        }

        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.packageValue = packageValue;
        req.sign = sign;
        // extData is the fixed string "app data".
        req.extData = "app data"; // optional
        mIWXAPI.sendReq(req);
    }

    /**
     * Within this class paySucceed is only ever called with 1.
     */
    public interface PayCallBack {
        void paySucceed(int orderId);

        void payWaiting();

        void payFailture(String errorMsg);
    }
}
