/*
 * Shows a merchant's payment QR code. The "ShopImg" extra is loaded into the top image at once,
 * and the "ShopId" extra is sent to getCollectMoneyCode, whose "url" field is encoded as a QR
 * bitmap. MerchantInfoActivity passes both extras.
 */
package com.pelbelia.main.activity.union;

import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.HttpCallback2;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainHttpUtil;
import com.yzq.zxinglibrary.encode.CodeCreator;

/**
 * 商家收款码
 */
public class CollectMoneyActivity extends AbsActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_collect_money;
    }

    @Override
    protected void main() {
        ImageView img_shop = findViewById(R.id.img_shop);
        ImageView img_code = findViewById(R.id.img_code);
        ImgLoader.display(mContext, getIntent().getStringExtra("ShopImg"), img_shop);
        MainHttpUtil.getCollectMoneyCode(getIntent().getStringExtra("ShopId"), new HttpCallback2() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                if (code == 0) {
                    String url = JSON.parseObject(info).getString("url");
                    // The bitmap is 200 dp square converted to pixels, for example 600 × 600 px on
                    // a screen with a density of 3.
                    img_code.setImageBitmap(CodeCreator.createQRCode(url, DpUtil.dp2px(200), DpUtil.dp2px(200), null));
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }
}
