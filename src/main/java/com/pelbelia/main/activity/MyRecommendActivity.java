/*
 * Shows the user's referral page: their own profile, the number of people below them, their
 * referrer and a list of referred users. One request to MainHttpUtil.getMyRecommend is mapped by
 * Gson onto RecommendModel. That model fills the header, builds a row per referred user and is
 * kept for the referrer dialog. The request is cancelled by tag on destroy.
 */
package com.pelbelia.main.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.HttpCallback2;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.custom.MyRecommendInfoDialog;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.model.RecommendInfoModel;
import com.pelbelia.main.model.RecommendModel;

/**
 * 我的推广（我的粉丝）
 */
public class MyRecommendActivity extends AbsActivity implements View.OnClickListener {

    private ImageView img_head;
    private TextView tv_name;
    private TextView tv_team;
    private TextView tv_recommender;
    private LinearLayout ll_list;
    private TextView tv_non;
    /**
     * Null until a successful response arrives; onClick checks for this before opening the
     * referrer dialog.
     */
    private RecommendModel mModel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_recommend;
    }

    @Override
    protected void main() {
        setTitle("我的推广");
        img_head = findViewById(R.id.img_head);
        tv_name = findViewById(R.id.tv_name);
        tv_team = findViewById(R.id.tv_team);
        tv_recommender = findViewById(R.id.tv_recommender);
        ll_list = findViewById(R.id.ll_list);
        tv_non = findViewById(R.id.tv_non);
        tv_recommender.setOnClickListener(this);
        MainHttpUtil.getMyRecommend(new HttpCallback2() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                if (code != 0) {
                    ToastUtil.show(msg);
                    return;
                }
                mModel = new Gson().fromJson(info, RecommendModel.class);
                ImgLoader.displayAvatar(mContext, mModel.avatar, img_head);
                tv_name.setText(mModel.user_nicename);
                // Shows the team count after a fixed label; a team of 5 displays the label
                // followed by 5.
                tv_team.setText("下级人数：" + mModel.team);
                // The referrer entry is hidden when the response has no my_recommender.
                tv_recommender.setVisibility(mModel.my_recommender == null ? View.GONE : View.VISIBLE);
                // Old rows are cleared first so each response rebuilds the list from scratch.
                ll_list.removeAllViews();
                // A null or empty data list shows tv_non and builds no rows.
                if (mModel.data == null || mModel.data.size() == 0) {
                    tv_non.setVisibility(View.VISIBLE);
                    return;
                }
                tv_non.setVisibility(View.GONE);
                for (RecommendInfoModel bean : mModel.data) {
                    // Inflated without attaching, so the row keeps its layout params; addView
                    // attaches it after its fields are set.
                    View item = LayoutInflater.from(mContext).inflate(R.layout.item_my_recommend, ll_list, false);
                    ImgLoader.displayAvatar(mContext, bean.avatar, (ImageView) item.findViewById(R.id.img_head));
                    ((TextView) item.findViewById(R.id.tv_name)).setText(bean.user_nicename);
                    ((TextView) item.findViewById(R.id.tv_memberType)).setText(bean.nickname);
                    ((TextView) item.findViewById(R.id.tv_time)).setText(bean.vipupdatetime);
                    ll_list.addView(item);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Needs both the model and a referrer. A tap before the response arrives, or when there is
        // no referrer, does nothing.
        if (v == tv_recommender && mModel != null && mModel.my_recommender != null) {
            new MyRecommendInfoDialog.Builder(mContext, mModel.my_recommender).create().show();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the request tagged getMyRecommend before the activity is destroyed.
        MainHttpUtil.cancel("getMyRecommend");
        super.onDestroy();
    }
}
