/*
 * Activity that collects a service-provider application: a business-license image, a logo image, a
 * business-scope label, contact details, a region and a bank account. On start it fetches any
 * earlier application and uses it to fill the form, and it may show that application's review
 * state. Each picked image is compressed with Luban into a cache folder and then uploaded. The
 * reply to a license upload also supplies the license name, owner, address and credit code. The
 * isUpping flags block a second pick of the same image while its upload is still pending. Submit
 * checks every required value in a fixed order and then posts the whole form at once.
 */
package com.pelbelia.main.activity.union;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;

import com.donkingliang.imageselector.utils.ImageSelector;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.http.HttpCallback2;
import com.pelbelia.common.interfaces.CommonCallback;
import com.pelbelia.common.utils.CityUtil;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.FileUtil;
import com.pelbelia.common.utils.PathUtil;
import com.pelbelia.common.utils.StringUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.union.bean.IndustryServiceInfoBean;
import com.pelbelia.main.activity.union.bean.MerchantJoinPerBean;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.video.utils.ProgressDiglogUtils;

import java.io.File;
import java.util.ArrayList;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 入驻服务商
 */
public class IndustryJoinActivity extends AbsActivity implements View.OnClickListener {
    /**
     * Request codes for the image selector: REQUEST_CODE_1 is the license picture and
     * REQUEST_CODE_2 the logo. onActivityResult and the compression callbacks switch on them to
     * choose which views and fields to update.
     */
    private static final int REQUEST_CODE_1 = 17;
    private static final int REQUEST_CODE_2 = 18;
    private static final int LABEL_REQUEST_CODE = 20;
    /**
     * Matched in onRequestPermissionsResult, which decides there whether ImageSelector gets
     * preloaded.
     */
    private static final int PERMISSION_WRITE_EXTERNAL_REQUEST_CODE = 21;
    private RoundedImageView img_license;
    private RoundedImageView img_logo;
    /**
     * Views ending in 1 belong to the license image and those ending in 2 to the logo; each error
     * text and progress bar pair is toggled together.
     */
    private TextView tv_error_1;
    private TextView tv_error_2;
    private TextView tv_license;
    private TextView tv_label;
    private TextView tv_region;
    private EditText et_name;
    private EditText et_phone;
    private EditText et_address;
    private EditText et_cardName;
    private EditText et_bankNum;
    private EditText et_bankName;
    private ScrollView sv_root;
    private ProgressBar process_img_1;
    private ProgressBar process_img_2;


    /**
     * Target folder for compressed images, created in main before any compression can write to it.
     */
    private String dataDirPath;
    /**
     * Blocking progress dialog used while the application is being submitted.
     */
    private ProgressDiglogUtils progressDiglogUtils;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_industry_join;
    }

    @Override
    protected void main() {
        setWindowStatusBar(this, R.color.white);
        progressDiglogUtils = new ProgressDiglogUtils(mContext);
        // The "/upload" subfolder of the app cache dir; mkdirs makes sure it exists, since Luban
        // writes its output files here.
        dataDirPath = PathUtil.getApplCacheDir(mContext).concat("/upload");
        FileUtil.mkdirs(dataDirPath);
        // Preloads the selector only when storage permission is already granted; otherwise it
        // asks, and onRequestPermissionsResult preloads once the user allows it.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            ImageSelector.preload(this);
        }else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_WRITE_EXTERNAL_REQUEST_CODE);
        }
        // Views must be bound before initData, because its network callback writes into them.
        initView();
        initData();
    }

    private void initView() {
        sv_root = findViewById(R.id.sv_root);
        tv_region = findViewById(R.id.tv_region);
        img_license = findViewById(R.id.img_license);
        img_logo = findViewById(R.id.img_logo);
        process_img_1 = findViewById(R.id.process_img_1);
        process_img_2 = findViewById(R.id.process_img_2);
        tv_error_1 = findViewById(R.id.tv_error_1);
        tv_error_2 = findViewById(R.id.tv_error_2);
        tv_license = findViewById(R.id.tv_license);
        tv_label = findViewById(R.id.tv_label);
        et_name = findViewById(R.id.et_name);
        et_phone = findViewById(R.id.et_phone);
        et_address = findViewById(R.id.et_address);
        et_cardName = findViewById(R.id.et_cardName);
        et_bankNum = findViewById(R.id.et_bankNum);
        et_bankName = findViewById(R.id.et_bankName);
    }

    @Override
    public void onClick(View v) {
        hideKeyBoard();
        // Returns early when canClick reports false, so a fast double tap does not open a picker
        // or submit twice.
        if (!canClick()) return;
        int id = v.getId();
        if (id == R.id.btn_back) {
            onBackPressed();
        } else if (id == R.id.rl_region) {
            editZone();
        } else if (id == R.id.img_license) {
            // While the license upload is pending, a new pick is refused so that two replies
            // cannot overwrite the same license fields.
            if (isUpping1) {
                ToastUtil.show("营业执照上传中，请稍后");
                return;
            }
            startPhoto(REQUEST_CODE_1);
        } else if (id == R.id.img_logo) {
            if (isUpping2) {
                ToastUtil.show("公司LOGO上传中，请稍后");
                return;
            }
            startPhoto(REQUEST_CODE_2);
        } else if (id == R.id.rl_industry) {
            // The label screen returns its choice as the "Label" string extra, which
            // onActivityResult reads under LABEL_REQUEST_CODE.
            Intent intent = new Intent(mContext, IndustryLabelActivity.class);
            startActivityForResult(intent, LABEL_REQUEST_CODE);
        } else if (id == R.id.tv_submit) {
            submit();
        }
    }


    /**
     * Uses the cached province list when it has entries. Otherwise it loads the list from assets
     * behind a loading dialog; a null result just closes the dialog and shows no picker.
     */
    private void editZone() {
        ArrayList<Province> list = CityUtil.getInstance().getCityList();
        if (list == null || list.size() == 0) {
            final Dialog loading = DialogUitl.loadingDialog(mContext);
            loading.show();
            CityUtil.getInstance().getCityListFromAssets(new CommonCallback<ArrayList<Province>>() {
                @Override
                public void callback(ArrayList<Province> provinceList) {
                    loading.dismiss();
                    if (provinceList != null) {
                        showChooseCityDialog(provinceList);
                    }
                }
            });
        } else {
            showChooseCityDialog(list);
        }
    }
    /**
     * The name strings preselect the picker and fill tv_region, while the id strings are what
     * submit checks and sends.
     */
    private String mProvince; //省
    private String mCity;//城市
    private String mDistrict;//县
    private String provinceId; //省
    private String cityId;//城市
    private String districtId;//县
    /**
     * The picker opens on the current names; a pick replaces all three ids and all three names
     * together.
     */
    private void showChooseCityDialog(ArrayList<Province> list) {
        DialogUitl.showCityChooseDialog(this, list, mProvince, mCity, mDistrict, new AddressPicker.OnAddressPickListener() {
            @Override
            public void onAddressPicked(Province province, City city, County county) {
                provinceId=province.getAreaId();
                cityId=city.getAreaId();
                districtId=county.getAreaId();
                mProvince=province.getAreaName();
                mCity=city.getAreaName();
                mDistrict=county.getAreaName();
                tv_region.setText(mProvince+" "+mCity+" "+mDistrict);
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the storage request is handled here; a denial only shows a toast, and the selector
        // is then not preloaded.
        switch (requestCode) {
            case PERMISSION_WRITE_EXTERNAL_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ImageSelector.preload(this);
                } else {
                    ToastUtil.show("您拒绝了APP的权限申请，部分功能无法使用");
                }
                break;
            default:
                break;
        }
    }

    private void startPhoto(int requestCode) {
        // Only the logo pick turns on cropping; the license image is used uncropped.
        if (requestCode == REQUEST_CODE_2) {
            ImageSelector.builder()
                    .useCamera(true) // 设置是否使用拍照
                    .setSingle(true)  //设置是否单选
                    .canPreview(true) //是否可以预览图片，默认为true
                    .setCrop(true)
                    .start(this, requestCode); // 打开相册
        } else {
            ImageSelector.builder()
                    .useCamera(true) // 设置是否使用拍照
                    .setSingle(true)  //设置是否单选
                    .canPreview(true) //是否可以预览图片，默认为true
                    .start(this, requestCode); // 打开相册
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The label is taken only on RESULT_OK. Every other result that carries data is treated as
        // an image selection, keyed by requestCode.
        if (requestCode == LABEL_REQUEST_CODE && resultCode == RESULT_OK) {
            mLabels = data.getStringExtra("Label");
            tv_label.setText(mLabels);
        } else {
            if (data != null) {
                // Selection is single, so the list normally holds one path, and Luban emits one
                // onSuccess or onError per file.
                ArrayList<String> list = data.getStringArrayListExtra(ImageSelector.SELECT_RESULT);
                // ignoreBy(1024) leaves files under 1024 KB uncompressed. Each output gets a
                // random .jpg name in dataDirPath, so a new pick does not reuse an earlier file
                // name.
                Luban.with(mContext)
                        .load(list)
                        .ignoreBy(1024)
                        .setTargetDir(dataDirPath)
                        .setRenameListener(filePath -> StringUtil.getRandomName() + ".jpg")
                        .setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {
                                // Shows the progress bar and hides any earlier error for the image
                                // being processed.
                                switch (requestCode) {
                                    case REQUEST_CODE_1:
                                        process_img_1.setVisibility(View.VISIBLE);
                                        tv_error_1.setVisibility(View.GONE);
                                        break;
                                    case REQUEST_CODE_2:
                                        process_img_2.setVisibility(View.VISIBLE);
                                        tv_error_2.setVisibility(View.GONE);
                                        break;
                                }
                            }

                            @Override
                            public void onSuccess(File file) {
                                // The compressed file is shown locally at once, then uploaded;
                                // upImg takes 1 for the license and 2 for the logo.
                                switch (requestCode) {
                                    case REQUEST_CODE_1:
                                        ImgLoader.display(mContext, file, img_license);
                                        upImg(1,file);
                                        break;
                                    case REQUEST_CODE_2:
                                        ImgLoader.display(mContext, file, img_logo);
                                        upImg(2,file);
                                        break;
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A failed compression puts back the placeholder and shows the
                                // error text; no upload is attempted and the stored URL keeps its
                                // previous value.
                                switch (requestCode) {
                                    case REQUEST_CODE_1:
                                        img_license.setImageResource(R.drawable.bg_radius_3_99);
                                        tv_error_1.setVisibility(View.VISIBLE);
                                        process_img_1.setVisibility(View.GONE);
                                        break;
                                    case REQUEST_CODE_2:
                                        img_logo.setImageResource(R.drawable.bg_radius_3_99);
                                        tv_error_2.setVisibility(View.VISIBLE);
                                        process_img_2.setVisibility(View.GONE);
                                        break;
                                }
                            }
                        }).launch();
            }
        }
    }

    /**
     * Each flag is set when an upload starts in upImg and cleared in every reply branch; onClick
     * reads it to block a repeat pick.
     */
    private boolean isUpping1=false;
    private boolean isUpping2=false;
    /**
     * These license values come either from the upload reply or from initData. They are reset to
     * "" when a license upload fails, so submit's empty check then asks for the license again.
     */
    private String mLicenseImg;//经营执照
    private String mLicenseName;//经营执照名字
    private String mLicenseUserName;//负责人姓名
    private String mLicenseAddress;//地址
    private String mLicenseCode;//统一信用代码
    private String mLogoImg;//公司logo
    private String mLabels;//经营范围
    /**
     * Marks the matching upload as pending, posts the file, and on reply updates the progress and
     * error views and the stored values for that image only.
     */
    private void upImg(int type, File file) {
        // license uploads are sent as type 1, all others as 0
        int uploadType = 0;
        if (type==1){
            isUpping1=true;
            uploadType=type;
        }else if (type==2){
            isUpping2=true;
        }
        MainHttpUtil.upImgIndustry(uploadType,file, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] obj) {
                if (code == 0) {
                    // The first element of the reply is parsed; for the logo, only its url is
                    // used.
                    MerchantJoinPerBean bean = new Gson().fromJson(obj[0], MerchantJoinPerBean.class);
                    if (type==1) {
                        process_img_1.setVisibility(View.GONE);
                        tv_error_1.setVisibility(View.GONE);
                        isUpping1=false;
                        // The recognized license name fills both the license label and the
                        // account-name box, and the owner fills the contact box; the user can
                        // still edit both boxes before submitting.
                        mLicenseName=bean.name;
                        mLicenseImg=bean.url;
                        mLicenseAddress=bean.address;
                        mLicenseUserName=bean.owner;
                        mLicenseCode=bean.credit;
                        tv_license.setText(mLicenseName);
                        et_name.setText(mLicenseUserName);
                        et_cardName.setText(mLicenseName);
                    }else if (type==2){
                        process_img_2.setVisibility(View.GONE);
                        tv_error_2.setVisibility(View.GONE);
                        isUpping2=false;
                        mLogoImg=bean.url;
                    }
                } else {
                    // A rejected license clears all five license values, so data from an earlier
                    // successful upload is not sent with the new, failed one.
                    if (type==1) {
                        isUpping1=false;
                        img_license.setImageResource(R.drawable.bg_radius_3_99);
                        tv_error_1.setVisibility(View.VISIBLE);
                        process_img_1.setVisibility(View.GONE);
                        mLicenseName="";
                        mLicenseImg="";
                        mLicenseAddress="";
                        mLicenseUserName="";
                        mLicenseCode="";
                    }else if (type==2) {
                        isUpping2=false;
                        img_logo.setImageResource(R.drawable.bg_radius_3_99);
                        tv_error_2.setVisibility(View.VISIBLE);
                        process_img_2.setVisibility(View.GONE);
                        mLogoImg="";
                    }
                    // The server's message is shown in a dialog whose button only closes it.
                    DialogUitl.showSimpleDialog(mContext, msg, null, "确定", true, true, (dialog, data) -> {
                        dialog.dismiss();
                    });
                }
            }

            @Override
            public void onError() {
                super.onError();
                // The submit dialog is closed here too, in case it happens to be showing when the
                // upload fails.
                if (progressDiglogUtils.isShowing()) {
                    progressDiglogUtils.dismiss();
                }
                if (type==1) {
                    isUpping1=false;
                    img_license.setImageResource(R.drawable.bg_radius_3_99);
                    tv_error_1.setVisibility(View.VISIBLE);
                    process_img_1.setVisibility(View.GONE);
                    mLicenseName="";
                    mLicenseImg="";
                    mLicenseAddress="";
                    mLicenseUserName="";
                    mLicenseCode="";
                }else if (type==2) {
                    isUpping2=false;
                    img_logo.setImageResource(R.drawable.bg_radius_3_99);
                    tv_error_2.setVisibility(View.VISIBLE);
                    process_img_2.setVisibility(View.GONE);
                    mLogoImg="";
                }
                ToastUtil.show("网络链接失败！请稍后再试");
            }
        });
    }



    /**
     * Null on a first application; initData fills it from an existing record, so the same submit
     * call then updates that record.
     */
    private String mId; //如果认证过，需要传参修改，如果是第一次认证，此参数不参与提交
    /**
     * Checks run in the order the toasts appear, and the first failure shows its message and
     * stops. Only the account name and bank name are trimmed before the check; the other boxes are
     * checked as typed.
     */
    private void submit() {
        if (TextUtils.isEmpty(mLicenseImg)){
            ToastUtil.show("请上传营业执照！");
            return;
        }
        if (TextUtils.isEmpty(mLogoImg)){
            ToastUtil.show("请上传公司LOGO！");
            return;
        }
        if (TextUtils.isEmpty(mLabels)){
            ToastUtil.show("请选择经营范围！");
            return;
        }
        if (TextUtils.isEmpty(et_name.getText().toString())){
            ToastUtil.show("请输入联系人姓名！");
            return;
        }
        if (TextUtils.isEmpty(et_phone.getText().toString())){
            ToastUtil.show("请输入联系方式！");
            return;
        }
        // All three region ids are required; they are set only by the region picker or by the
        // prefill in initData.
        if (TextUtils.isEmpty(provinceId)||TextUtils.isEmpty(cityId)||TextUtils.isEmpty(districtId)){
            ToastUtil.show("请选择联系地址");
            return;
        }
        if (TextUtils.isEmpty(et_address.getText().toString())){
            ToastUtil.show("请输入详细地址");
            return;
        }
        if (TextUtils.isEmpty(et_cardName.getText().toString().trim())){
            ToastUtil.show("请输入对公账户户名！");
            return;
        }
        if (TextUtils.isEmpty(et_bankNum.getText().toString())){
            ToastUtil.show("请输入对公账户账号！");
            return;
        }
        if (TextUtils.isEmpty(et_bankName.getText().toString().trim())){
            ToastUtil.show("请输入对公账户开户银行！");
            return;
        }

        // The loading dialog is shown with false and is closed in both callbacks, whether the
        // reply succeeds, fails or never arrives.
        progressDiglogUtils.showLoadDialog("请稍后...", false);
        // Argument order must match the parameters of submitServiceProviderData; the account name
        // is sent trimmed, the other box values as typed.
        MainHttpUtil.submitServiceProviderData(mId,mLicenseImg,mLogoImg,mLicenseName,mLabels,et_name.getText().toString(),et_phone.getText().toString(), provinceId, cityId, districtId, et_address.getText().toString(),mLicenseUserName,mLicenseCode,mLicenseAddress,et_bankName.getText().toString(),et_bankNum.getText().toString(),et_cardName.getText().toString().trim(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                progressDiglogUtils.dismiss();
                if (code == 0) {
                    // Confirming this dialog closes the activity, since the application is now
                    // waiting for review.
                    DialogUitl.showSimpleDialog(mContext,"入驻信息已提交，等待审核！",null,"知道了",false,true,new DialogUitl.SimpleCallback() {
                        @Override
                        public void onConfirmClick(Dialog dialog, String content) {
                            finish();
                        }
                    });
                } else {
                    ToastUtil.show(msg);
                }
            }

            @Override
            public void onError() {
                super.onError();
                progressDiglogUtils.dismiss();
                ToastUtil.show(R.string.load_failure);
            }
        });
    }

    /**
     * Fetches this user's earlier application. Code 0 fills the form, 1001 shows it unfilled, and
     * any other code shows the message and closes the screen.
     */
    private void initData() {
        MainHttpUtil.getIndustryServiceInfo(new HttpCallback2() {
            @Override
            public void onSuccess(int code, String msg, String obj) {
                if (code == 0) {
                    sv_root.setVisibility(View.VISIBLE);
                    IndustryServiceInfoBean bean =new Gson().fromJson(obj,IndustryServiceInfoBean.class);
                    // State 0 shows a dialog that closes the screen on confirm. State 2 shows the
                    // rejection reason and lets the user edit. Any other state shows no dialog.
                    // Every code-0 reply still goes on to fill the fields below.
                    switch (bean.state) {
                        case 0: //待审核
                            DialogUitl.showSimpleDialog(mContext,"入驻信息审核中，请耐心等待。",null,"知道了",false,true,new DialogUitl.SimpleCallback() {
                                @Override
                                public void onConfirmClick(Dialog dialog, String content) {
                                    finish();
                                }
                            });
                            break;
                        case 2: //审核失败
                            // With a reason such as "blurry", the content becomes the failure text
                            // followed by "原因：blurry"; an empty reason leaves only the failure
                            // text.
                            String content="入驻信息审核审核失败！";
                            if (!TextUtils.isEmpty(bean.reason)){
                                content+= "原因：".concat(bean.reason);
                            }
                            DialogUitl.showSimpleDialog(mContext,content,
                                    null,"重新编辑",true,true, new DialogUitl.SimpleCallback() {
                                        @Override
                                        public void onConfirmClick(Dialog dialog, String content) {
                                            dialog.dismiss();
                                        }
                                    });
                            break;
                    }
                    // Keeping the server id makes the next submit revise this record instead of
                    // creating a new one.
                    mId=bean.id;
                    mLicenseImg=bean.business_url;
                    ImgLoader.display(mContext,mLicenseImg,img_license);
                    mLogoImg=bean.logo_url;
                    ImgLoader.display(mContext,mLogoImg,img_logo);
                    mLicenseName=bean.corporate_name;
                    tv_license.setText(mLicenseName);
                    mLabels=bean.scope_business;
                    tv_label.setText(mLabels);
                    et_name.setText(bean.contacts_name);
                    et_phone.setText(bean.mobile);
                    // Region ids and names are restored together, so submit's region check passes
                    // and the picker opens on the saved area.
                    provinceId=bean.province;
                    cityId=bean.city;
                    districtId=bean.area;
                    et_address.setText(bean.address);
                    mLicenseUserName=bean.owner;
                    mLicenseCode=bean.credit;
                    mLicenseAddress=bean.business_address;
                    et_cardName.setText(bean.payee_user);
                    et_bankName.setText(bean.payee_bank);
                    et_bankNum.setText(bean.payee_account);
                    mProvince=bean.province_name;
                    mCity=bean.city_name;
                    mDistrict=bean.area_name;
                    tv_region.setText(bean.province_name+" "+bean.city_name+" "+bean.area_name);
                } else if (code==1001){
                    // The form is shown without filling anything, and mId stays null.
                    sv_root.setVisibility(View.VISIBLE);
                }else {
                    ToastUtil.show(msg);
                    finish();
                }
            }

            @Override
            public boolean showLoadingDialog() {
                return true;
            }

            @Override
            public Dialog createLoadingDialog() {
                return DialogUitl.loadingDialog(mContext, "请稍后...");
            }
        });
    }
}
