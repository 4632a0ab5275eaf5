/*
 * Feeds a two-part goods list to a RecyclerView that must use a StaggeredGridLayoutManager.
 * Adapter position 0 is a full-width header built from topBean: banners, shortcut entries, two
 * category grids, a tab strip built from mIndexType, and up to two activity sections. The goods
 * cards follow, one per mList entry, each shifted by one position. When mList is empty, a
 * full-width empty-state row takes position 1. Taps on a goods card go to the inherited item
 * listener. Tabs, grids and red-packet icons report through OnTypeItemClickListener with a type
 * code, and redPacketClickPosition tracks which card shows its red-packet overlay.
 */
package com.pelbelia.main.shop.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.to.aboomy.banner.Banner;
import com.to.aboomy.banner.IndicatorView;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.HtmlConfig;
import com.pelbelia.common.activity.WebViewActivity;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.NewLineLayout;
import com.pelbelia.common.custom.SquareImageView;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.utils.ScreenDimenUtil;
import com.pelbelia.common.utils.SpUtil;
import com.pelbelia.common.utils.ViewUtil;
import com.pelbelia.common.views.DashPointView;
import com.pelbelia.common.views.GifImageHolderCreator;
import com.pelbelia.common.views.ImageHolderCreator;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.WxLoginActivity;
import com.pelbelia.main.bean.ProductActBean;
import com.pelbelia.main.discount.OrderGrabbingActivity;
import com.pelbelia.main.live.LiveMainActivity;
import com.pelbelia.main.shop.PointsMallActivity;
import com.pelbelia.main.shop.ShopActActivity;
import com.pelbelia.main.shop.bean.ShoppingIndexTopBean;
import com.pelbelia.main.shop.bean.ShoppingMallIndexBean;
import com.pelbelia.main.shop.bean.ShoppingMallTypeBean;
import com.pelbelia.main.utils.Encript;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

public class ShoppingMallAdapter extends RefreshAdapter<ShoppingMallIndexBean> {

    /**
     * View-type codes returned by getItemViewType and used by onCreateViewHolder and
     * onBindViewHolder to pick the layout and the holder cast.
     */
    private static final int NORMAL_VIEW = 0;
    private static final int TITLE_VIEW = 1;
    private static final int NULL_VIEW = 2;
    /**
     * Tab entries as maps read by the keys "id", "name" and "isSelect". Their values go through
     * toString and Integer.parseInt, so they must be numeric text. An "isSelect" of 1 marks the
     * selected tab.
     */
    private List<Map> mIndexType;

    private View.OnClickListener mOnClickListener;

    private ShoppingIndexTopBean topBean;
    /**
     * Adapter position of the card whose red-packet overlay is showing, or -1 when no card shows
     * it. The owner can read or reset it through the accessors at the end of the class.
     */
    private int redPacketClickPosition = -1;
    /**
     * Called directly by the tab, grid and red-packet handlers, so it has to be set before the
     * header or any card can be tapped.
     */
    public OnTypeItemClickListener mOnTypeItemClickListener;

    /**
     * The type codes in use are 0 for a product-category grid item (categoryId is its
     * category_id), 1 for a customer-data grid item (its category_name), 2 for a tab (the map's
     * "id") and 3 for a red-packet icon (the goods integral string).
     */
    public interface OnTypeItemClickListener {
        void onItemClick(int position,  int type, String categoryId);
    }

    /**
     * The tab list is kept by reference. Tab clicks write "isSelect" into these same maps, so the
     * caller's list reflects the current selection.
     */
    public ShoppingMallAdapter(Context context, ShoppingIndexTopBean topBean, List mIndexType) {
        super(context);
        this.topBean = topBean;
        this.mIndexType = mIndexType;

        // One listener is shared by every goods card. Vh.setData stores the card's adapter
        // position as its tag, and subtracting one skips the header to reach the mList index: a
        // tag of 3 reads mList.get(2).
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag == null) {
                    return;
                }
                int position = (int) tag;
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mList.get(position - 1), position);
                }
            }
        };
    }

    /**
     * Any view type other than the title and empty-state codes gets a goods card.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TITLE_VIEW) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_shopping_mall_top, parent, false);
            return new TopVh(inflate);
        } else if (viewType == NULL_VIEW) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_null_data_3, parent, false);
            return new NullVh(inflate);
        }
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shopping_mall_goods, parent, false);
        return new Vh(inflate);
    }

    /**
     * The header row and the empty-state row get full span so they stretch across every column.
     * The cast only holds under StaggeredGridLayoutManager. A goods row at position p binds mList
     * entry p - 1.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == NORMAL_VIEW) {
            ((Vh) holder).setData(mList.get(position - 1), position);
        } else if (getItemViewType(position) == TITLE_VIEW) {
            ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(true);
            ((TopVh) holder).setData();
        } else if (getItemViewType(position) == NULL_VIEW) {
            ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(true);
        }
    }

    /**
     * Position 0 is always the header. Position 1 is the empty-state row only while mList is
     * empty. With three goods, positions 1 to 3 are all NORMAL_VIEW.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TITLE_VIEW;
        } else if (mList.size() == 0 && position == 1) {
            return NULL_VIEW;
        }
        return NORMAL_VIEW;
    }


    /**
     * An empty list gives 2 rows (header and empty state); n goods give n + 1 rows.
     */
    @Override
    public int getItemCount() {
        // header row, plus an empty-state row when there are no goods
        if (mList.size() == 0) {
            return mList.size() + 2;
        } else {
            return mList.size() + 1;
        }
    }

    /**
     * If ".00" appears anywhere in the text, the last three characters are dropped, so "¥12.00"
     * becomes "¥12". Type 3 sizes the whole text at 22dp. Type 0 uses 14dp and any other type
     * 18dp, both starting at index 1, so the first character (the currency sign) keeps the
     * TextView's own size. The true flag makes the sizes dp, not pixels.
     */
    private CharSequence moneyText(String str, int type) {
        if (str.contains(".00")) {
            str = str.substring(0, str.length() - 3);
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder(str);
        if (type == 0) {
            ssb.setSpan(new AbsoluteSizeSpan(14, true), 1, str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else if (type == 3) {
            ssb.setSpan(new AbsoluteSizeSpan(22, true), 0, str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            ssb.setSpan(new AbsoluteSizeSpan(18, true), 1, str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return ssb;
    }

    /**
     * Holder for one goods card: image, name, price, red-packet icon, the overlay that shows the
     * integral, and the tag row.
     */
    class Vh extends RecyclerView.ViewHolder {
        SquareImageView img_goods;
        TextView tv_goods_name;
        TextView tv_price;
        GifImageView img_red_packet;
        RelativeLayout rl_use;
        TextView tv_use;
        NewLineLayout nll_label;
        public Vh(View itemView) {
            super(itemView);
            img_goods = itemView.findViewById(R.id.img_goods);
            tv_goods_name = itemView.findViewById(R.id.tv_goods_name);
            tv_price = itemView.findViewById(R.id.tv_price);
            img_red_packet = itemView.findViewById(R.id.img_red_packet);
            rl_use = itemView.findViewById(R.id.rl_use);
            tv_use = itemView.findViewById(R.id.tv_use);
            nll_label=itemView.findViewById(R.id.nll_label);
        }

        /**
         * The position is an adapter position (mList index plus one) and becomes the tag read by
         * the shared click listener.
         */
        void setData(ShoppingMallIndexBean goodsBean, int position) {
            itemView.setTag(position);
            itemView.setOnClickListener(mOnClickListener);

            // Holders are recycled, so each bind hides the overlay. This is also how
            // notifyItemChanged on the previously tapped card clears that card's overlay.
            rl_use.setVisibility(View.GONE);

            ImgLoader.display(mContext, goodsBean.pic_url, img_goods);
            tv_goods_name.setText(goodsBean.product_name);
            tv_price.setText(moneyText("¥" + goodsBean.price,1));

            // integral must parse as a number. Any value above zero shows the red-packet icon;
            // zero or below hides it.
            if (Float.parseFloat(goodsBean.integral) > 0) {
                img_red_packet.setVisibility(View.VISIBLE);
                // A second tap on a card whose overlay is already showing does nothing. Otherwise
                // the previously tapped card is rebound so its overlay clears, this position is
                // recorded, and the listener gets type 3 with the integral. The overlay is then
                // sized to the card's current width and height and shows the integral at 22dp.
                img_red_packet.setOnClickListener(v -> {
                    if (rl_use.getVisibility() == View.VISIBLE) {
                        return;
                    }
                    if (redPacketClickPosition != -1) {
                        ShoppingMallAdapter.this.notifyItemChanged(redPacketClickPosition);
                    }
                    redPacketClickPosition = position;
                    mOnTypeItemClickListener.onItemClick(position, 3, goodsBean.integral);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemView.getWidth(), itemView.getHeight());
                    rl_use.setLayoutParams(layoutParams);
                    tv_use.setText(moneyText(goodsBean.integral, 3));
                    rl_use.setVisibility(View.VISIBLE);
                });
            } else {
                img_red_packet.setVisibility(View.GONE);
            }

            // The tags are comma-separated, so "new,hot" yields two labels. Empty or null tags
            // hide the label row.
            if(!TextUtils.isEmpty(goodsBean.activity_tags)){
                String [] strs=goodsBean.activity_tags.split(",");
                initLabel(nll_label,strs);
                nll_label.setVisibility(View.VISIBLE);
            }else{
                nll_label.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Does nothing when bannser_list is null or empty; the banner's visibility is not changed in
     * that case. Otherwise it auto-plays the image URLs every 4000 ms with 5dp corners and a dash
     * indicator.
     */
    private void initBannerData(Banner banner) {
        if (topBean.bannser_list != null && topBean.bannser_list.size() > 0) {
            List<String> imgUrlList = new ArrayList<>();
            for (ShoppingIndexTopBean.ShoppingBanner imgs : topBean.bannser_list) {
                imgUrlList.add(imgs.banner_url);
            }
            banner.setVisibility(View.VISIBLE);

            banner.setIndicator(new DashPointView(mContext))
                    .setHolderCreator(new ImageHolderCreator())
                    .setAutoPlay(true)
                    .setRoundCorners(DpUtil.dp2px(5))
                    .setAutoTurningTime(4000)
                    .setOnPageClickListener((view, position) -> {
                        if (!canClick()) return;
                        // "&isApp=1" is appended unless the URL contains "label_activity".
                        // Turntable room-list links also get the uid and a sign. Detail links send
                        // the text after the last '=' of the adjusted URL as productId in an
                        // implicit action intent. Any other link opens in WebViewActivity.
                        String url = topBean.bannser_list.get(position).jump_url;
                        if (!url.contains("label_activity")) {
                            url = url.concat("&isApp=1");
                        }
                        if (url.contains("m=PreferredShop&a=turntableRoomList")) {
                            url = url.concat("&uid=" + CommonAppConfig.getInstance().getUid() + "&sign=" + getSign());
                        }
                        if (url.contains("m=PreferredShop&a=detail")) {
                            String supplyId = url.substring(url.lastIndexOf("=") + 1, url.length());
                            Intent intent = new Intent();
                            intent.setAction("com.tingshen.jizan.live.goods.details");
                            intent.putExtra("productId", supplyId);
                            mContext.startActivity(intent);
                        } else {
                            WebViewActivity.forward2(mContext, url);
                        }
                    })
                    .setPages(imgUrlList);
            banner.startTurning();
        }
    }

    /**
     * Unlike the main banner, this one is hidden when group_product is null or empty, and it uses
     * a GIF-capable page holder.
     */
    private void initActBannerData(Banner banner) {
        if (topBean.group_product != null && topBean.group_product.size() > 0) {
            banner.setVisibility(View.VISIBLE);
            List<String> imgUrlList = new ArrayList<>();
            for (ShoppingIndexTopBean.GrabbingImg imgs : topBean.group_product) {
                imgUrlList.add(imgs.url);
            }
            banner.setVisibility(View.VISIBLE);

            banner.setIndicator(new IndicatorView(mContext))
                    .setHolderCreator(new GifImageHolderCreator())
                    .setAutoPlay(true)
                    .setRoundCorners(DpUtil.dp2px(5))
                    .setAutoTurningTime(4000)
                    .setOnPageClickListener((view, position) -> {
                        // Only entries with type 2 react to a tap, opening OrderGrabbingActivity;
                        // taps on any other type are ignored.
                        if (topBean.group_product.get(position).type == 2) {
                            mContext.startActivity(new Intent(mContext, OrderGrabbingActivity.class));
                        }
                    })
                    .setPages(imgUrlList);
            banner.startTurning();
        } else {
            banner.setVisibility(View.GONE);
        }
    }


    /**
     * Registers the listener used by the tabs, grids and red-packet icons. Its name matches the
     * interface name, but it is a plain setter.
     */
    public void OnTypeItemClickListener(OnTypeItemClickListener onTypeItemClickListener) {
        mOnTypeItemClickListener = onTypeItemClickListener;
    }


    /**
     * The strip is cleared and rebuilt on every header bind, so rebinding never duplicates tabs. A
     * null list returns before clearing, so any existing tabs stay as they are.
     */
    private void initTypeView(LinearLayout ll_type) {
        if (mIndexType == null) {
            return;
        }
        ll_type.removeAllViews();
        for (int i = 0; i < mIndexType.size(); i++) {
            ll_type.addView(typeView(mIndexType.get(i), i, ll_type));
        }
    }

    /**
     * Each tab is unselected by default (color_33, 14sp) and switches to color_d1 at 16sp with the
     * selected state when its map has "isSelect" equal to 1.
     */
    private View typeView(Map map, int position, LinearLayout ll_type) {
        TextView textView = new TextView(mContext);
        textView.setTextColor(mContext.getResources().getColor(R.color.color_33));
        textView.setTextSize(14);
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.select_cursor_d1_2);
        textView.setCompoundDrawablePadding(DpUtil.dp2px(5));
        textView.setPadding(0, 15, 0, 10);
        if (Integer.parseInt(map.get("isSelect").toString()) == 1) {
            textView.setTextColor(mContext.getResources().getColor(R.color.color_d1));
            textView.setTextSize(16);
            textView.setSelected(true);

        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // The last tab gets a 15dp left margin and a 22dp right margin; every other tab gets only
        // a 22dp left margin.
        if (position == mIndexType.size() - 1) {
            params.setMargins(DpUtil.dp2px(15), 0, DpUtil.dp2px(22), 0);
        } else {
            params.setMargins(DpUtil.dp2px(22), 0, 0, 0);
        }
        textView.setLayoutParams(params);
        textView.setGravity(Gravity.CENTER);
        textView.setText(map.get("name").toString());
        // The click first rewrites "isSelect" to 0 on every map, then sets it to 1 on each map
        // whose numeric id equals this tab's id. It then restyles every child of the strip as
        // unselected and this tab as selected. The casts assume the strip holds only TextViews
        // built here.
        textView.setOnClickListener(v -> {
            for (int i = 0; i < mIndexType.size(); i++) {
                mIndexType.get(i).put("isSelect", 0);
                if (Integer.parseInt(mIndexType.get(i).get("id").toString()) == Integer.parseInt(map.get("id").toString())) {
                    mIndexType.get(i).put("isSelect", 1);

                }
            }
            for (int i = 0; i < ll_type.getChildCount(); i++) {
                TextView tv = (TextView) ll_type.getChildAt(i);
                tv.setTextColor(mContext.getResources().getColor(R.color.color_33));
                tv.setTextSize(14);
                tv.setSelected(false);
            }
            textView.setTextColor(mContext.getResources().getColor(R.color.color_d1));
            textView.setTextSize(16);
            textView.setSelected(true);
            Map type = mIndexType.get(position);
            // Reports type 2 with the id of the map at this tab's build position, which is the
            // same map the tab was built from.
            mOnTypeItemClickListener.onItemClick(position, 2, type.get("id").toString());

        });
        return textView;
    }

    /**
     * Returns the live list, including the "isSelect" flags the tab clicks wrote.
     */
    public List<Map> getIndexType(){
        return mIndexType;
    }

    /**
     * Holder for the header row. Its views are filled in setData from the adapter's topBean.
     */
    class TopVh extends RecyclerView.ViewHolder {

        Banner mall_banner;
        Banner act_banner;
        GridView gv_other;
        GridView gv_type;
        LinearLayout ll_type;
        RelativeLayout rl_live;
        LinearLayout ll_shop_act;
        LinearLayout ll_hb;
        LinearLayout ll_yx;
        RelativeLayout rl_qd;
        LinearLayout ll_pt;
        LinearLayout ll_cj;

        public TopVh(View itemView) {
            super(itemView);
            mall_banner = (Banner) itemView.findViewById(R.id.mall_banner);
            act_banner = (Banner) itemView.findViewById(R.id.act_banner);
            gv_other = itemView.findViewById(R.id.gv_other);
            gv_type = itemView.findViewById(R.id.gv_type);
            ll_type = itemView.findViewById(R.id.ll_type);
            rl_live = itemView.findViewById(R.id.rl_live);
            ll_shop_act = itemView.findViewById(R.id.ll_shop_act);
            ll_hb = itemView.findViewById(R.id.ll_hb);
            ll_yx = itemView.findViewById(R.id.ll_yx);
            rl_qd = itemView.findViewById(R.id.rl_qd);
            ll_pt = itemView.findViewById(R.id.ll_pt);
            ll_cj = itemView.findViewById(R.id.ll_cj);
        }

        /**
         * Listeners are reattached on every bind. Several entries first pass the canClick gate and
         * return early when it refuses.
         */
        void setData() {
            rl_live.setOnClickListener(view -> {
                if (!canClick()) return;
                mContext.startActivity(new Intent(mContext, LiveMainActivity.class));
            });
            ll_yx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!canClick()) return;
                    WebViewActivity.forward2(mContext, HtmlConfig.SHOPPING_MALL_GOODS);
                }
            });
            ll_hb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!canClick()) return;
                    mContext.startActivity(new Intent(mContext, PointsMallActivity.class));
                }
            });
            ll_pt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // These two entries send the user to WxLoginActivity when not logged in,
                    // instead of opening the page.
                    if (!CommonAppConfig.getInstance().isLogin()) {
                        WxLoginActivity.forward(mContext);
                        return;
                    }
                    String url = HtmlConfig.LUCKY_TREASURE_SHOP;
                    WebViewActivity.forward2(mContext, url);
                }
            });

            ll_cj.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!CommonAppConfig.getInstance().isLogin()) {
                        WxLoginActivity.forward(mContext);
                        return;
                    }
                    String url = HtmlConfig.LUCKY_TREASURE_WEB;
                    // The uid here comes from CommonAppConfig, while getSign hashes the uid read
                    // through SpUtil.
                    url = url.concat("&isApp=1&uid=" + CommonAppConfig.getInstance().getUid() + "&sign=" + getSign());
                    WebViewActivity.forward2(mContext, url);
                }
            });
            rl_qd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mContext.startActivity(new Intent(mContext, OrderGrabbingActivity.class));
                }
            });
            // When topBean is null, the header keeps only its listeners. Otherwise customer_data
            // and product_category are read with size(), so both lists must be non-null.
            if (topBean != null) {
                initBannerData(mall_banner);

                if (topBean.customer_data.size() > 0) {
                    gv_other.setAdapter(new ShoppingIndexTypeGridAdapter(mContext, topBean, 1));
                    // Grid positions index straight into customer_data, so the grid adapter is
                    // expected to show those entries in the same order.
                    gv_other.setOnItemClickListener((parent, view, position, id) -> {
                        ShoppingIndexTopBean.OtherType otherType = topBean.customer_data.get(position);
                        mOnTypeItemClickListener.onItemClick(position,1,  otherType.category_name);
                    });
                }

                if (topBean.product_category.size() > 0) {
                    gv_type.setAdapter(new ShoppingIndexTypeGridAdapter(mContext, topBean, 0));
                    gv_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            ShoppingMallTypeBean otherType = topBean.product_category.get(position);
                            mOnTypeItemClickListener.onItemClick(position, 0, otherType.category_id);
                        }
                    });
                }
                // The strip is made visible even when mIndexType is null, in which case
                // initTypeView leaves it unchanged.
                ll_type.setVisibility(View.VISIBLE);
                initTypeView(ll_type);

                // The section container is emptied and hidden first so rebinding does not stack
                // sections. Each section is added only when its bean and name are non-null, with
                // the list section placed before the deadline section.
                ll_shop_act.setVisibility(View.GONE);
                ll_shop_act.removeAllViews();
                if (topBean.product_activity_list!=null && topBean.product_activity_list.name!=null) {
                    ll_shop_act.setVisibility(View.VISIBLE);
                    ll_shop_act.addView(ShopAct1(topBean.product_activity_list.type,topBean.product_activity_list.name, topBean.product_activity_list.list, ll_shop_act));
                }
                if (topBean.product_activity_deadline!=null && topBean.product_activity_deadline.name!=null) {
                    ll_shop_act.setVisibility(View.VISIBLE);
                    ll_shop_act.addView(ShopAct2(topBean.product_activity_deadline.type,topBean.product_activity_deadline.name, topBean.product_activity_deadline.list, ll_shop_act));
                }
            }
        }
    }


    class NullVh extends RecyclerView.ViewHolder {
        public NullVh(View itemView) {
            super(itemView);
        }
    }

    /**
     * Builds one activity section with a horizontal goods list. The inner list forwards its touch
     * events to the section root, so a tap inside the list triggers the root's click, which opens
     * ShopActActivity with the section type as "ActType".
     */
    @SuppressLint("ClickableViewAccessibility")
    private View ShopAct1(int type,String name, List<ProductActBean.ActGoods> actGoodsList, LinearLayout ll_type) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.view_index_act_1, null);
        TextView tv_actName = inflate.findViewById(R.id.tv_actName);
        RecyclerView rv_goods = inflate.findViewById(R.id.rv_goods);

        tv_actName.setText(name);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        rv_goods.setLayoutManager(layoutManager);

        ShopIndexActAdapter actAdapter = new ShopIndexActAdapter(mContext, actGoodsList,type);
        rv_goods.setAdapter(actAdapter);
        rv_goods.setOnTouchListener((v,event)->{
            return inflate.onTouchEvent(event);
        });
        inflate.setOnClickListener(view -> {
            if (!canClick()) return;
            Intent intent = new Intent(mContext, ShopActActivity.class);
            intent.putExtra("ActType",type);
            mContext.startActivity(intent);
        });
        return inflate;
    }

    /**
     * Same construction as ShopAct1, but with the second section layout; it is used for the
     * deadline section.
     */
    @SuppressLint("ClickableViewAccessibility")
    private View ShopAct2(int type,String name, List<ProductActBean.ActGoods> actGoodsList, LinearLayout ll_type) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.view_index_act_2, null);
        TextView tv_actName = inflate.findViewById(R.id.tv_actName);
        RecyclerView rv_goods = inflate.findViewById(R.id.rv_goods);

        tv_actName.setText(name);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        rv_goods.setLayoutManager(layoutManager);

        ShopIndexActAdapter actAdapter = new ShopIndexActAdapter(mContext, actGoodsList,type);
        rv_goods.setAdapter(actAdapter);
        rv_goods.setOnTouchListener((v,event)->{
            return inflate.onTouchEvent(event);
        });
        inflate.setOnClickListener(view -> {
            if (!canClick()) return;
            Intent intent = new Intent(mContext, ShopActActivity.class);
            intent.putExtra("ActType",type);
            mContext.startActivity(intent);
        });
        return inflate;
    }

    /**
     * Only swaps the reference; the header shows the new data once it is rebound.
     */
    public void setTopBean(ShoppingIndexTopBean topBean) {
        this.topBean = topBean;
    }

    /**
     * Lets the owner set or reset the tracked overlay card, for example back to -1.
     */
    public void setRedPacketClickPosition(int position) {
        this.redPacketClickPosition = position;
    }

    public int getRedPacketClickPosition() {
        return redPacketClickPosition;
    }

    /**
     * MD5 of the uid stored in SpUtil followed by a fixed suffix. It is appended as the sign query
     * parameter to the turntable and lucky-treasure URLs.
     */
    private static String getSign() {
        return Encript.md5(SpUtil.getInstance().getStringValue("uid") + "YOUR_SIGN_SALT");
    }

    /**
     * Each label row gets half of the screen width minus 30dp. On a 1080px-wide screen at density
     * 3, that is (1080 - 90) / 2 = 495px.
     */
    private void initLabel(NewLineLayout nll_label, String[] strings) {
        nll_label.init((ScreenDimenUtil.getInstance().getScreenWdith() - DpUtil.dp2px(30))/2);

        nll_label.setGetItemCount(new NewLineLayout.GetItemCount() {
            @Override
            public int getItemCount() {
                return strings.length;
            }
        });

        // Each label gets a 5dp right margin as it is added, spacing the tags horizontally.
        nll_label.setAdd((view, index, verticalSpace) -> ViewUtil.setMargins(view, 0, 0, DpUtil.dp2px(5), 0));

        nll_label.setGetView(new NewLineLayout.GetView() {
            TextView textv;
            @Override
            public View getView(Context context, int index) {
                String text = strings[index];
                textv = new TextView(context);
                textv.setText(text);
                textv.setTextSize(10);
                textv.setGravity(Gravity.CENTER);
                textv.setSingleLine();
                textv.setTag(text);
                textv.setTextColor(ViewUtil.getColor(context, R.color.color_ff5));
                textv.setPadding(DpUtil.dp2px(5), DpUtil.dp2px(2), DpUtil.dp2px(5), DpUtil.dp2px(2));
                ViewUtil.setLayoutParams(textv, 1, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The stroke width uses integer division, so at density 3 it is 3 / 2 = 1px, and
                // at density 1 it rounds down to 0.
                ViewUtil.setStrokeDrawable(textv, DpUtil.dp2px(1) / 2, DpUtil.dp2px(3), ViewUtil.getColor(context, R.color.color_ff5));
                return textv;
            }
        });
        // Called after the count, add and view callbacks are set, so the labels are built from the
        // current string array.
        nll_label.refresh();
    }
}
