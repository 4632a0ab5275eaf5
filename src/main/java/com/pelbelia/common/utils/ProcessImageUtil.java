package com.pelbelia.common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;

import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.interfaces.ActivityResultCallback;
import com.pelbelia.common.interfaces.ImageResultCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍照、相册选图、裁剪
 */
public class ProcessImageUtil extends ProcessResultUtil {

    private Context mContext;
    private ImageResultCallback mResultCallback;
    private File mCameraResult;//拍照得到的图片
    private File mCorpResult;//裁剪后的图片
    /**
     * Set by each getImageBy call and read when its result arrives. A second request before then
     * overwrites it and mCameraResult.
     */
    private boolean mNeedCrop;

    /**
     * The camera writes to mCameraResult through EXTRA_OUTPUT, so the returned intent is not used
     * and may be null.
     */
    private ActivityResultCallback mCameraCallback = new ActivityResultCallback() {
        @Override
        public void onSuccess(Intent intent) {
            if (mNeedCrop) {
                // The camera file is passed along so that crop can return it without copying when
                // no crop app exists.
                crop(getUri(mCameraResult), mCameraResult);
            } else if (mResultCallback != null) {
                mResultCallback.onSuccess(mCameraResult);
            }
        }

        @Override
        public void onFailure() {
            if (mResultCallback != null) {
                mResultCallback.onFailure();
            }
        }
    };

    private ActivityResultCallback mAlumbCallback = new ActivityResultCallback() {
        @Override
        public void onSuccess(Intent intent) {
            // A missing intent or data uri counts as failure.
            Uri uri = intent != null ? intent.getData() : null;
            if (uri == null) {
                onFailure();
                return;
            }
            if (mNeedCrop) {
                // There is no source file here, so without a crop app, crop copies the uri
                // instead.
                crop(uri, null);
            } else {
                // Callers always receive a File, so the picked content is copied into a new file
                // under CAMERA_IMAGE_PATH.
                File file = copyToFile(uri);
                if (mResultCallback != null) {
                    if (file != null) {
                        mResultCallback.onSuccess(file);
                    } else {
                        mResultCallback.onFailure();
                    }
                }
            }
        }

        @Override
        public void onFailure() {
            if (mResultCallback != null) {
                mResultCallback.onFailure();
            }
        }
    };

    private ActivityResultCallback mCropCallback = new ActivityResultCallback() {
        @Override
        public void onSuccess(Intent intent) {
            if (mResultCallback != null) {
                // mCorpResult is the file named as EXTRA_OUTPUT in the crop intent. The returned
                // intent is ignored.
                mResultCallback.onSuccess(mCorpResult);
            }
        }

        @Override
        public void onFailure() {
            if (mResultCallback != null) {
                mResultCallback.onFailure();
            }
        }
    };

    public ProcessImageUtil(FragmentActivity activity) {
        super(activity);
        mContext = activity;
    }

    public void setImageResultCallback(ImageResultCallback resultCallback) {
        mResultCallback = resultCallback;
    }

    /**
     * 拍照获取图片并裁剪
     */
    public void getImageByCamera() {
        getImageByCamera(true);
    }

    public void getImageByCamera(boolean needCrop) {
        mNeedCrop = needCrop;
        // beforeCamera runs before the output file is created and before the camera starts.
        if (mResultCallback != null) {
            mResultCallback.beforeCamera();
        }
        mCameraResult = getNewFile();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera app writes the full image to this file instead of returning
        // a thumbnail in the intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getUri(mCameraResult));
        // Without these grants the camera app cannot write to a FileProvider uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, mCameraCallback);
    }

    /**
     * 相册获取图片并裁剪
     */
    public void getImageByAlumb() {
        getImageByAlumb(true);
    }

    public void getImageByAlumb(boolean needCrop) {
        mNeedCrop = needCrop;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, mAlumbCallback);
    }

    private File getNewFile() {
        File dir = new File(CommonAppConfig.CAMERA_IMAGE_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The name is a timestamp plus a random number, so each call gets a fresh file and earlier
        // results stay.
        return new File(dir, StringUtil.getRandomName() + ".png");
    }

    private Uri getUri(File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }

    /**
     * 相册选中的图片复制到本地文件
     */
    private File copyToFile(Uri uri) {
        // Returns null if the stream cannot be opened or the copy fails. The created file may then
        // remain on disk empty or partly written.
        File file = getNewFile();
        try {
            InputStream in = mContext.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.close();
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return file;
    }

    /**
     * 裁剪成正方形，没有裁剪程序时直接返回原图
     */
    private void crop(Uri inputUri, File sourceFile) {
        // Each crop writes to a new file.
        mCorpResult = getNewFile();
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(inputUri, "image/*");
        intent.putExtra("crop", "true");
        // 1:1 aspect ratio, scaled to 400 by 400 output.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 400);
        intent.putExtra("outputY", 400);
        // The crop app writes the result to EXTRA_OUTPUT instead of putting a bitmap in the result
        // intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getUri(mCorpResult));
        intent.putExtra("outputFormat", "PNG");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // No app handles the crop action, so the uncropped image is delivered instead: the camera
        // file, or a copy of the picked uri.
        if (intent.resolveActivity(mContext.getPackageManager()) == null) {
            File file = sourceFile != null ? sourceFile : copyToFile(inputUri);
            if (mResultCallback != null) {
                if (file != null) {
                    mResultCallback.onSuccess(file);
                } else {
                    mResultCallback.onFailure();
                }
            }
            return;
        }
        startActivityForResult(intent, mCropCallback);
    }

    @Override
    public void release() {
        super.release();
        // Every callback checks for null, so results that arrive after release are dropped.
        mResultCallback = null;
    }
}
