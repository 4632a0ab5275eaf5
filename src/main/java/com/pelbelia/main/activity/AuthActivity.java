/*
 * Runs the identity verification screen: it loads any existing verification record, lets the user
 * pick three identity photos by camera or album, uploads each one, and submits the collected
 * fields for review. main() wires the views and the image callback, then get() fetches the record
 * and sets status, which decides whether taps do anything. Tapping a photo area stores its slot
 * number in auth, asks for permissions and then shows the picker. The picked file goes to upImg,
 * whose response stores that slot's URL and sets its uploaded flag. submit() then sends all stored
 * values once every flag is set.
 */
package com.pelbelia.main.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.ImageResultCallback;
import com.pelbelia.common.pay.ali.Base64;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.ProcessImageUtil;
import com.pelbelia.common.utils.ProcessResultUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.video.utils.ProgressDiglogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

//实名认证
public class AuthActivity extends AbsActivity implements View.OnClickListener {
    private TextView tv_card_id;
    private TextView tv_name;
    private RelativeLayout rl_1;
    private RelativeLayout rl_2;
    private RelativeLayout rl_3;
    private ImageView imgv_1;
    private ImageView imgv_2;
    private ImageView imgv_3;
    private ProcessImageUtil mImageUtil;
    private EditText et_phone;
    private TextView tv_submit;
    private ProgressDiglogUtils progressDiglogUtils;
    /**
     * Photo slot the current pick targets (1, 2 or 3), set in onClick; the image callback and
     * upImg's response both read it again to route the preview and the returned URL.
     */
    private int auth = 0;
    /**
     * All three flags must be true before submit runs; get() sets all three when it loads a failed
     * record, so a resubmit can reuse the stored URLs.
     */
    private boolean frontUploaded = false;
    private boolean backUploaded = false;
    private boolean handsetUploaded = false;
    /**
     * Server URLs of the three photos, filled either by get() or by each upload response, and sent
     * as-is by submit.
     */
    private String img1;
    private String img2;
    private String img3;
    private String uPhone;
    private String uName;
    /**
     * Birth, sex, nationality and address are filled only by the front-side upload response, so
     * they stay null after get() alone.
     */
    private String uBirth;
    private String uCardNum;
    private String urequestId;
    private String uNationality;
    private String uAddress;
    private String uSex;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_auth;
    }
    /**
     * Besides the listed values, -1 means no record exists yet and 4 means a submit just
     * succeeded; onClick acts only for 2 and -1, so the default 0 ignores taps until get() changes
     * it.
     */
    private int status;//状态：0，审核中，1，成功 2，失败
    protected ProcessResultUtil mProcessResultUtil;
    /**
     * Built once on first use and reused; handed to requestPermissions as the action that opens
     * the picker dialog.
     */
    private Runnable mStartRunnable;
    private boolean promission=false;
    /**
     * get() sets this to 1 whenever it starts parsing a record; submit sends it as a string.
     */
    private int isType=0;//0是手动填写内容，1是认证一获取内容
    @Override
    protected void main() {
        progressDiglogUtils = new ProgressDiglogUtils(this);
        mProcessResultUtil=new ProcessResultUtil(this);
        rl_1 = findViewById(R.id.rl_1);
        rl_2 = findViewById(R.id.rl_2);
        rl_3 = findViewById(R.id.rl_3);
        imgv_1 = findViewById(R.id.imgv_1);
        imgv_2 = findViewById(R.id.imgv_2);
        imgv_3 = findViewById(R.id.imgv_3);
        et_phone = findViewById(R.id.et_phone);
        tv_card_id = findViewById(R.id.tv_card_id);
        tv_name = findViewById(R.id.tv_name);
        tv_submit = findViewById(R.id.tv_submit);
        rl_1.setOnClickListener(this);
        rl_2.setOnClickListener(this);
        rl_3.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        mImageUtil=new ProcessImageUtil(this);
        mImageUtil.setImageResultCallback(new ImageResultCallback() {
            @Override
            public void onSuccess(File file) {
                // After a failed review, picking a new photo replaces the failure text on the
                // button.
                if(status==2){
                    tv_submit.setTextColor(getResources().getColor(R.color.white));
                    tv_submit.setText("重新认证");
                }
                if(file!=null){
                    // The upload starts before the local preview is shown; both use the slot held
                    // in auth at this moment.
                    upImg(file);
                    if(auth==1)ImgLoader.display(mContext,file,imgv_1);
                    else if(auth==2)ImgLoader.display(mContext,file,imgv_2);
                    else if(auth==3)ImgLoader.display(mContext,file,imgv_3);
                }
            }

            @Override
            public void onFailure() {

            }

            @Override
            public void beforeCamera() {
            }
        });
        get();
    }
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onClick(View view) {
        // Taps are ignored unless the record failed review or does not exist yet.
        if(status!=2&&status!=-1){
            return ;
        }
        if(view==rl_1){
            auth=1;
            checkPromession();
        }
        else if(view==rl_2){
            auth=2;
            checkPromession();
        }
        else if(view==rl_3){
            auth=3;
            checkPromession();
        }
        else if(view==tv_submit){
            // Submit does nothing, without a message, until all three slots are uploaded; the
            // account text must then be at least 5 characters after trimming.
            if(!frontUploaded||!backUploaded||!handsetUploaded) return;
            if(et_phone.getText().toString().trim().length()<5){
                ToastUtil.show("请输入支付宝账号");
                return ;
            }
            submit();
        }
    }
    private void showDialog(){
        DialogUitl.showStringArrayDialog(mContext,new Integer[]{R.string.camera, R.string.alumb}, new DialogUitl.StringArrayDialogCallback() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.M)
            public void onItemClick(String text, int tag) {
                // The tag is the string resource id of the chosen row; any row other than camera
                // opens the album.
                if (tag == R.string.camera) {
                    mImageUtil.getImageByCamera(false);
                } else {
                    mImageUtil.getImageByAlumb(false);
                }
            }
        });
    }
    @Override
    protected void onDestroy() {
        // The image helper is released before the superclass teardown runs.
        if(mImageUtil!=null) mImageUtil.release();
        super.onDestroy();
    }
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void checkPromession(){
        if(mStartRunnable==null){
            mStartRunnable=new Runnable() {
                @Override
                public void run() {
                    showDialog();
                }
            };
        }
        // Requests storage, camera and phone-state permissions together, passing mStartRunnable as
        // the action that shows the picker.
        mProcessResultUtil.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE},mStartRunnable);
    }
    private void get(){
        progressDiglogUtils.showLoadDialog("加载中...",false);
        MainHttpUtil.getAuthData(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                progressDiglogUtils.dismiss();
                if(code==0){
                    try {
                        // getString and getInt throw JSONException on a missing key, which skips
                        // every later step; for example, a missing "type" leaves status unchanged,
                        // so taps stay ignored.
                        JSONObject obj=new JSONObject(info[0]);
                        isType=1;
                        uPhone=obj.getString("zfb_mobile");
                        uName=obj.getString("real_name");
                        uCardNum=obj.getString("cer_no");
                        img1=obj.getString("front_view");
                        img2=obj.getString("back_view");
                        img3=obj.getString("handset_view");
                        et_phone.setText(uPhone);
                        tv_name.setText(uName);
                        tv_card_id.setText(uCardNum);
                        // An image is shown only when its value is non-null, is not the literal
                        // text "null" and is longer than one character.
                        if(img1!=null&&!img1.equals("null")&&img1.length()>1){
                            ImgLoader.display(AuthActivity.this,img1,imgv_1);
                        }
                        if(img2!=null&&!img2.equals("null")&&img2.length()>1){
                            ImgLoader.display(AuthActivity.this,img2,imgv_2);
                        }
                        if(img3!=null&&!img3.equals("null")&&img3.length()>1){
                            ImgLoader.display(AuthActivity.this,img3,imgv_3);
                        }
                        status=obj.getInt("type");
                        // States 0 and 1 lock the account field. Any other type value changes no
                        // views, but status still holds it, so onClick ignores taps unless it is
                        // 2.
                        switch (status){
                            case 0://审核中
                                tv_submit.setTextColor(getResources().getColor(R.color.white));
                                tv_submit.setText("信息审核中...");
                                et_phone.setFocusable(false);
                                et_phone.setEnabled(false);
                                break;
                            case 1://审核通过
                                tv_submit.setTextColor(getResources().getColor(R.color.white));
                                tv_submit.setText("审核通过");
                                et_phone.setFocusable(false);
                                et_phone.setEnabled(false);
                                break;
                            case 2://审核失败
                                // Marks every slot as uploaded so the user can resubmit after
                                // changing only some photos; the server's reason is shown as a
                                // toast.
                                frontUploaded = true;
                                backUploaded = true;
                                handsetUploaded = true;
                                tv_submit.setTextColor(getResources().getColor(R.color.white));
                                tv_submit.setText("审核失败，请重新认证");
                                ToastUtil.show(obj.getString("reason"));
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (code == 1001) {//第一次进来没有信息
                    // A first visit gets status -1, which lets onClick accept taps.
                    status=-1;
                } else {
                    // Any other code leaves status at 0, so the screen ignores taps.
                    ToastUtil.show(msg);
                }
            }

            @Override
            public void onError() {
                super.onError();
                progressDiglogUtils.dismiss();
                // A failed fetch closes the screen.
                finish();
            }
        });
    }
    private void upImg(File file){
        progressDiglogUtils.showLoadDialog("上传中...",false);
        String base64=file2Base64(file);
        // The server receives the image as a JPEG data URI, whatever the file's real format.
        base64="data:image/jpeg;base64,"+base64;
        MainHttpUtil.uploadIdcard(base64, auth, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                progressDiglogUtils.dismiss();
                if (code == 0) {
                    try {
                        JSONObject obj = new JSONObject(info[0]);
                        // auth is read when the response arrives, not when the request was sent.
                        if(auth==1){
                            frontUploaded = true;
                            img1=obj.getString("url");
                            // The front-side response also returns the card holder's details,
                            // which overwrite any values loaded by get() and fill the name and
                            // card number views.
                            uName=obj.getString("name");
                            uCardNum=obj.getString("num");
                            uBirth=obj.getString("birth");
                            uSex=obj.getString("sex");
                            urequestId=obj.getString("request_id");
                            uNationality=obj.getString("nationality");
                            uAddress=obj.getString("address");
                            tv_card_id.setText(uCardNum);
                            tv_name.setText(uName);
                        }else if(auth==2){
                            backUploaded = true;
                            img2=obj.getString("url");
                        }else if(auth==3){
                            handsetUploaded = true;
                            img3=obj.getString("url");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.show(msg);
                }
            }

            @Override
            public void onError() {
                super.onError();
                // A network error only shows a toast; the slot's uploaded flag keeps its earlier
                // value.
                ToastUtil.show("网络链接失败！");
                progressDiglogUtils.dismiss();
            }
        });
    }
    /**
     * Reads the whole file into one buffer sized by available() and encodes it with the project's
     * Base64 helper; it returns null for a null file or when opening or reading fails.
     */
    public String file2Base64(File imgFile){
        String imgBase64 = null;
        if(imgFile == null){
            return null;
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(imgFile);
            byte[] buffer = new byte[fis.available()];
            fis.read(buffer);
            imgBase64 = Base64.encode(buffer);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally{
            // The stream is closed in finally so it is released on both the success and the
            // exception paths.
            if(fis != null){
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return imgBase64;
    }
    private void submit(){
        progressDiglogUtils.showLoadDialog("提交中...",false);
        // Sends the account text untrimmed, although the length check in onClick trims it.
        MainHttpUtil.submitAuthInfo(uName,uCardNum,img1,img2,img3,uBirth,uSex,uNationality,uAddress,et_phone.getText().toString(),String.valueOf(isType), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                progressDiglogUtils.dismiss();
                if (code == 0) {
                    // Status 4 makes onClick ignore every later tap, so the same data cannot be
                    // sent twice from this screen.
                    status=4;
                    et_phone.setEnabled(false);
                    tv_submit.setTextColor(getResources().getColor(R.color.white));
                    tv_submit.setText("信息已提交,等待审核");
                } else {
                    ToastUtil.show(msg);
                }
            }

            @Override
            public void onError() {
                super.onError();
                progressDiglogUtils.dismiss();
            }
        });
    }
    /**
     * Opens this screen with a plain intent that carries no extras.
     */
    public static void forward(Context context) {
        context.startActivity(new Intent(context, AuthActivity.class));
    }

}
