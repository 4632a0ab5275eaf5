/*
 * Shows a room page: a header with avatar, blurred background, signature, fan count and a follow
 * button, above a paged list of the room's live scenes. roomId and anchorId come from the
 * launching Intent, and when anchorId equals the logged-in uid the follow and shop controls are
 * hidden. initData fetches the header once, while CommonRefreshView drives paging through the
 * DataHelper, calling getMyLive per page and handing parsed beans to MyLiveAdapter. Item taps
 * return through OnMyLiveOnItemClick, which either deletes a replay after confirmation or opens a
 * notice, playback or audience screen depending on scene_state.
 */
package com.pelbelia.main.live;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tencent.liteav.demo.videoediter.common.utils.TCUtils;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.CommonHttpUtil;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.http.HttpCallback2;
import com.pelbelia.common.interfaces.CommonCallback;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.StringUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.LoginActivity;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.live.adapter.MyLiveAdapter;
import com.pelbelia.main.live.bean.MyLiveBean;

import java.util.Arrays;
import java.util.List;

public class MyLiveActivity extends AbsActivity implements View.OnClickListener, MyLiveAdapter.OnMyLiveOnItemClick {

    private RoundedImageView img_head;
    private TextView tv_name, tv_att, tv_fans;
    private ImageView img_bg;
    /**
     * Room id from the Intent; sent with the header, page and shop requests and passed on to the
     * player screens.
     */
    private String mRoomId;
    private CommonRefreshView refreshView;
    private MyLiveAdapter adapter;
    private LinearLayout ll_shop;
    /**
     * Owner id from the Intent, compared with the current uid to tell the user's own room from
     * someone else's.
     */
    private String anchorId;

    @Override
    protected void main() {
        mRoomId = getIntent().getStringExtra("roomId");
        anchorId = getIntent().getStringExtra("anchorId");
        initView();
        // For the user's own room there is no follow or shop entry; the same comparison is
        // repeated in initData and in the shop click.
        if (anchorId.equals(CommonAppConfig.getInstance().getUid())) {
            tv_att.setVisibility(View.GONE);
            ll_shop.setVisibility(View.GONE);
        } else {
            tv_att.setVisibility(View.VISIBLE);
            ll_shop.setVisibility(View.VISIBLE);
        }
        refreshView = findViewById(R.id.refreshView);
        refreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        adapter = new MyLiveAdapter(mContext, anchorId);
        adapter.setMyAnchorOnItemClick(this);
        refreshView.setEmptyLayoutId(R.layout.view_null_data);
        // The empty layout stays visible until the first page arrives.
        refreshView.showEmpty();
        // The header request runs separately from the list paging that refreshView.initData starts
        // below.
        initData();
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<MyLiveBean>() {
            @Override
            public RefreshAdapter<MyLiveBean> getAdapter() {
                return adapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // p is the page number supplied by CommonRefreshView for a refresh or load-more.
                MainHttpUtil.getMyLive(mRoomId, p, callback);
            }

            @Override
            public List<MyLiveBean> processData(String[] info) {
                // Re-binds the row that is currently last before the new page is returned.
                adapter.notifyItemChanged(adapter.getList().size()-1);
                // Arrays.toString joins the entries as "[a, b]", which is valid JSON array text
                // when each entry is a JSON object. For example, two object strings become "[{..},
                // {..}]" and parse into two beans.
                return JSON.parseArray(Arrays.toString(info), MyLiveBean.class);
            }

            @Override
            public void onRefreshSuccess(List<MyLiveBean> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {
            }

            @Override
            public void onLoadMoreSuccess(List<MyLiveBean> loadItemList, int loadItemCount) {

            }

            @Override
            public void onLoadMoreFailure() {
            }
        });
        refreshView.initData();
    }

    private void initView() {
        img_head = findViewById(R.id.img_head);
        tv_name = findViewById(R.id.tv_name);
        tv_att = findViewById(R.id.tv_att);
        tv_fans = findViewById(R.id.tv_fans);
        img_bg = findViewById(R.id.img_bg);
        ll_shop = findViewById(R.id.ll_shop);
    }

    private void initData() {
        MainHttpUtil.getMyLiveTop(mRoomId,new HttpCallback2() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                if (code == 0) {
                    JSONObject object = JSON.parseObject(info);
                    String img = object.getString("room_img");
                    ImgLoader.display(mContext, img, img_head);
                    TCUtils.blurBgPic(mContext, img_bg, img, R.mipmap.bg_scan);
                    tv_name.setText(object.getString("room_autograph"));
                    // The count is formatted by StringUtil.toWan and then given a text prefix.
                    tv_fans.setText("粉丝" + StringUtil.toWan(object.getInteger("attention_count")));
                    // The follow button shows only when the server reports attention 0 and the
                    // room is not the user's own; this overrides the visibility set in main.
                    if (object.getInteger("attention") == 0 && !anchorId.equals(CommonAppConfig.getInstance().getUid())) {
                        tv_att.setVisibility(View.VISIBLE);
                    } else {
                        tv_att.setVisibility(View.GONE);
                    }
                }
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_live;
    }

    @Override
    public void onClick(View v) {
        if (!canClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_att) {
            CommonHttpUtil.setAttention(anchorId, new CommonCallback<Integer>() {
                @Override
                public void callback(Integer isAttention) {
                    // Hides the button only when the callback reports 1; any other value leaves it
                    // showing.
                    if (isAttention == 1) {
                        tv_att.setVisibility(View.GONE);
                    }
                }
            });
        } else if (id == R.id.ll_shop) {
            // Repeats main's owner check, so the owner cannot reach the shop even if ll_shop were
            // visible.
            if (!anchorId.equals(CommonAppConfig.getInstance().getUid())) {
                Intent intent = new Intent(this, LiveShopActivity.class);
                intent.putExtra("roomId", mRoomId);
                intent.putExtra("status",2);
                startActivity(intent);
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Cancels pending requests under the tags myLive and myLiveTop before teardown, so their
        // callbacks do not update the views of a destroyed screen.
        MainHttpUtil.cancel("myLive");
        MainHttpUtil.cancel("myLiveTop");
        super.onDestroy();
    }

    @Override
    public void OnMyLiveOnItemClick(int type, MyLiveBean bean, int position) {
        if (!canClick()) {
            return;
        }
        // Logged-out users are sent to login, and the tap does nothing else.
        if (!CommonAppConfig.getInstance().isLogin()) {
            LoginActivity.forward(mContext);
            return;
        }
        // Type 1 is the delete action; confirming sends the scene id and the tapped position to
        // deleteMyLive.
        if (type == 1) {
            DialogUitl.showSimpleDialog(mContext, "是否确定删除该回放视频？", "取消", "删除", true, true, new DialogUitl.SimpleCallback() {
                @Override
                public void onConfirmClick(Dialog dialog, String content) {
                    deleteMyLive(bean.scene_id, position);
                    dialog.dismiss();
                }
            });
            return;
        }
        // Routes by scene_state: 0 opens the notice screen with only sceneId, 2 opens playback,
        // and any other value opens the live audience screen. The last two receive the same six
        // extras.
        if (bean.scene_state == 0) {
            Intent intent = new Intent(mContext, LiveNoticeActivity.class);
            intent.putExtra("sceneId", bean.scene_id);
            mContext.startActivity(intent);
        } else if (bean.scene_state == 2) {
            Intent intent = new Intent(mContext, TCPlaybackActivity.class);
            intent.putExtra("pusher_id", bean.scene_id);
            intent.putExtra("group_id", mRoomId);
            intent.putExtra("cover_pic", bean.scene_room_img);
            intent.putExtra("room_title", bean.scene_room_name);
            intent.putExtra("play_id", bean.play_id);
            intent.putExtra("play_position", position);
            mContext.startActivity(intent);
        } else {
            Intent intent = new Intent(mContext, TCAudienceActivity.class);
            intent.putExtra("pusher_id", bean.scene_id);
            intent.putExtra("group_id", mRoomId);
            intent.putExtra("cover_pic", bean.scene_room_img);
            intent.putExtra("room_title", bean.scene_room_name);
            intent.putExtra("play_id", bean.play_id);
            intent.putExtra("play_position", position);
            mContext.startActivity(intent);
        }
    }

    /**
     * Removes the adapter row only on code 0, using the position captured when the item was
     * tapped. Other codes and network errors only show a toast.
     */
    private void deleteMyLive(String sceneId, int position) {
        MainHttpUtil.deleteMyLive(sceneId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    ToastUtil.show("删除成功");
                    adapter.removeData(position);
                } else {
                    ToastUtil.show(msg);
                }
            }

            @Override
            public void onError() {
                super.onError();
                ToastUtil.show("网络链接失败！");
            }
        });

    }

}
