/*
 * Signs the user in through a third-party login of type "wx" and then trades that identity with
 * the app's server for the app's own uid and token. The path runs from a tap on ll_button to
 * mLoginUtil.execute, then loginBuyThird, which fetches install data and calls
 * MainHttpUtil.loginByThird, and then onLoginSuccess. When the server reply carries a mobile
 * number, the login is saved and base user info is fetched. Without one, the screen forwards the
 * server's uid and token to BindPhoneActivity. Leaving by back clears an existing login unless the
 * user picked phone login, and any LoginSuccessEvent closes the screen.
 */
package com.pelbelia.main.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.pelbelia.common.AppTypeConfig;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.bean.ConfigBean;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.event.LoginInvalidEvent;
import com.pelbelia.common.event.LoginSuccessEvent;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.CommonCallback;
import com.pelbelia.common.mob.LoginData;
import com.pelbelia.common.mob.MobCallback;
import com.pelbelia.common.mob.MobLoginUtil;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.SpUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.install.InstallUtil;
import com.pelbelia.jpush.utils.ImPushUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainHttpUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WxLoginActivity extends AbsActivity implements View.OnClickListener {


    /**
     * Built only inside the config callback in main, so it may still be null when the user taps.
     * It is released in onDestroy.
     */
    private MobLoginUtil mLoginUtil;

    /**
     * Starts as "wx" for execute. loginBuyThird overwrites it with the type the login result
     * reports, and onLoginSuccess then passes it to MobclickAgent.onProfileSignIn.
     */
    private String mLoginType = "wx";
    /**
     * Set to true when the user leaves for phone login and back to false when third-party login
     * starts. While true, logout keeps the stored login.
     */
    private boolean isPhone = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wx_login;
    }

    @Override
    protected void main() {
        // Needed so that onLoginSuccessEvent receives events. It is paired with unregister in
        // onDestroy, which prevents this activity from being kept in the bus after it is
        // destroyed.
        EventBus.getDefault().register(this);
        CommonAppConfig.getInstance().getConfig(new CommonCallback<ConfigBean>() {
            @Override
            public void callback(ConfigBean bean) {
                if (bean != null) {
                    // mLoginUtil stays null until the config callback returns a non-null bean. A
                    // tap on ll_button before then is ignored.
                    mLoginUtil = new MobLoginUtil();
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        if (!canClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.ll_button) {
            if (mLoginUtil == null) {
                return;
            }
            isPhone = false;
            // The auth dialog is shown before execute starts. The error, cancel and finish
            // callbacks dismiss it, and onSuccess leaves it alone.
            final Dialog dialog = DialogUitl.loginAuthDialog(mContext);
            dialog.show();
            mLoginUtil.execute(mLoginType, new MobCallback() {
                @Override
                public void onSuccess(Object data) {
                    // A null result is dropped, so no server login happens for it.
                    if (data != null) {
                        loginBuyThird((LoginData) data);
                    }
                }

                @Override
                public void onError() {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }

                @Override
                public void onCancel() {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }

                @Override
                public void onFinish() {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });

        } else if (id == R.id.img_close) {
            onBackPressed();
        } else if (id == R.id.ll_phone) {
            // Marks this path so that a later logout from this screen does not clear a login made
            // through LoginActivity.
            isPhone = true;
            startActivity(new Intent(mContext, LoginActivity.class));
        }
    }


    @Override
    public void onBackPressed() {
        // logout clears the login state when the conditions are met and calls finish before the
        // default back handling runs.
        logout();
        super.onBackPressed();
    }

    private void logout() {
        // Clearing happens only when a login is already stored and the user did not choose phone
        // login. It posts LoginInvalidEvent, removes the saved "login_user" value and deletes the
        // push alias.
        if (CommonAppConfig.getInstance().isLogin() && !isPhone) {//点击返回，退出登录
            EventBus.getDefault().post(new LoginInvalidEvent());
            SpUtil.getInstance().removeValue("login_user");//退出登录的时候将 微信号等相关数据清空
            ImPushUtil.getInstance().deleteAlias();
        }
        finish();
    }

    /**
     * 第三方登录成功，将第三方信息置服务器，拿到自己服务器签发的 token,进行app登录
     */
    private void loginBuyThird(final LoginData data) {
        // Keeps the type that the login actually reports, so that analytics in onLoginSuccess
        // records it rather than the initial "wx".
        mLoginType = data.getType();
        // Install data comes first because the server login call needs it as an argument. The HTTP
        // request is therefore made only from inside this callback.
        InstallUtil.getInstallData(this, new InstallUtil.Callback() {
            @Override
            public void onInstallData(final String installData) {
                MainHttpUtil.loginByThird(//调用服务器登录，获取服务器签发的token值（我们自己的token 值）
                             data.getOpenID()//openId,微信登录成功才能获取的id
                            , data.getNewOpenID()
                            , data.getNickName()//微信名
                            , data.getAvatar()//头像地址
                            , data.getType()
                            , installData, new HttpCallback(){

                                @Override
                                public void onSuccess(int code, String msg, String[] info) {
                                        onLoginSuccess(code,msg,info);
                                }
                            });
            }
        });
    }

    /**
     * 登录成功后,将自己服务器返回的信息保存app本地
     */
    private void onLoginSuccess(int code, String msg, String[] info) {
        // A successful reply needs code 0 and at least one info entry. info[0] is parsed as a JSON
        // object holding id, token, mobile and other user fields. Any other reply, including code
        // 0 with an empty info array, only shows msg.
        if (code == 0 && info.length > 0) {
            JSONObject obj = JSON.parseObject(info[0]);
            String uid = obj.getString("id");
            String token = obj.getString("token");

            // The presence of a mobile number decides the branch. With a number the login is
            // completed here; without one the user must bind a phone first.
            if (!TextUtils.isEmpty(obj.getString("mobile"))) {//绑定手机
                CommonAppConfig.getInstance().setLoginInfo(uid, token, true);//登录状态本地保存，包括uid,token
                SpUtil.getInstance().setStringValue("login_user",obj.getString("user_login"));//本地保存 微信号
                SpUtil.getInstance().setStringValue("votes",obj.getString("votes"));
                SpUtil.getInstance().setBooleanValue("show_bindWX_dialog",false);//用来跳转绑定微信号Dialog
                // The uid used for the alias comes from CommonAppConfig, which setLoginInfo has
                // just updated.
                ImPushUtil.getInstance().setAlias(CommonAppConfig.getInstance().getUid());
                if(TextUtils.isEmpty(obj.getString("mobile"))){

                    AppTypeConfig.writeUserPhone("");//用来登录保存手机号
                }else{
                       AppTypeConfig.writeUserPhone(obj.getString("mobile"));//用来登录保存手机号
                }

                MobclickAgent.onProfileSignIn(mLoginType, uid);
                // This activity's own subscriber also receives this event and finishes the screen,
                // so the screen closes even before getBaseUserInfo returns.
                EventBus.getDefault().post(new LoginSuccessEvent(uid));//发送登录成功的通知
                getBaseUserInfo();//获取用户的基本信息
            } else {//没有绑定手机号
                // In this branch the uid and token are not saved locally. They travel only as
                // extras, together with the invitation code, login name, votes and new-user flag,
                // and this screen stays open.
                Intent intent = new Intent(mContext, BindPhoneActivity.class);
                intent.putExtra("invitation_code", obj.getString("invitation_code"));//邀请码
                intent.putExtra("uid", uid);
                intent.putExtra("token", token);
                intent.putExtra("userLogin", obj.getString("user_login"));//微信号
                intent.putExtra("votes", obj.getString("votes"));
                intent.putExtra("isNew", obj.getString("is_new"));
                startActivity(intent);
            }
        }
        else {
            ToastUtil.show(msg);
        }
    }



    /**
     * 获取用户基本信息
     */
    private void getBaseUserInfo() {

        // The screen finishes once the callback fires, whether or not a bean arrives.
        MainHttpUtil.getBaseInfo(new CommonCallback<UserBean>() {
            @Override
            public void callback(UserBean bean) {

                finish();

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregisters before release and super so that no event reaches a destroyed activity.
        EventBus.getDefault().unregister(this);
        if (mLoginUtil != null) {
            mLoginUtil.release();
        }
        super.onDestroy();

    }

    /**
     * Starts this screen from any Context with no extras.
     */
    public static void forward(Context context) {
        Intent intent = new Intent(context, WxLoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * Runs on the main thread, so finish is called there even if the event is posted from another
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccessEvent(LoginSuccessEvent vent) {
        finish();
    }

}
