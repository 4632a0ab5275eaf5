/*
 * Shows a points mall as a two-column grid whose first row spans both columns and holds a
 * recommended list, with other rows loaded page by page through CommonRefreshView. Paged items and
 * the recommended list are fetched separately by MainHttpUtil, and each JSON string array is
 * parsed into PointsMallBean with fastjson. Taps on grid items or recommended items open
 * GoodsInfoActivity for the bean's product_id, and a share tap sends a mini program card through
 * the WeChat SDK. Each tap handler first checks canClick() and then login, sending logged-out
 * users to WxLoginActivity.
 */
package com.pelbelia.main.shop;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.BitmapUtil;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.utils.SpUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.WxLoginActivity;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.live.GoodsInfoActivity;
import com.pelbelia.main.shop.adapter.PointsMallAdapter;
import com.pelbelia.main.shop.bean.PointsMallBean;

import java.util.Arrays;
import java.util.List;

public class PointsMallActivity extends AbsActivity implements PointsMallAdapter.OnListItemClickListener<PointsMallBean>,PointsMallAdapter.OnTopItemClickListener,View.OnClickListener{

    private CommonRefreshView refreshView;
    private PointsMallAdapter mAdapter;
    /**
     * Recommended items from the last successful getTopData call, handed to the adapter for the
     * first row.
     */
    private List<PointsMallBean> mList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_points_mall;
    }

    @Override
    protected void main() {
        setWindowStatusBar(this,R.color.color_2a);
        initRv();
    }

    private void initRv() {
        refreshView = findViewById(R.id.refreshView);
        // Two columns; the lookup below gives position 0 both spans so the first row is full width
        // and every later item takes one column.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position==0){
                    return 2;
                }
                return 1;
            }
        });
        refreshView.setLayoutManager(layoutManager);
        refreshView.setEmptyLayoutId(R.layout.view_null_data);
        mAdapter = new PointsMallAdapter(mContext);
        mAdapter.OnListItemClickListener(this);
        mAdapter.OnTopItemClickListener(this);
        // Spacing is added per item by GalleryItemDecoration, which leaves the full-width first
        // row with only a bottom gap.
        refreshView.setItemDecoration(new GalleryItemDecoration());
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<PointsMallBean>() {
            @Override
            public RefreshAdapter<PointsMallBean> getAdapter() {
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                MainHttpUtil.getPointsMall(p,callback);
            }

            @Override
            public List<PointsMallBean> processData(String[] info) {
                // Arrays.toString joins the elements into bracketed, comma-separated text, e.g.
                // {"{a}","{b}"} becomes "[{a}, {b}]", which fastjson reads as a JSON array; this
                // only works when each element is one JSON object's text.
                return JSON.parseArray(Arrays.toString(info), PointsMallBean.class);
            }

            // The hooks here are empty because CommonRefreshView feeds the items into the adapter
            // returned by getAdapter.
            @Override
            public void onRefreshSuccess(List<PointsMallBean> list, int listCount) {
            }

            @Override
            public void onRefreshFailure() {}
            @Override
            public void onLoadMoreSuccess(List<PointsMallBean> loadItemList, int loadItemCount) {}
            @Override
            public void onLoadMoreFailure() {}
        });
        // Starts the paged list load; the recommended list is requested right after, and the two
        // requests can finish in either order.
        refreshView.initData();
        getTopData();
    }

    private void getTopData() {
        MainHttpUtil.getPointsMallRecommend(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Any non-zero code leaves the first row without recommendations but still reveals
                // the list below.
                if (code==0){
                    mList = JSON.parseArray(Arrays.toString(info), PointsMallBean.class);
                    if (mAdapter!=null){
                        mAdapter.setRecommendList(mList);
                        // Only position 0 is rebound, so paged items already shown are not redrawn
                        // when the recommended list arrives.
                        mAdapter.notifyItemChanged(0);
                    }
                }
                // The view is made visible on success of any code and on error, so a failed
                // recommendation request never hides the paged list.
                refreshView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError() {
                super.onError();
                refreshView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onItemClick(PointsMallBean bean, int position, int pt) {
        // Handles taps on paged grid items; the pt argument is not used.
        if (!canClick())return;
        if (!CommonAppConfig.getInstance().isLogin()) {
            WxLoginActivity.forward(mContext);//先登录
            return;
        }
        GoodsInfoActivity.forward(bean.product_id, mContext);
    }

    @Override
    public void onItemClick(int position, PointsMallBean subPosition) {
        if (!canClick())return;
        if (!CommonAppConfig.getInstance().isLogin()) {
            WxLoginActivity.forward(mContext);//先登录
            return;
        }
        GoodsInfoActivity.forward(subPosition.product_id, mContext);
    }

    @Override
    public void onClick(View v) {
        if (!canClick())return;
        if (!CommonAppConfig.getInstance().isLogin()) {
            WxLoginActivity.forward(mContext);//先登录
            return;
        }
        // Only the tv_share view is acted on; any other id does nothing after the login check.
        if (v.getId() == R.id.tv_share) {
            // The mini program page path carries the value stored under "login_user" as the
            // invitation_code query parameter.
            String path="pages/integralShop/integralShop?invitation_code="+SpUtil.getInstance().getStringValue("login_user");
            // The drawable is scaled to a fixed 346×274 thumbnail before being turned into bytes
            // for the card.
            Bitmap bmp = BitmapUtil.getInstance().decodeBitmap(R.mipmap.ic_hb_share);
            // 创建分享的Bitmap
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 346, 274, true);
            // 通过 appId 得到 IWXAPI 这个对象
            IWXAPI msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
            // When the client app is missing, only a toast is shown and nothing is registered or
            // sent.
            if(!msgApi.isWXAppInstalled()){
                ToastUtil.show("请先安装微信应用");
            }else{
                // 将应用的appId注册到微信
                msgApi.registerApp("YOUR_WX_APP_ID");
                // 初始化一个 WXMiniProgramObject
                WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
                // 兼容低版本的网页链接
                miniProgramObj.webpageUrl = "http://shop.example/index.php?g=Appapi&m=PreferredShop&a=home";
                miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";     // 小程序原始id
                miniProgramObj.path = path;            //小程序页面路径
                WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
                // 小程序消息title
                msg.title = "红包专区";
                // 小程序消息desc
                msg.description = "红包专区";
                // The card's preview image is the scaled thumbnail encoded as a byte array.
                msg.thumbData=BitmapUtil.bmpToByteArray(thumbBmp,true);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.message = msg;
                req.scene=SendMessageToWX.Req.WXSceneSession;//目前支持会话
                // 调用api接口，发送数据到微信
                msgApi.sendReq(req);
            }
        }
    }

    private static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Gives each item a bottom gap of offset and splits a gap of offset between the two columns,
     * e.g. offset 30 px gives the left item left 30 and right 15, the right item left 15 and right
     * 30, so outer edges are 30 and the middle gutter is 30.
     */
    class  GalleryItemDecoration extends RecyclerView.ItemDecoration{

        /**
         * 10 dp converted to pixels once per decoration instance.
         */
        private int offset = DpUtil.dp2px(10);

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int childAdapterPosition = parent.getChildAdapterPosition(view);
            //边界处理
            outRect.bottom = offset;
            // The cast relies on the RecyclerView using a GridLayoutManager, which initRv sets.
            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            // A span index of -1 means none has been assigned yet, and then only the bottom gap is
            // applied.
            if (layoutParams.getSpanIndex() != -1) {
                // Span index 0 is the left column and 1 is the right one in this two-column grid.
                if (layoutParams.getSpanIndex() % 2 == 0) {
                    // Position 0 is the full-width first row, so it gets no side insets in either
                    // branch.
                    if (childAdapterPosition != 0) {
                        outRect.right = offset / 2;
                        outRect.left = offset;
                    }
                } else {
                    if (childAdapterPosition != 0) {
                        outRect.left = offset / 2;
                        outRect.right = offset;
                    }
                }
            }
        }
    }
}
