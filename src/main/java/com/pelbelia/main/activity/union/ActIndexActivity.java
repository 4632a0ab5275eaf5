/*
 * Builds the activity home screen: a category grid, three product sections and a pop-up menu. main
 * sizes the title bar under the status bar, binds views, loads categories from a cache or the
 * server, and prepares the popup; onResume calls getData, which rebuilds the new, hot and nearby
 * sections from one ActIndexBean. Each product card opens the detail screen, and its buy button
 * either sends a logged-out user to login or creates an order and opens payment with the returned
 * order number. The popup dims the window on opening and restores it when dismissed, both through
 * toggleBright.
 */
package com.pelbelia.main.activity.union;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelia.common.AppTypeConfig;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.custom.MyGridView;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.CommonHttpUtil;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.http.HttpCallback2;
import com.pelbelia.common.utils.ArrayMap;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.utils.ScreenDimenUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.LoginActivity;
import com.pelbelia.main.activity.union.bean.ActIndexBean;
import com.pelbelia.main.adapter.GridViewAdapter;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.utils.AnimUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联盟商城--活动首页
 */
public class ActIndexActivity extends AbsActivity implements View.OnClickListener {
    private TextView tv_new_more, tv_hot_more, tv_near_more, tv_search;
    private RelativeLayout rl_title;
    private ImageView img_more, img_clear;

    private MyGridView gridView; //类型
    /**
     * Category maps with imageurl, management_id and management_name, headed by the "全部" entry
     * once parsing succeeds; initO2OType replaces this list object instead of clearing it.
     */
    private List<Map> mO2OType = new ArrayList<>(); //类型
    private LinearLayout ll_hot, ll_new, ll_near;
    private RelativeLayout rl_new, rl_hot, rl_near;

    //pop
    private PopupWindow mPopupWindow;
    private RelativeLayout rl_more_home, rl_more_comment, rl_more_act;
    private AnimUtil animUtil; //动画
    /**
     * Window alpha bounds for the popup fade, 0.7 when dimmed and 1 at normal; DURATION is handed
     * to AnimUtil together with them.
     */
    private static final float START_ALPHA = 0.7f;
    private static final float END_ALPHA = 1f;
    private static final long DURATION = 500;
    /**
     * Starts false while the window is at full alpha; each finished animation flips it, so the
     * next toggleBright runs the opposite way.
     */
    private boolean bright = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_act_index;
    }

    @Override
    protected void main() {
        rl_title = findViewById(R.id.rl_title);
        // The title bar is 45 dp plus the status bar height, padded at the top by that height so
        // its content clears the status bar.
        int statusBarHeight = ScreenDimenUtil.getInstance().getStatusBarHeight();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DpUtil.dp2px(45) + statusBarHeight);
        rl_title.setLayoutParams(params);
        rl_title.setPadding(0, statusBarHeight, 0, 0);
        // initView must come first, since initType sets the grid adapter and getData fills the
        // bound section layouts.
        initView();
        initType();
        initPop();
    }

    private void initView() {
        gridView = findViewById(R.id.gridView);
        tv_new_more = findViewById(R.id.tv_new_more);
        tv_hot_more = findViewById(R.id.tv_hot_more);
        tv_near_more = findViewById(R.id.tv_near_more);
        ll_new = findViewById(R.id.ll_new);
        ll_hot = findViewById(R.id.ll_hot);
        ll_near = findViewById(R.id.ll_near);

        img_clear = findViewById(R.id.img_clear);
        tv_search = findViewById(R.id.tv_search);
        img_more = findViewById(R.id.img_more);

        rl_new = findViewById(R.id.rl_new);
        rl_hot = findViewById(R.id.rl_hot);
        rl_near = findViewById(R.id.rl_near);
    }

    /**
     * 获取活动首页数据
     */
    private void getData() {
        // Fetches all three sections at once; a nonzero code only shows the server message and
        // leaves the current sections on screen.
        MainHttpUtil.getActIndexData(new HttpCallback2() {
            @Override
            public void onSuccess(int code, String msg, String result) {

                if (code == 0) {
                    ActIndexBean bean = new Gson().fromJson(result, ActIndexBean.class);
                    // Counts sections that came back null or empty; when all three are empty, one
                    // placeholder replaces them.
                    int num = 0;//空板块数量

                    if (bean.new_recommend != null && bean.new_recommend.size() > 0) {
                        // Old cards are removed first because getData reruns on every onResume,
                        // and appending would duplicate the section.
                        ll_new.removeAllViews();
                        ll_new.setVisibility(View.VISIBLE);
                        rl_new.setVisibility(View.VISIBLE);
                        // Each loop variable is captured by its card's listeners, so every card
                        // opens and orders its own product_id.
                        for (ActIndexBean.NewRecommend newRecommend : bean.new_recommend) {
                            View view = View.inflate(mContext, R.layout.item_act, null);
                            RoundedImageView img = view.findViewById(R.id.img);
                            TextView tv_num = view.findViewById(R.id.tv_num);
                            TextView tv_name = view.findViewById(R.id.tv_name);
                            TextView tv_price = view.findViewById(R.id.tv_price);
                            TextView tv_market_price = view.findViewById(R.id.tv_market_price);
                            TextView tv_discount = view.findViewById(R.id.tv_discount);
                            TextView tv_buy = view.findViewById(R.id.tv_buy);
                            ImgLoader.display(mContext, newRecommend.pic_url, img);
                            // Card texts are plain string concatenation without formatting:
                            // sales_volume "12" becomes 已售12件, price "30" becomes ¥30 and discount
                            // "8.5" becomes 8.5折.
                            tv_num.setText("已售".concat(newRecommend.sales_volume).concat("件"));
                            tv_name.setText(newRecommend.product_name);
                            tv_price.setText("¥".concat(newRecommend.price));
                            tv_market_price.setText("¥".concat(newRecommend.market_selling));
                            // Setting the flags replaces the paint's existing flags with
                            // strike-through plus anti-aliasing, marking the market price as the
                            // old price.
                            tv_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                            tv_discount.setText(newRecommend.discount.concat("折"));
                            view.setOnClickListener(v -> {
                                Intent intent = new Intent(mContext, ActInfoActivity.class);
                                intent.putExtra("productId", newRecommend.product_id);
                                startActivity(intent);
                            });
                            tv_buy.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Logged-out users go to login instead of creating an order;
                                    // opening the card itself needs no login.
                                    if (!CommonAppConfig.getInstance().isLogin()) {
                                        LoginActivity.forward(mContext);
                                    } else {
                                        createOrder(newRecommend.product_id);
                                    }
                                }
                            });
                            ll_new.addView(view);
                        }
                    } else {
                        // An empty section hides both its item list and its header row.
                        num++;
                        ll_new.removeAllViews();
                        ll_new.setVisibility(View.GONE);
                        rl_new.setVisibility(View.GONE);
                    }

                    // The hot section follows the same build-or-hide pattern as the new section,
                    // using the hot_sale list.
                    if (bean.hot_sale != null && bean.hot_sale.size() > 0) {
                        ll_hot.removeAllViews();
                        ll_hot.setVisibility(View.VISIBLE);
                        rl_hot.setVisibility(View.VISIBLE);
                        for (ActIndexBean.HotSale hotSale : bean.hot_sale) {
                            View view = View.inflate(mContext, R.layout.item_act, null);
                            RoundedImageView img = view.findViewById(R.id.img);
                            TextView tv_num = view.findViewById(R.id.tv_num);
                            TextView tv_name = view.findViewById(R.id.tv_name);
                            TextView tv_price = view.findViewById(R.id.tv_price);
                            TextView tv_market_price = view.findViewById(R.id.tv_market_price);
                            TextView tv_discount = view.findViewById(R.id.tv_discount);
                            TextView tv_buy = view.findViewById(R.id.tv_buy);
                            ImgLoader.display(mContext, hotSale.pic_url, img);
                            tv_num.setText("已售".concat(hotSale.sales_volume).concat("件"));
                            tv_name.setText(hotSale.product_name);
                            tv_price.setText("¥".concat(hotSale.price));
                            tv_market_price.setText("¥".concat(hotSale.market_selling));
                            tv_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                            tv_discount.setText(hotSale.discount.concat("折"));
                            view.setOnClickListener(v -> {
                                Intent intent = new Intent(mContext, ActInfoActivity.class);
                                intent.putExtra("productId", hotSale.product_id);
                                startActivity(intent);
                            });
                            tv_buy.setOnClickListener(v -> {
                                if (!CommonAppConfig.getInstance().isLogin()) {
                                    LoginActivity.forward(mContext);
                                } else {
                                    createOrder(hotSale.product_id);
                                }
                            });
                            ll_hot.addView(view);
                        }
                    } else {
                        num++;
                        ll_hot.removeAllViews();
                        ll_hot.setVisibility(View.GONE);
                        rl_hot.setVisibility(View.GONE);
                    }

                    // The nearby section uses bean.list with the same card layout and click
                    // handling.
                    if (bean.list != null && bean.list.size() > 0) {
                        ll_near.removeAllViews();
                        ll_near.setVisibility(View.VISIBLE);
                        rl_near.setVisibility(View.VISIBLE);
                        for (ActIndexBean.NearList list : bean.list) {
                            View view = View.inflate(mContext, R.layout.item_act, null);
                            RoundedImageView img = view.findViewById(R.id.img);
                            TextView tv_num = view.findViewById(R.id.tv_num);
                            TextView tv_name = view.findViewById(R.id.tv_name);
                            TextView tv_price = view.findViewById(R.id.tv_price);
                            TextView tv_market_price = view.findViewById(R.id.tv_market_price);
                            TextView tv_discount = view.findViewById(R.id.tv_discount);
                            TextView tv_buy = view.findViewById(R.id.tv_buy);
                            ImgLoader.display(mContext, list.pic_url, img);
                            tv_num.setText("已售".concat(list.sales_volume).concat("件"));
                            tv_name.setText(list.product_name);
                            tv_price.setText("¥".concat(list.price));
                            tv_market_price.setText("¥".concat(list.market_selling));
                            tv_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                            tv_discount.setText(list.discount.concat("折"));
                            view.setOnClickListener(v -> {
                                Intent intent = new Intent(mContext, ActInfoActivity.class);
                                intent.putExtra("productId", list.product_id);
                                startActivity(intent);
                            });
                            tv_buy.setOnClickListener(v -> {
                                if (!CommonAppConfig.getInstance().isLogin()) {
                                    LoginActivity.forward(mContext);
                                } else {
                                    createOrder(list.product_id);
                                }
                            });
                            ll_near.addView(view);
                        }
                    } else {
                        num++;
                        ll_near.removeAllViews();
                        ll_near.setVisibility(View.GONE);
                        rl_near.setVisibility(View.GONE);
                    }
                    // num 3 means all three sections were hidden; the placeholder goes into
                    // ll_near, which is shown again while its header rl_near stays gone.
                    if (num == 3) {
                        View view = LayoutInflater.from(mContext).inflate(R.layout.view_null_data_2, null);
                        ll_near.addView(view);
                        ll_near.setVisibility(View.VISIBLE);
                    }
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    //----------------------------类型
    private void initType() {
        // The cached category string is used when it has more than one character; a null or
        // shorter value triggers a server fetch instead.
        if (!(AppTypeConfig.getSerCats() == null || AppTypeConfig.getSerCats().length() <= 1)) {
            initO2OType();
        } else {
            CommonHttpUtil.getO2OType(new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 0) {
                        // Stores the info strings joined by Arrays.toString as "[a, b]", the same
                        // JSON array text initO2OType reads back from AppTypeConfig.
                        AppTypeConfig.writeSerCats(Arrays.toString(info));
                        initO2OType();
                        // A new adapter is needed because initO2OType put a new list object in
                        // mO2OType, while the adapter created below still holds the old one.
                        gridView.setAdapter(new GridViewAdapter(mContext, mO2OType));
                    }
                }
            });
        }
        // On the fetch path this adapter shows the still-empty starting list until the callback
        // replaces it.
        GridViewAdapter adapter = new GridViewAdapter(mContext, mO2OType);
        gridView.setAdapter(adapter);
        // The listener reads mO2OType at click time, so it sees whichever list was parsed last;
        // position 0 is the "全部" entry, whose management_id is empty.
        AdapterView.OnItemClickListener listener = (parent, view, position, id) -> {
            Map type = mO2OType.get(position);
            Intent intent = new Intent(mContext, ActListActivity.class);
            intent.putExtra("res", 0);
            intent.putExtra("TypeId", type.get("management_id").toString());
            intent.putExtra("pos", position);
            startActivity(intent);
        };
        gridView.setOnItemClickListener(listener);
    }

    /**
     * 解析类型列表，首项为“全部”
     */
    private void initO2OType() {
        // A fresh list is built on each call; if the cached text is not a JSON array the exception
        // leaves it empty, and a bad entry leaves only the entries parsed before it.
        mO2OType = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(AppTypeConfig.getSerCats());
            Map all = new ArrayMap<>();
            all.put("imageurl", "");
            all.put("management_id", "");
            all.put("management_name", "全部");
            mO2OType.add(all);
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                Map type = new ArrayMap<>();
                type.put("imageurl", jsonObject.getString("imageurl"));
                type.put("management_id", jsonObject.getString("management_id"));
                type.put("management_name", jsonObject.getString("management_name"));
                mO2OType.add(type);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //----------------------------pop
    /**
     * @explain 初始化 pop
     */
    private void initPop() {
        // Only creates the popup and animator; content, size and listeners are set in showPop each
        // time the menu opens.
        mPopupWindow = new PopupWindow(this);
        animUtil = new AnimUtil();
    }

    /**
     * @explain 显示pop
     */
    private void showPop() {
        // The content view is inflated again on each open, so the row lookups and click listeners
        // below are redone each time too.
        mPopupWindow.setContentView(LayoutInflater.from(this).inflate(R.layout.view_pop_more, null));
        mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //菜单背景色
        ColorDrawable dw = new ColorDrawable(0x00000000);
        mPopupWindow.setBackgroundDrawable(dw);
        //动画
        mPopupWindow.setAnimationStyle(R.style.pop_add);
        //设置可以获取焦点
        mPopupWindow.setFocusable(true);
        //设置可触摸
        mPopupWindow.setTouchable(true);
        //点击外部是否消失
        mPopupWindow.setOutsideTouchable(true);
        //show
        mPopupWindow.showAsDropDown(img_more, -100, 0);
        // Dismissing by any route, including an outside touch, runs toggleBright again to bring
        // the window back to full alpha.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                toggleBright();
            }
        });
        rl_more_home = mPopupWindow.getContentView().findViewById(R.id.rl_more_home);
        rl_more_act = mPopupWindow.getContentView().findViewById(R.id.rl_more_act);
        rl_more_comment = mPopupWindow.getContentView().findViewById(R.id.rl_more_comment);
        // The activity entry is hidden on this screen; only the home and comment rows get click
        // handlers.
        rl_more_act.setVisibility(View.GONE);
        rl_more_home.setOnClickListener(this);
        rl_more_comment.setOnClickListener(this);
    }

    /**
     * Dims the window behind the popup on open and restores it on close.
     */
    private void toggleBright() {
        // Each call sets up the same START_ALPHA to END_ALPHA range; the direction of the fade
        // comes only from bright.
        animUtil.setValueAnimator(START_ALPHA, END_ALPHA, DURATION);
        animUtil.addUpdateListener(new AnimUtil.UpdateListener() {
            @Override
            public void progress(float progress) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                // With progress p, alpha is 1.7 − p while bright is false and p otherwise; e.g. p
                // = 0.7 gives 1.0 and 0.7 respectively, and p = 1 gives 0.7 and 1.0, so the same
                // values fade in opposite directions.
                lp.alpha = bright ? progress : (START_ALPHA + END_ALPHA - progress);
                getWindow().setAttributes(lp);
            }
        });
        animUtil.addEndListner(animator -> bright = !bright);
        animUtil.startAnimator();
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before the canClick check, so it happens even for a tap that is
        // then ignored.
        hideKeyBoard();
        if (!canClick()) return;
        int id = v.getId();
        // Opening shows the popup and starts the dimming; the matching restore runs from the
        // popup's dismiss listener.
        if (id == R.id.img_more) {//展开
            showPop();
            toggleBright();
        } else if (id == R.id.rl_more_home) {
            // Dismissing before finishing also fires the dismiss listener, which restores the
            // window alpha.
            mPopupWindow.dismiss();
            finish();
        } else if (id == R.id.rl_more_comment) {
            mPopupWindow.dismiss();
            startActivity(new Intent(mContext, UnionEvaActivity.class));
        } else if (id == R.id.tv_new_more) {
            Intent intent1 = new Intent(mContext, ActListActivity.class);
            intent1.putExtra("res", 1);
            startActivity(intent1);
        } else if (id == R.id.tv_hot_more) {
            Intent intent2 = new Intent(mContext, ActListActivity.class);
            intent2.putExtra("res", 2);
            startActivity(intent2);
        } else if (id == R.id.tv_near_more) {
            Intent intent3 = new Intent(mContext, ActListActivity.class);
            intent3.putExtra("res", 3);
            startActivity(intent3);
        } else if (id == R.id.tv_search) {
            Intent intent4 = new Intent(mContext, ActListActivity.class);
            intent4.putExtra("res", 0);
            startActivity(intent4);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here refreshes the sections every time the screen returns to the foreground,
        // for example after the detail or payment screen.
        getData();
    }
    /**
     * @explain 创建订单
     */
    private void createOrder(String productId) {
        // Creates an order for one product; on code 0 it opens UnionPayActivity with Type 0 and
        // the order_sn from the response, otherwise it shows the server message.
        MainHttpUtil.unionCreateOrder(productId, new HttpCallback2() {
            @Override
            public void onSuccess(int code, String msg, String result) {
                if (code == 0) {
                    // Fully qualified because org.json.JSONObject is the imported JSONObject, used
                    // for category parsing.
                    com.alibaba.fastjson.JSONObject json = JSON.parseObject(result);
                    Intent intent=new Intent(mContext, UnionPayActivity.class);
                    intent.putExtra("Type",0);
                    intent.putExtra("OrderSN",json.getString("order_sn"));
                    startActivity(intent);
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }
}
