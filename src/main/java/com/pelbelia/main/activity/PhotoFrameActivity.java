/*
 * Lets the user pick a head image from the camera or album, shows it under one of two frame
 * overlays, and saves a snapshot of the combined top area as a JPEG that is announced to the media
 * scanner. main() wires the views and registers the image callback. The rl_1/rl_2 clicks swap the
 * frame through initType(). A successful pick sets isSelect, which gates saving. Saving posts a
 * Runnable that renders rl_top to a bitmap, writes it through savePhoto(), and then resets
 * rl_top's layout params, because rendering repositions the view.
 */
package com.pelbelia.main.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.interfaces.ImageResultCallback;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.utils.ProcessImageUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.utils.ImageUtils;
import com.pelbelia.video.utils.ProgressDiglogUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 头像框
 */
public class PhotoFrameActivity extends AbsActivity implements View.OnClickListener {
    private RelativeLayout rl_top;
    private RelativeLayout rl_1;
    private RelativeLayout rl_2;
    private ImageView img_head;
    private ImageView img_frame;
    private TextView tv_choose;
    private TextView tv_save;
    private ImageView img_1;
    private ImageView img_2;
    /**
     * Delivers the picked or captured file to the callback registered in main(); neither
     * getImageBy call returns an image directly.
     */
    private ProcessImageUtil mImageUtil;    //拍照、裁剪工具类
    private ProgressDiglogUtils progressDiglogUtils;
    /**
     * Static, so it holds the last file written by savePhoto() across instances of this screen.
     */
    private static File mFile;
    /**
     * Set only in the image success callback and never cleared, so after one pick every later save
     * is allowed.
     */
    private boolean isSelect = false; //是否选择了头像
    /**
     * Built once in main() and re-posted on each save click.
     */
    private Runnable runnable;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo;
    }

    @Override
    protected void main() {
        setTitle("头像");
        progressDiglogUtils = new ProgressDiglogUtils(this);
        rl_top = findViewById(R.id.rl_top);
        img_head = findViewById(R.id.img_head);
        img_frame = findViewById(R.id.img_frame);
        tv_choose = findViewById(R.id.tv_choose);
        tv_save = findViewById(R.id.tv_save);
        rl_1 = findViewById(R.id.rl_1);
        rl_2 = findViewById(R.id.rl_2);
        img_1 = findViewById(R.id.img_1);
        img_2 = findViewById(R.id.img_2);
        rl_1.setOnClickListener(this);
        rl_2.setOnClickListener(this);
        // Starts with the first frame selected so the overlay and the tab state agree before any
        // click.
        rl_1.setSelected(true);
        initType(1);
        tv_choose.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        mImageUtil = new ProcessImageUtil(this);
        mImageUtil.setImageResultCallback(new ImageResultCallback() {
            @Override
            public void beforeCamera() {
            }

            @Override
            public void onSuccess(File file) {
                if (file != null) {
                    isSelect = true;
                    ImgLoader.display(mContext, file, img_head);
                    // Called with rl_top's current measured size after the new image is shown.
                    ImageUtils.layoutView(rl_top, rl_top.getWidth(), rl_top.getHeight());
                }
            }

            @Override
            public void onFailure() {
            }
        });
        runnable = new Runnable() {
            @Override
            public void run() {
                // loadBitmapFromView() calls layout(0, 0, w, h), which moves rl_top to its
                // parent's origin, so the next lines rebuild its params to centre it horizontally
                // 90dp from the top again.
                savePhoto(mContext, loadBitmapFromView(rl_top));
                // Copying the existing params keeps rl_top's width and height; only the centring
                // rule and top margin are added.
                RelativeLayout.LayoutParams pl = new RelativeLayout.LayoutParams(rl_top.getLayoutParams());
                pl.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                pl.setMargins(0, DpUtil.dp2px(90), 0, 0);
                rl_top.setLayoutParams(pl);
            }
        };

    }

    @Override
    public void onClick(View v) {
        if (v == tv_choose) {
            DialogUitl.showStringArrayDialog(mContext, new Integer[]{R.string.camera, R.string.alumb}, new DialogUitl.StringArrayDialogCallback() {
                // The annotation marks this callback as needing API level 23 or higher.
                @RequiresApi(api = Build.VERSION_CODES.M)
                @Override
                public void onItemClick(String text, int tag) {
                    // The tag is the string resource id of the tapped item, so it is compared
                    // against R.string.camera.
                    if (tag == R.string.camera) {
                        mImageUtil.getImageByCamera();
                    } else {
                        mImageUtil.getImageByAlumb();
                    }
                }
            });
        } else if (v == tv_save) {
            // Saving needs a picked image, otherwise the snapshot would show only the frame.
            if (!isSelect) {
                ToastUtil.show("请先选择图片");
                return;
            }
            if (!canClick()) return;
            // The capture is posted rather than run inline, so it runs on a later pass of this
            // thread's message loop, after the click has been handled.
            new Handler().post(runnable);
        } else if (v == rl_1) {
            rl_1.setSelected(true);
            rl_2.setSelected(false);
            initType(1);
        } else if (v == rl_2) {
            rl_1.setSelected(false);
            rl_2.setSelected(true);
            initType(2);
        }
    }


    /**
     * Starts this screen with the level and name stored under the keys "VipLevel" and "RealName".
     */
    public static void forward(Context context, int vipLevel, String realName) {
        Intent intent = new Intent(new Intent(context, PhotoFrameActivity.class));
        intent.putExtra("VipLevel", vipLevel);
        intent.putExtra("RealName", realName);
        context.startActivity(intent);
    }

    public static void savePhoto(Context context, Bitmap bmp) {
        // Files go into a "zy_video" subfolder of the app's camera path, which mkdirs() creates
        // with any missing parents.
        File f = new File(CommonAppConfig.CAMERA_IMAGE_PATH, "zy_video");
        if (!f.exists()) {
            f.mkdirs();
        }
        // The millisecond timestamp gives each save its own name, for example 1700000000000.jpg.
        String imgfileName = System.currentTimeMillis() + ".jpg";
        File file = new File(f, imgfileName);
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(file);
            // JPEG at quality 100 (the top of the 0–100 range) keeps the most detail, at the cost
            // of size.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);//0-100 里面写质量
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The media broadcast and the toast follow the try/catch, so they run whether or not the
        // write threw.
        mFile = file;
        updatePhotoMedia(file, context);
        ToastUtil.show("生成成功！请前往相册查看");
    }

    /**
     * 更新图库
     */
    private static void updatePhotoMedia(File file, Context context) {
        Intent intent = new Intent();
        // The scan-file broadcast asks the media scanner to index this file so it shows in the
        // gallery.
        intent.setAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        context.sendBroadcast(intent);
    }

    /**
     * Draws the view at its current size into a new ARGB_8888 bitmap. Bitmap.createBitmap throws
     * if the width or height is 0, so the view must already be laid out.
     */
    private Bitmap loadBitmapFromView(View view) {

        int w = view.getWidth();

        int h = view.getHeight();


        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(bmp);

        view.layout(0, 0, w, h);

        view.draw(c);

        return bmp;

    }

    /**
     * Only the big overlay img_frame changes with the level: 1 shows frame_head_1 and 2 shows
     * frame_head_2. The two thumbnails are always reset to their own frames, and any other value
     * leaves all three images as they were.
     */
    private void initType(int vipLevel) {
        switch (vipLevel) {
            case 1:
                img_1.setImageResource(R.mipmap.frame_head_1);
                img_frame.setImageResource(R.mipmap.frame_head_1);
                img_2.setImageResource(R.mipmap.frame_head_2);
                break;
            case 2:
                img_1.setImageResource(R.mipmap.frame_head_1);
                img_frame.setImageResource(R.mipmap.frame_head_2);
                img_2.setImageResource(R.mipmap.frame_head_2);
                break;
        }

    }
}
