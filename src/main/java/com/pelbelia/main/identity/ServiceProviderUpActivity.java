/*
 * Shows the service-provider upgrade options allowed by the "UserType" value the launching Intent
 * passes. Type 1 shows both upgrade buttons, type 2 shows only tv_up_3, and any other value,
 * including a missing extra, shows neither. Both buttons open the same ServiceProviderUpDialog,
 * which is created once in main() and reused.
 */
package com.pelbelia.main.identity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.main.R;
import com.pelbelia.main.custom.ServiceProviderUpDialog;

/**
 * @Description : 服务商升级
 */
public class ServiceProviderUpActivity extends AbsActivity implements View.OnClickListener {
    private TextView tv_up_2, tv_up_3;
    private ServiceProviderUpDialog dialog;
    private int userType;
    private ImageView btn_back;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_service_provider_level;
    }

    @Override
    protected void main() {
        setWindowStatusBar(this, R.color.color_3f);
        tv_up_3 = findViewById(R.id.tv_up_3);
        tv_up_3.setOnClickListener(this);
        tv_up_2 = findViewById(R.id.tv_up_2);
        tv_up_2.setOnClickListener(this);
        btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        // A missing extra gives 0, which falls into the default branch and hides both buttons.
        userType = getIntent().getIntExtra("UserType", 0);

        switch (userType) {
            case 1:
                tv_up_3.setVisibility(View.VISIBLE);
                tv_up_2.setVisibility(View.VISIBLE);
                break;
            case 2:
                tv_up_3.setVisibility(View.VISIBLE);
                tv_up_2.setVisibility(View.GONE);
                break;
            default:
                tv_up_2.setVisibility(View.GONE);
                tv_up_3.setVisibility(View.GONE);
                break;
        }
        dialog = new ServiceProviderUpDialog();
    }

    @Override
    public void onClick(View v) {
        if (v == tv_up_2 || v == tv_up_3) {
            // DialogFragment.show() commits its transaction asynchronously. Running
            // executePendingTransactions() right after it makes isAdded() true at once, so a quick
            // second tap does not try to add the same fragment again.
            if (!dialog.isAdded()) {
                dialog.show(getSupportFragmentManager(), "ServiceProviderUpDialog");
                getSupportFragmentManager().executePendingTransactions();
            }
        } else if (v == btn_back) {
            onBackPressed();
        }
    }
}
