package com.pelbelia.main.activity;

import android.support.v7.widget.GridLayoutManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.MainHomeHotAdapter;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.video.activity.VideoPlayActivity;
import com.pelbelia.video.bean.VideoBean;
import com.pelbelia.video.utils.VideoStorge;

import java.util.Arrays;
import java.util.List;

/**
 * 用户主页：头像、昵称、ID和他的视频
 */
public class UserHomeActivity extends AbsActivity implements OnItemClickListener<VideoBean> {

    private String mToUid;
    private String mKey;
    private CommonRefreshView mRefreshView;
    private MainHomeHotAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_home;
    }

    @Override
    protected void main() {
        mToUid = getIntent().getStringExtra("toUid");
        mKey = "videoUserHome" + mToUid;
        ImageView avatar = findViewById(R.id.avatar);
        TextView name = findViewById(R.id.name);
        TextView id = findViewById(R.id.id_val);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        MainHttpUtil.getUserHome(mToUid, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info.length > 0) {
                    UserBean bean = JSON.parseObject(info[0], UserBean.class);
                    ImgLoader.displayAvatar(mContext, bean.getAvatar(), avatar);
                    name.setText(bean.getUserNiceName());
                    id.setText("ID:" + bean.getId());
                }
            }
        });
        mRefreshView = findViewById(R.id.refreshView);
        mRefreshView.setEmptyLayoutId(R.layout.view_empty_follow_1);
        mRefreshView.setLayoutManager(new GridLayoutManager(mContext, 2));
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<VideoBean>() {
            @Override
            public RefreshAdapter<VideoBean> getAdapter() {
                if (mAdapter == null) {
                    mAdapter = new MainHomeHotAdapter(mContext);
                    mAdapter.setOnItemClickListener(UserHomeActivity.this);
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                MainHttpUtil.getHomeVideo(mToUid, p, callback);
            }

            @Override
            public List<VideoBean> processData(String[] info) {
                return JSON.parseArray(Arrays.toString(info), VideoBean.class);
            }

            @Override
            public void onRefreshSuccess(List<VideoBean> list, int listCount) {
                VideoStorge.getInstance().put(mKey, list);
            }

            @Override
            public void onRefreshFailure() {
            }

            @Override
            public void onLoadMoreSuccess(List<VideoBean> loadItemList, int loadItemCount) {
            }

            @Override
            public void onLoadMoreFailure() {
            }
        });
        mRefreshView.initData();
    }

    @Override
    public void onItemClick(VideoBean bean, int position) {
        VideoStorge.getInstance().putDataHelper(mKey, (p, callback) -> MainHttpUtil.getHomeVideo(mToUid, p, callback));
        VideoPlayActivity.forward(mContext, position, mKey, mRefreshView.getPageCount(), false);
    }

    @Override
    public void onItemLongClick(VideoBean bean, int position) {
    }

    @Override
    protected void onDestroy() {
        MainHttpUtil.cancel("getUserHome");
        MainHttpUtil.cancel("getHomeVideo");
        VideoStorge.getInstance().remove(mKey);
        super.onDestroy();
    }
}
