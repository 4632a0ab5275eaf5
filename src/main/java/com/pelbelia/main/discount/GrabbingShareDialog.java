/*
 * Shows a centred, cancelable dialog with one grabbing order's picture, name, group count, bonus,
 * struck-through market price, grab price and a code image. The data arrives through the fragment
 * arguments and is read back in onActivityCreated. Tapping share widens the root layout's side
 * margins, saves that layout as an image file, shares the file as an image to WeChat through
 * ShareSDK, posts a ShareOilCardEvent on the default EventBus and closes the dialog. showPrice
 * trims a trailing ".0" or ".00", and moneyText enlarges the digits after the first "¥".
 */
package com.pelbelia.main.discount;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelia.common.dialog.AbsDialogFragment;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.discount.bean.OrderGrabbingBean;
import com.pelbelia.main.oil.ShareOilCardEvent;
import com.pelbelia.main.utils.ImageUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 抢单分享弹窗
 */
public class GrabbingShareDialog extends AbsDialogFragment{

   private RoundedImageView img;
   private RoundedImageView img_code;
   private TextView tv_share;
   private RelativeLayout rl_root;
   private TextView tv_name;
   private TextView tv_label_num;
   private TextView tv_label_money;
   private TextView tv_market_price;
   private TextView tv_price;
   private String codeUrl;
   private OrderGrabbingBean orderGrabbingBean;

    /**
     * Fragments are recreated through a public no-argument constructor, which is why the data is
     * not kept in constructor parameters.
     */
    public GrabbingShareDialog() {
    }

    public GrabbingShareDialog(String codeUrl, OrderGrabbingBean orderGrabbingBean) {
        // The data goes in the arguments, which are handed back when the dialog is recreated.
        Bundle args = new Bundle();
        args.putString("codeUrl", codeUrl);
        args.putSerializable("bean", orderGrabbingBean);
        setArguments(args);
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_grabbing_share;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        window.setWindowAnimations(R.style.dialogAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Relies on arguments set by the two-argument constructor; the bean and its string fields
        // must be non-null for the concat calls below.
        codeUrl = getArguments().getString("codeUrl");
        orderGrabbingBean = (OrderGrabbingBean) getArguments().getSerializable("bean");
        img_code = findViewById(R.id.img_code);
        rl_root = findViewById(R.id.rl_root);
        img = findViewById(R.id.img);
        tv_name = findViewById(R.id.tv_name);
        tv_label_num = findViewById(R.id.tv_label_num);
        tv_label_money = findViewById(R.id.tv_label_money);
        tv_market_price = findViewById(R.id.tv_market_price);
        tv_price = findViewById(R.id.tv_price);
        tv_share = findViewById(R.id.tv_share);

        ImgLoader.display(mContext, codeUrl, img_code);
        ImgLoader.display(mContext, orderGrabbingBean.pic_url, img);
        tv_name.setText(orderGrabbingBean.product_name);
        tv_label_num.setText(orderGrabbingBean.group_sum.concat("人抢"));
        tv_label_money.setText(orderGrabbingBean.group_bonus.concat("元"));
        // For example, a market_selling of "12.00" gives "¥12.00", which showPrice trims to "¥12"
        // before the strike-through is applied.
        tv_market_price.setText(showPrice("¥".concat(orderGrabbingBean.market_selling)));
        //中划线
        tv_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // For example, a price of "12.5" gives "抢单价 ¥12.5": showPrice leaves it unchanged, and
        // moneyText sets "12" to 15dp.
        tv_price.setText(moneyText(showPrice("抢单价 ¥".concat(orderGrabbingBean.price))));




        tv_share.setOnClickListener(v -> {
            // The new params copy the current root params, then gain 15dp left and right margins,
            // so the margins are in place before the view is saved as an image.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(rl_root.getLayoutParams());
            layoutParams.setMargins(DpUtil.dp2px(15),0,DpUtil.dp2px(15),0);
            rl_root.setLayoutParams(layoutParams);
            // The saved file path is what is shared; the share type below makes WeChat send a
            // plain image.
            String imagePath = ImageUtils.viewSaveToImage(rl_root, "zuoyou_share");
            Platform platform = ShareSDK.getPlatform(Wechat.NAME);
            Platform.ShareParams sp = new Platform.ShareParams();
            sp.setImagePath(imagePath);//本地图片
            sp.setShareType(Platform.SHARE_IMAGE);
            platform.share(sp);
            //发送
            EventBus.getDefault().post(new ShareOilCardEvent());
            //关闭弹窗
            dismiss();
        });
    }

    //去掉末尾的".0"或".00"
    private String showPrice(String money){
        // Only the text from the first '.' to the end is checked, so "¥12.0" loses two characters
        // to become "¥12", "¥12.00" loses three, and "¥12.50" stays unchanged.
        if(money.contains(".")){
            String digits = money.substring(money.indexOf("."), money.length());
            if(digits.equals(".0")){
                 money =money.substring(0, money.length()-2);
            }else if(digits.equals(".00")){
                money =money.substring(0, money.length()-3);
            }
        }
        return  money;
    }

    /**
     * 处理TextView中的尺寸大小
     * 本例中处理第一个"￥"后面的数字过大问题
     */
    private CharSequence moneyText(String price){
        // The span starts right after the first '¥' and ends before the first '.', or at the end
        // if there is no dot. The true flag makes 15 a dp size. Text without '¥' is returned with
        // no span.
        if(price.contains("¥")){
            int start = price.indexOf("¥");
            SpannableStringBuilder builder = new SpannableStringBuilder(price);
            if(price.contains(".")){
                builder.setSpan(new AbsoluteSizeSpan(15, true), start+1, price.indexOf("."), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }else{
                builder.setSpan(new AbsoluteSizeSpan(15, true), start+1, price.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
            return builder;
        }
        return price;
    }
}
