/*
 * Shows an image loaded from the "url" intent extra, sized to the screen's pixel width and height,
 * and lets the user share a snapshot of it. Tapping the share button posts a prepared Runnable to
 * a Handler. The Runnable saves the image view to a file, keeps the returned path in a field, adds
 * a top margin to the view and opens the share dialog. The dialog's item callback creates the
 * share helper on first use and hands it the chosen share type and that saved path.
 */
package com.pelbelia.common.activity;

import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelbelia.common.R;
import com.pelbelia.common.dialog.CommonShareDialogFragment;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.mob.MobShareUtil;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.utils.ImageSaveUtils;

public class ShareMakeMoneyActivity extends AbsActivity implements View.OnClickListener {
    private ImageView img;
    private ImageView img_share;
    private Runnable runnable;
    private String path;
    private MobShareUtil mMobShareUtil;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share_make_money;
    }

    @Override
    protected void main() {
        img = findViewById(R.id.img);
        img_share=findViewById(R.id.img_share);
        img_share.setOnClickListener(this);
        String imgUrl=getIntent().getStringExtra("url");
        ImgLoader.display(this,imgUrl,img);
        //按屏幕宽高布局图片，保存出的图片与屏幕尺寸一致
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
       int width= dm.widthPixels;         // 屏幕宽度（像素）
        int height=dm.heightPixels;
        ImageSaveUtils.layoutView(img, width, height);
        // The Runnable is only built here. It runs on each share tap, so every tap saves a fresh
        // snapshot before the dialog opens.
        runnable=new Runnable() {
            @Override
            public void run() {
                path= ImageSaveUtils.viewSaveToImage(img,"zuoyou_share");
                // The margin is applied after the save, so the saved file keeps the screen-sized
                // layout. The current params are copied so only the top margin changes.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(img.getLayoutParams());
                layoutParams.setMargins(0, DpUtil.dp2px(65), 0, 0);
                img.setLayoutParams(layoutParams);
                openShareWindow();
            }
        };
    }

    @Override
    public void onClick(View view) {
        if (view == img_share) { //调用分享框
            Handler mHandler = new Handler();
            mHandler.post(runnable);
        }
    }

    private void openShareWindow() {
        CommonShareDialogFragment fragment = new CommonShareDialogFragment();
        fragment.setActionListener(new CommonShareDialogFragment.ActionListener() {
            @Override
            public void onItemClick(String shareType) {
                // One helper is created on the first pick and reused for later picks.
                if (mMobShareUtil == null) {
                    mMobShareUtil = new MobShareUtil();
                }
                    // The path comes from the most recent save done by the Runnable.
                    mMobShareUtil.execute2(shareType,path,null );
            }
        });
        fragment.show(getSupportFragmentManager(), "CommonShareDialogFragment");
    }
}
