/*
 * Entry menu for the shareholder features: each tapped row starts its matching screen, and the
 * back button closes this one. When the "userType" extra is 0 or 8, the open, bonus-setting and
 * shop-shareholder rows are hidden.
 */
package com.pelbelia.main.identity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.InvitationActivity;

public class ShareholderIndexActivity extends AbsActivity implements View.OnClickListener {

    private RelativeLayout rl_open,rl_setting_bonus, rl_shop_shareholder;
    private int memberType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shareholder_index;
    }

    @Override
    protected void main() {
        setWindowStatusBar(this, R.color.white);
        // A missing extra reads as 0, which takes the same hidden-rows path as type 8.
        memberType = getIntent().getIntExtra("userType",0);
        rl_open = findViewById(R.id.rl_open);
        rl_setting_bonus = findViewById(R.id.rl_setting_bonus);
        rl_shop_shareholder=findViewById(R.id.rl_shop_shareholder);
        if (memberType==0|| memberType == 8){
            rl_open.setVisibility(View.GONE);
            rl_setting_bonus.setVisibility(View.GONE);
            rl_shop_shareholder.setVisibility(View.GONE);
        }
    }

    public void onClick(View v) {
        // Ids not matched below do nothing.
        int id = v.getId();
        if (id == R.id.btn_back) {
            onBackPressed();
        } else if (id == R.id.rl_open) {
            startActivity(new Intent(mContext, ShareholderOpenActivity.class));
        } else if (id == R.id.rl_setting_bonus) {
            startActivity(new Intent(mContext, ShareholderSetBonusActivity.class));
        } else if (id == R.id.rl_my_info) {
            startActivity(new Intent(mContext, ShareholderMyInfoActivity.class));
        } else if (id == R.id.rl_shop_shareholder) {
            startActivity(new Intent(mContext, ShareholderShopActivity.class));
        } else if (id == R.id.rl_receive_bonus) {
            // Starts the bonus list without a ShareholderId extra, so that screen requests with a
            // null shareholder id.
            startActivity(new Intent(mContext, ShareholderBonusActivity.class));
        } else if (id == R.id.rl_invitation) {
            startActivity(new Intent(mContext, InvitationActivity.class));
        } else if (id == R.id.rl_recommend) {
            startActivity(new Intent(mContext, ShareholderRecommendListActivity.class));
        }
    }

}
