/*
 * Shows a payment receipt: main() tints the status bar white and fills the views once from the
 * launching intent's extras, and tapping the confirm button returns RESULT_OK to the caller and
 * closes the screen.
 */
package com.pelbelia.main.activity.union;

import android.view.View;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.main.R;

public class UnionPayResultActivity extends AbsActivity implements View.OnClickListener {

    private RoundedImageView img;
    private TextView tv_name;
    private TextView tv_time;
    private TextView tv_money;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_union_pay_result;
    }

    @Override
    protected void main() {
        setWindowStatusBar(this,R.color.white);
        initView();
    }

    @Override
    public void onClick(View v) {
        // Only the confirm view is handled here; any other view routed to this listener is
        // ignored.
        if (v.getId() == R.id.tv_ok) {
            setResult(RESULT_OK);
            finish();
        }
    }

    private void initView() {
        img = findViewById(R.id.img);
        tv_name = findViewById(R.id.tv_name);
        tv_time = findViewById(R.id.tv_time);
        tv_money = findViewById(R.id.tv_money);

        // If the image URL is missing or fails to load, ic_default is shown instead.
        ImgLoader.displayWithError(mContext,getIntent().getStringExtra("ImgUrl"),img, R.mipmap.ic_default);
        tv_name.setText(getIntent().getStringExtra("ShopName"));
        // The Money extra must be present, because concat throws on a null argument; "25.00" is
        // shown as "¥25.00".
        tv_money.setText("¥".concat(getIntent().getStringExtra("Money")));
        tv_time.setText(getIntent().getStringExtra("Time"));
    }
}
