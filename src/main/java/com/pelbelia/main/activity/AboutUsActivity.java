/*
 * Shows the app's version on the about screen. main() reads the version name from VersionUtil and
 * puts it in the version label.
 */
package com.pelbelia.main.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.utils.VersionUtil;
import com.pelbelia.main.R;

/**
 * 关于我们：应用名和版本号
 */
public class AboutUsActivity extends AbsActivity {

    /**
     * Opened from the settings list entry with id 21.
     */
    public static void forward(Context context) {
        context.startActivity(new Intent(context, AboutUsActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void main() {
        TextView version = findViewById(R.id.version);
        // The letter V is prefixed to the raw version name, so a version name of 1.2.0 shows as
        // V1.2.0.
        version.setText("V" + VersionUtil.getVersionName());
    }
}
