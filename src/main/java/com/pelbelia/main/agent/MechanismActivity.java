/*
 * Shows a profile header and a paged list of AgentBean1 entries in one of two modes, chosen by the
 * integer "Type" intent extra. The value 2 loads region data; any other value, including a missing
 * extra (read as 0), loads mechanism data. main() reads the mode first, then binds views, sets up
 * the list and finally requests the header. That order lets every later step branch on type and
 * guarantees the header callbacks find their views bound. Any header failure closes the screen.
 */
package com.pelbelia.main.agent;

import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.http.HttpCallback2;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainHttpUtil;

import java.util.Arrays;
import java.util.List;

/**
 * 机构信息
 */
public class MechanismActivity extends AbsActivity {

    private RelativeLayout rl_identity;
    private RoundedImageView img_head;
    private TextView tv_name;
    private TextView tv_identity;
    private TextView tv_count;
    private TextView tv_content;
    private LinearLayout ll_qu;
    private TextView tv_sj;
    private TextView tv_qy;
    private CommonRefreshView refreshView;
    private AgentAdapter adapter;
    /**
     * Mode flag set once in main() and read by initView, the page loader and getTopData. Only the
     * value 2 is treated specially; every other value follows the mechanism path.
     */
    private int type=0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mechanism;
    }

    @Override
    protected void main() {
        setWindowStatusBar(this, R.color.color_3f);
        // Read before initView because view visibility and the fixed caption depend on it.
        type=getIntent().getIntExtra("Type", 0);
        initView();
        initRv();
        getTopData();
    }

    private void initView() {
        rl_identity =findViewById(R.id.rl_identity);
        img_head =findViewById(R.id.img_head);
        tv_name =findViewById(R.id.tv_name);
        tv_identity =findViewById(R.id.tv_identity);
        tv_count =findViewById(R.id.tv_count);
        tv_content =findViewById(R.id.tv_content);
        ll_qu =findViewById(R.id.ll_qu);
        tv_sj =findViewById(R.id.tv_sj);
        tv_qy =findViewById(R.id.tv_qy);
        // Region mode shows the two count fields, which are filled later from shop_sum and
        // enterprise_sum. Other modes hide them and use tv_content as a fixed caption, since the
        // mechanism header never writes tv_content.
        if(type==2){
            ll_qu.setVisibility(View.VISIBLE);
        }else{
            ll_qu.setVisibility(View.GONE);
            tv_content.setText("服务商总数");
        }
    }

    private void initRv(){
        refreshView = findViewById(R.id.crv);
        refreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        refreshView.setEmptyLayoutId(R.layout.view_null_data);
        // Starts in the empty state, so the null-data layout shows until the first page arrives.
        refreshView.showEmpty();
        adapter = new AgentAdapter(mContext);
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<AgentBean1>() {
            @Override
            public RefreshAdapter<AgentBean1> getAdapter() {
                return adapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // Same mode split as the header: page number p goes straight to the region or
                // mechanism list request, and the supplied callback hands the reply back to the
                // refresh view.
                if(type==2){
                    MainHttpUtil.belongRegion(p,callback);
                }else{
                    MainHttpUtil.belongMechanism(p,callback);
                }
            }

            @Override
            public List<AgentBean1> processData(String[] info) {
                // Arrays.toString joins the elements as "[a, b]", which is a JSON array only when
                // every element is itself JSON object text. An empty array becomes "[]" and parses
                // to an empty list.
                return JSON.parseArray(Arrays.toString(info), AgentBean1.class);
            }

            @Override
            public void onRefreshSuccess(List<AgentBean1> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<AgentBean1> loadItemList, int loadItemCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
        refreshView.initData();
    }

    //获取头部数据
    private void getTopData(){
        //type==2  区域
        if(type==2){
            MainHttpUtil.getRegionInfo(new HttpCallback2() {
                @Override
                public void onSuccess(int code, String msg, String info) {
                    // Code 0 is success; info is parsed as one JSON object whose keys feed the
                    // header views.
                    if(code==0){
                        JSONObject object=JSON.parseObject(info);
                        ImgLoader.displayAvatar(mContext, object.getString("avatar"), img_head);
                        tv_name.setText(object.getString("user_nicename"));//用户昵称
                        tv_identity.setText(object.getString("role"));//角色名称
                        // Region and mechanism headers set different badge backgrounds behind the
                        // role text.
                        rl_identity.setBackgroundResource(R.drawable.bg_radius_90_34);
                        // Prefixes the balance with a yuan sign, e.g. reduce_balance "12.50" shows
                        // as "¥12.50". The mechanism header shows user_sum here with no prefix.
                        tv_count.setText("¥"+object.getString("reduce_balance"));
                        tv_content.setText(object.getString("region_name"));
                        tv_sj.setText(object.getString("shop_sum"));//商家数量
                        tv_qy.setText(object.getString("enterprise_sum"));//企业数量
                    }else{
                        // Any nonzero code shows the server message and closes the screen, so a
                        // half-filled header is never left open.
                        ToastUtil.show(msg);
                        finish();
                    }
                }

                @Override
                public Dialog createLoadingDialog() {
                    return DialogUitl.loadingDialog(mContext, "请稍候...");
                }

                // super.onError() runs first; then the generic load-failure toast shows and the
                // screen closes.
                @Override
                public void onError() {
                    super.onError();
                    ToastUtil.show(R.string.load_failure);
                    finish();
                }

                @Override
                public boolean showLoadingDialog() {
                    return true;
                }
            });
        }else{
            MainHttpUtil.getMechanismInfo(new HttpCallback2() {
                @Override
                public void onSuccess(int code, String msg, String info) {
                    if(code==0){
                        JSONObject object=JSON.parseObject(info);
                        ImgLoader.displayAvatar(mContext, object.getString("avatar"), img_head);
                        tv_name.setText(object.getString("user_nicename"));//用户昵称
                        tv_identity.setText(object.getString("role"));//角色名称
                        rl_identity.setBackgroundResource(R.drawable.bg_radius_90_64);
                        tv_count.setText(object.getString("user_sum"));
                    }else{
                        ToastUtil.show(msg);
                        finish();
                    }
                }

                @Override
                public Dialog createLoadingDialog() {
                    return DialogUitl.loadingDialog(mContext, "请稍候...");
                }

                @Override
                public void onError() {
                    super.onError();
                    ToastUtil.show(R.string.load_failure);
                    finish();
                }

                @Override
                public boolean showLoadingDialog() {
                    return true;
                }
            });
        }
    }
}
