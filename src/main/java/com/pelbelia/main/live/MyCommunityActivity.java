/*
 * Shows the user's community entries as rows built from a list request, and offers
 * copy-to-clipboard and an apply prompt. main sets the status bar, binds views and loads four
 * images. onResume then calls initData, so the list is fetched on first show and again on every
 * return to the screen. Each response entry is parsed into a MyCommunityBean and turned into a row
 * by itemView, whose tap targets copy text or open the same simple prompt that onClick uses. A
 * full-screen rl_dialog overlay is filled by getMachine and hidden by a touch, by back, or by a
 * successful applyMachine, which reloads the list.
 */
package com.pelbelia.main.live;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.http.HttpCallback2;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.live.bean.MyCommunityBean;
import com.pelbelia.video.utils.ProgressDiglogUtils;

/**
 * 小编微信
 */
public class MyCommunityActivity extends AbsActivity implements View.OnClickListener {

    /**
     * Container that initData clears and refills with one inflated row per entry on each
     * successful, non-empty response.
     */
    private LinearLayout ll_view;
    /**
     * Empty-state view, made visible only when a successful response carries no entries.
     */
    private LinearLayout ll_null;
    private ProgressDiglogUtils progressDiglogUtils;
    /**
     * Set only from the getMachine response; they stay null until it succeeds, and copy then
     * reports empty content instead of writing to the clipboard.
     */
    private String wxName, machineId, qunName;
    private RelativeLayout rl_dialog;
    private ImageView img_1, img_2, img_3, img_4;
    private TextView tv_1, tv_2, tv_3, tv_submit;

    @Override
    protected void main() {
        // Created before onResume runs initData, which needs it to show and dismiss the loading
        // dialog.
        progressDiglogUtils = new ProgressDiglogUtils(mContext);
        setWindowStatusBarColor(this, R.color.white);
        // Must run before the image loads below, since img_1 to img_4 are null until bound here.
        initView();
        ImgLoader.display(mContext, "https://files.community-app.example/app_img/img_community_1.png", img_1);
        ImgLoader.display(mContext, "https://files.community-app.example/app_img/img_community_2.png", img_2);
        ImgLoader.display(mContext, "https://files.community-app.example/app_img/img_community_3.png", img_3);
        ImgLoader.display(mContext, "https://files.community-app.example/app_img/img_community_4.png", img_4);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        ll_view = findViewById(R.id.ll_view);
        ll_null = findViewById(R.id.ll_null);
        tv_1 = findViewById(R.id.tv_1);
        tv_2 = findViewById(R.id.tv_2);
        tv_3 = findViewById(R.id.tv_3);
        tv_submit = findViewById(R.id.tv_submit);
        rl_dialog = findViewById(R.id.rl_dialog);
        img_1 = findViewById(R.id.img_1);
        img_2 = findViewById(R.id.img_2);
        img_3 = findViewById(R.id.img_3);
        img_4 = findViewById(R.id.img_4);
        // Any touch on the overlay hides it; returning false leaves the event unconsumed, so it
        // still reaches other handlers.
        rl_dialog.setOnTouchListener((v, event) -> {
            rl_dialog.setVisibility(View.GONE);
            return false;
        });
    }

    private void initData() {
        // Dismissed in both onSuccess and onError, so the loader closes whether the request
        // succeeds or fails.
        progressDiglogUtils.showLoadDialog("请稍后...", true);
        MainHttpUtil.myCommunity(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                progressDiglogUtils.dismiss();
                // A nonzero code leaves the current rows and empty view as they were.
                if (code == 0) {
                    Gson gson = new Gson();
                    if (info.length == 0) {
                        ll_null.setVisibility(View.VISIBLE);
                        return;
                    }
                    ll_null.setVisibility(View.GONE);
                    // Clearing first keeps rows from piling up, because this request repeats on
                    // every onResume.
                    ll_view.removeAllViews();
                    MyCommunityBean bean;
                    for (int i = 0; i < info.length; i++) {
                        bean = gson.fromJson(info[i], MyCommunityBean.class);
                        ll_view.addView(itemView(bean));
                    }
                }
            }

            @Override
            public void onError() {
                super.onError();
                progressDiglogUtils.dismiss();
            }
        });
    }

    /**
     * Builds one row from a bean: a status label and re-apply button chosen from type, the add
     * time, and two underlined tap-to-copy texts. For example, type 2 gives the expired label with
     * re-apply visible, while 0 and any other value keep re-apply hidden.
     */
    private View itemView(MyCommunityBean bean) {
        // Inflated without a parent; initData attaches it to ll_view.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_my_community, null);
        TextView tv_time = view.findViewById(R.id.tv_time);
        TextView tv_wxid = view.findViewById(R.id.tv_wxid);
        TextView tv_qun_name = view.findViewById(R.id.tv_qun_name);
        TextView tv_status = view.findViewById(R.id.tv_state);
        TextView tv_reapply = view.findViewById(R.id.tv_reapply);
        if (bean.type == 0) {
            tv_status.setText("未开通");
            tv_reapply.setVisibility(View.GONE);
        } else if (bean.type == 2) {
            tv_status.setText("已失效");
            tv_reapply.setVisibility(View.VISIBLE);
        } else {
            tv_status.setText("已开通");
            tv_reapply.setVisibility(View.GONE);
        }
        tv_time.setText(bean.addtime);
        tv_qun_name.setText(Html.fromHtml(bean.groupname + "(<font color= '#ff512f'><u>点击复制</u></font>)"));
        tv_wxid.setText(Html.fromHtml("助理微信号：" + bean.wxname + "(<font color= '#ff512f'><u>点击复制</u></font>)"));
        // The clicks copy the raw groupname and wxname, not the HTML-decorated text shown in the
        // row.
        tv_qun_name.setOnClickListener(v -> copy(bean.groupname));
        tv_wxid.setOnClickListener(v -> copy(bean.wxname));
        tv_reapply.setOnClickListener(v -> {
            showDialog();
        });
        return view;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_community;
    }

    @Override
    public void onClick(View v) {
        if (!canClick()) {
            return;
        }
        int id = v.getId();
        // Both apply buttons and tv_submit open the same prompt as a row's re-apply button.
        if (id == R.id.tv_apply_1 || id == R.id.tv_apply_2) {
            showDialog();
        } else if (id == R.id.tv_1) {
            // qunName and wxName are only filled by getMachine, so before that these taps end in
            // the empty-content toast.
            copy(qunName);
        } else if (id == R.id.tv_2) {
            copy(wxName);
        } else if (id == R.id.tv_submit) {
            showDialog();
        }
    }

    /**
     * On API 21 and above, sets the bar colour from a resource and requests dark status bar icons.
     * Any exception is printed and the bar is left as it was.
     */
    private static void setWindowStatusBarColor(Activity activity, int colorResId) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(activity.getResources().getColor(colorResId));

                //设置日间模式(状态栏)
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 查询机器信息
     */
    private void getMachine() {
        // On code 0, shows the overlay and fills machineId, wxName, qunName and the three tip
        // texts from the response fields. Any other code only toasts the server message.
        MainHttpUtil.getMachine(new HttpCallback2() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                if (code == 0) {
                    rl_dialog.setVisibility(View.VISIBLE);
                    JSONObject object = JSON.parseObject(info);
                    machineId = object.getString("machineid");
                    wxName = object.getString("wxname");
                    qunName = object.getString("group_name");
                    tv_1.setText(Html.fromHtml("1、建议修改群名称为<font color= '#ff512f'><u>" + qunName + "</u></font>"));
                    tv_2.setText(Html.fromHtml(object.getString("test_c") +
                            "<font color= '#ff512f'><u>" + wxName +
                            "</u></font>" + object.getString("test_d")));
                    tv_3.setText(object.getString("test_e"));
                } else {
                    ToastUtil.show(msg);
                }
            }

        });
    }

    /**
     * 小编微信账户申请
     */
    private void applyMachine(String machineCode, String remark) {
        // On code 0, hides the overlay and calls initData so the new entry appears; otherwise only
        // the server message is toasted.
        MainHttpUtil.applyMachine(machineCode, remark, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    rl_dialog.setVisibility(View.GONE);
                    initData();
                    ToastUtil.show("申请成功！请及时绑定");
                } else {
                    ToastUtil.show(msg);
                }

            }
        });
    }

    private void copy(String content) {
        // TextUtils.isEmpty covers both null and the empty string, so an unset value produces the
        // failure toast instead of a clipboard write.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show("复制失败，复制内容为空");
        } else {
            ClipboardManager cmb = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setPrimaryClip(ClipData.newPlainText("Label", content));
            ToastUtil.show("复制成功");
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }


    @Override
    public void onBackPressed() {
        // While the overlay is visible, back only hides it; a second back press then finishes the
        // screen normally.
        if (rl_dialog.getVisibility() == View.VISIBLE) {
            rl_dialog.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }

    private void showDialog() {
        // Passes null for the cancel text and only dismisses on confirm, so the prompt just
        // informs and takes no further action.
        DialogUitl.showSimpleDialog(mContext, "小助手申请，请在微信搜索“星河互助”小程序开通", null, "知道了", true, true, new DialogUitl.SimpleCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {
                dialog.dismiss();
            }
        });
    }


}
