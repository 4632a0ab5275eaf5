/*
 * Runs a merchant application form in which the applicant applies as either a person or a company,
 * picks a business category and a region, and attaches identity, licence and shop images. When the
 * screen opens it registers for location events, creates an upload cache folder, and either
 * restores a saved draft or starts in personal mode. Each image slot opens a single-image
 * selector. The chosen file is compressed, previewed and sent to the server for recognition, and
 * the returned URL and name fill the form. On submit, the typed address is geocoded to coordinates
 * before initSubmit(false) posts the form. Pressing back instead stores the current values as a
 * draft through initSubmit(true).
 */
package com.pelbelia.main.activity.union;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.entity.Province;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.donkingliang.imageselector.utils.ImageSelector;
import com.google.gson.Gson;
import com.pelbelia.common.AppTypeConfig;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.activity.WebViewActivity;
import com.pelbelia.common.event.LocationEvent;
import com.pelbelia.common.event.LocationFailEvent;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.CommonCallback;
import com.pelbelia.common.utils.ArrayMap;
import com.pelbelia.common.utils.CityUtil;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.FileUtil;
import com.pelbelia.common.utils.PathUtil;
import com.pelbelia.common.utils.ProcessResultUtil;
import com.pelbelia.common.utils.StringUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.union.bean.MerchantJoinPerBean;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.utils.ALiMaoLocationUtil;
import com.pelbelia.video.event.OkHttpHelper;
import com.pelbelia.video.utils.ProgressDiglogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * The activity is its own click handler, routing taps by view id. It is also its own AMap geocode
 * listener, so the address lookup started in addressChangeLat reports back to onGeocodeSearched
 * here.
 */
public class MerchantJoinActivity extends AbsActivity implements View.OnClickListener, GeocodeSearch.OnGeocodeSearchListener {
    /**
     * Request codes 17 to 21 mark which image slot a selector result belongs to. onActivityResult
     * maps each one to a preview view and to upImg types 1 to 5 in the same order.
     */
    private static final int REQUEST_CODE_1 = 17;
    private static final int REQUEST_CODE_2 = 18;
    private static final int REQUEST_CODE_3 = 19;
    private static final int REQUEST_CODE_4 = 20;
    private static final int REQUEST_CODE_5 = 21;
    /**
     * Used only to match the storage permission answer in onRequestPermissionsResult.
     */
    private static final int PERMISSION_WRITE_EXTERNAL_REQUEST_CODE = 22;
    private TextView tv_type, tv_sp, tv_name, tv_1, tv_zone, tv_xy;
    private EditText et_shopName, et_phone, et_address;
    private ImageView img_person, img_enterprise, img_idCard_z, img_idCard_f, img_license, img_shop, img_sp, img_check;
    private LinearLayout ll_idCard, ll_license, ll_idCard_img;
    /**
     * Region names shown in tv_zone. They are set by the manual picker, by a location event or by
     * a restored draft, and they are saved to the draft but not posted.
     */
    private String mProvince, mCity, mDistrict;
    private String dataDirPath;
    /**
     * Selects which identity fields initSubmit sends: 0 sends the ID-card images and mCardName,
     * anything else sends the licence fields and mLicenseName.
     */
    private int joinType;
    private String mCardName;
    /**
     * Filled from upImg results: type 1 sets mIdCard_z and mCardName, type 2 sets mIdCard_f, and
     * type 3 sets mLicenseName and mLicenseId.
     */
    private String mIdCard_z, mIdCard_f, mLicenseName, mLicenseId;
    private String mLicenseImg;
    private ProgressDiglogUtils progressDiglogUtils;
    /**
     * Server URLs from upImg types 5 and 4. They stay null until an upload succeeds or a draft
     * restores them.
     */
    private String mShopImg, mSpImg;
    /**
     * Category picks from showChooseTypeDialog. Only mType2Id is posted, as business_category_id,
     * while the level 1 and level 2 names travel along as managementType1 and managementType2.
     */
    private String mType1Id, mType2Id, mType3Id;
    private String mType1Name, mType2Name, mType3Name;
    /**
     * districtId is posted as "area" and also scopes the geocode query. mLat and mLng are kept as
     * strings because they go straight into the request map.
     */
    private String districtId, provinceId, cityId, mLat, mLng;
    private ProcessResultUtil mProcessResultUtil;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_merchant_join;
    }

    @Override
    protected void main() {
        // Order matters here: EventBus must be registered before a location event can arrive, and
        // dataDirPath must exist before onActivityResult compresses images into it.
        setWindowStatusBar(this, R.color.white);
        progressDiglogUtils = new ProgressDiglogUtils(mContext);
        mProcessResultUtil = new ProcessResultUtil(this);
        EventBus.getDefault().register(this);
        dataDirPath = PathUtil.getApplCacheDir(mContext).concat("/upload");
        FileUtil.mkdirs(dataDirPath);

        // The image selector is preloaded right away if storage access is already granted.
        // Otherwise it is preloaded later, from onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            //调用相册SDK预览图片接口
            ImageSelector.preload(this);
        } else ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_WRITE_EXTERNAL_REQUEST_CODE);
        // initView must run first, because both branches below write to the views it looks up. An
        // empty stored draft means a fresh form in personal mode.
        initView();
        if (TextUtils.isEmpty(AppTypeConfig.getMerchantInfo()))
            initPersonOrEnterprise(0);
        else initData();
    }

    /**
     * Looks up every view that later methods read or write.
     */
    private void initView() {
        tv_type = findViewById(R.id.tv_type);
        tv_sp = findViewById(R.id.tv_sp);
        img_sp = findViewById(R.id.img_sp);
        img_person = findViewById(R.id.img_person);
        img_enterprise = findViewById(R.id.img_enterprise);
        ll_idCard = findViewById(R.id.ll_idCard);
        ll_license = findViewById(R.id.ll_license);
        ll_idCard_img = findViewById(R.id.ll_idCard_img);
        img_license = findViewById(R.id.img_license);
        tv_1 = findViewById(R.id.tv_1);
        img_idCard_z = findViewById(R.id.img_idCard_z);
        img_idCard_f = findViewById(R.id.img_idCard_f);
        img_shop = findViewById(R.id.img_shop);
        et_shopName = findViewById(R.id.et_shopName);
        et_phone = findViewById(R.id.et_phone);
        tv_zone = findViewById(R.id.tv_zone);
        et_address = findViewById(R.id.et_address);
        tv_name = findViewById(R.id.tv_name);
        tv_xy = findViewById(R.id.tv_xy);
        img_check = findViewById(R.id.img_check);
        // The agreement box starts checked, so submit passes the agreement check unless the user
        // unticks it.
        img_check.setSelected(true);
    }

    @Override
    public void onClick(View v) {
        if (!canClick())
            return;

        int id = v.getId();
        // Dispatches by view id. Image slots open the selector with their own request code, and
        // the two type rows switch between personal and company mode.
        if (id == R.id.rl_type) {
            getType();
        } else if (id == R.id.ll_person) {
            initPersonOrEnterprise(0);
        } else if (id == R.id.ll_enterprise) {
            initPersonOrEnterprise(1);
        } else if (id == R.id.img_idCard_z) {
            startPhoto(REQUEST_CODE_1);
        } else if (id == R.id.img_idCard_f) {
            startPhoto(REQUEST_CODE_2);
        } else if (id == R.id.img_license) {
            startPhoto(REQUEST_CODE_3);
        } else if (id == R.id.img_sp) {
            startPhoto(REQUEST_CODE_4);
        } else if (id == R.id.img_shop) {
            startPhoto(REQUEST_CODE_5);
        } else if (id == R.id.rl_zone) {
            //选择使用当前位置或手动选择地区
            DialogUitl.showSimpleDialog(mContext, "是否使用当前位置？", "取消", "使用", true, true, new DialogUitl.SimpleCallback2() {
                @Override
                public void onCancelClick() {
                    showZone();
                }

                @Override
                public void onConfirmClick(Dialog dialog, String content) {
                    getLocation(); //获取定位
                }
            });
        } else if (id == R.id.tv_submit) {
            // Submit only starts the geocoding step. The actual post happens in onGeocodeSearched,
            // and only after coordinates are found.
            if (!img_check.isSelected()) {
                ToastUtil.show("请同意商家入驻协议");
                return;
            }
            addressChangeLat(et_address.getText().toString());
        } else if (id == R.id.btn_back) {
            onBackPressed();
        } else if (id == R.id.tv_xy) {
            WebViewActivity.forward2(mContext, CommonAppConfig.HOST + "/index.php?g=Appapi&m=O2o&a=merchantEntryProtocol&isApp=1");
        } else if (id == R.id.img_check) {
            // The selected state is what submit checks. The icon and background swaps only mirror
            // that state on screen.
            if (img_check.isSelected()) {
                img_check.setSelected(false);
                img_check.setImageResource(R.drawable.ic_check_no);
                img_check.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            } else {
                img_check.setSelected(true);
                img_check.setImageResource(R.mipmap.ic_check_ff);
                img_check.setBackgroundColor(mContext.getResources().getColor(R.color.black));
            }
        }
    }

    //商户类型
    private void getType() {
        // Each info element is a JSON string parsed as a Province, so the three-level area picker
        // can be reused for business categories. A non-zero code only shows the server message.
        MainHttpUtil.getO2OType(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    ArrayList<Province> list = new ArrayList<>();
                    Gson gson = new Gson();
                    for (String data : info) {
                        list.add(gson.fromJson(data, Province.class));
                    }
                    showChooseTypeDialog(list);
                } else ToastUtil.show(msg);
            }
        });
    }

    private void showChooseTypeDialog(ArrayList<Province> list) {
        // Missing levels are reset to empty strings so values from an earlier pick don't linger.
        // For example, picking only a top level named "Food" gives mType2Id "" and shows "Food  "
        // with two trailing spaces.
        DialogUitl.showCityChooseDialog(MerchantJoinActivity.this, list, mType1Name, mType2Name, mType3Name, (province, city, county1) -> {
            mType1Id = province.getAreaId();
            mType1Name = province.getAreaName();
            if (city != null) {
                mType2Id = city.getAreaId();
                mType2Name = city.getAreaName();
            } else {
                mType2Id = "";
                mType2Name = "";
            }
            if (county1 != null) {
                mType3Id = county1.getAreaId();
                mType3Name = county1.getAreaName();
            } else {
                mType3Id = "";
                mType3Name = "";
            }
            tv_type.setText(mType1Name + " " + mType2Name + " " + mType3Name);
        });
    }

    /**
     * 初始化个人还是企业
     *
     * @param joinType 0个人，1企业
     */
    private void initPersonOrEnterprise(int joinType) {
        // Both markers are cleared first and then one is highlighted, so exactly one looks
        // selected. The shared name label shows the name stored for the chosen mode, which means
        // switching modes keeps both mCardName and mLicenseName.
        this.joinType = joinType;
        img_person.setImageResource(R.drawable.ic_check_no);
        img_person.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        img_enterprise.setImageResource(R.drawable.ic_check_no);
        img_enterprise.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        if (joinType == 0) { //个人
            img_person.setImageResource(R.mipmap.ic_check_ff);
            img_person.setBackgroundColor(mContext.getResources().getColor(R.color.color_ffd1));
            ll_idCard.setVisibility(View.VISIBLE);
            ll_idCard_img.setVisibility(View.VISIBLE);
            ll_license.setVisibility(View.GONE);
            img_license.setVisibility(View.GONE);
            tv_1.setText("经营者姓名");
            if (TextUtils.isEmpty(mCardName))
                tv_name.setText("");
            else tv_name.setText(mCardName);
        } else { //企业
            img_enterprise.setImageResource(R.mipmap.ic_check_ff);
            img_enterprise.setBackgroundColor(mContext.getResources().getColor(R.color.color_ffd1));
            ll_idCard.setVisibility(View.GONE);
            ll_idCard_img.setVisibility(View.GONE);
            ll_license.setVisibility(View.VISIBLE);
            img_license.setVisibility(View.VISIBLE);
            tv_1.setText("法人姓名");

            if (TextUtils.isEmpty(mLicenseName))
                tv_name.setText("");
            else tv_name.setText(mLicenseName);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The selector is preloaded only when the first result is a grant. A denial leaves it
        // unpreloaded, and it starts without preloading when a slot is tapped.
        if (requestCode == PERMISSION_WRITE_EXTERNAL_REQUEST_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            //调用相册SDK预览图片接口
            ImageSelector.preload(this);
    }

    //开始选择图片
    private void startPhoto(int requestCode) {
        // Opens the picker for one image with the camera allowed. The requestCode comes back in
        // onActivityResult to say which slot was filled.
        ImageSelector.builder()
                // 使用相机
                .useCamera(true)
                // 只选择一张图片
                .setSingle(true)
                // 是否可预览图片
                .canPreview(true)
                // 开始选择
                .start(this, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-null data is handled regardless of resultCode. Luban skips compressing files
        // under 1024 KB and writes each output to dataDirPath with a random .jpg name.
        if (data != null) {
            //获取选择器返回的数据
            ArrayList<String> images = data.getStringArrayListExtra("select_result");
            Luban.with(mContext).load(images).ignoreBy(1024)
                    .setTargetDir(dataDirPath)
                    .setRenameListener(s -> StringUtil.getRandomName() + ".jpg")
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(File file) {
                            // The loading dialog is shown before the upload starts and is
                            // dismissed in upImg's success or error callback.
                            progressDiglogUtils.showLoadDialog("请稍后...", true);
                            switch (requestCode) {
                                case REQUEST_CODE_1:
                                    ImgLoader.display(mContext, file, img_idCard_z);
                                    upImg(1, file);
                                    break;
                                case REQUEST_CODE_2:
                                    ImgLoader.display(mContext, file, img_idCard_f);
                                    upImg(2, file);
                                    break;
                                case REQUEST_CODE_3:
                                    ImgLoader.display(mContext, file, img_license);
                                    upImg(3, file);
                                    break;
                                case REQUEST_CODE_4:
                                    ImgLoader.display(mContext, file, img_sp);
                                    upImg(4, file);
                                    break;
                                case REQUEST_CODE_5:
                                    ImgLoader.display(mContext, file, img_shop);
                                    upImg(5, file);
                                    break;
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                        }
                    })
                    .launch();
        }
    }

    private void upImg(final int type, File file) {
        // Converts the slot type to the flag the recognition endpoint receives: front ID image (1)
        // becomes 2, licence (3) becomes 1, and types 2, 4 and 5 all become 0.
        int flag;
        if (type == 1)
            flag = 2;
        else if (type == 3)
            flag = 1;
        else flag = 0;
        MainHttpUtil.distinguishIdCardOrLicense(flag, file, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // The dialog is dismissed first, so it closes on both the success code and the
                // failure code.
                if (progressDiglogUtils.isShowing())
                    progressDiglogUtils.dismiss();
                if (code == 0) {
                    // Only info[0] is read. The slot type decides which bean fields are kept, and
                    // only types 1 and 3 also put a recognized name into tv_name.
                    MerchantJoinPerBean json = new Gson().fromJson(info[0], MerchantJoinPerBean.class);
                    switch (type) {
                        case 1:
                            mIdCard_z = json.url;
                            mCardName = json.real_name;
                            tv_name.setText(mCardName);
                            break;
                        case 2:
                            mIdCard_f = json.url;
                            break;
                        case 3:
                            mLicenseName = json.owner;
                            mLicenseImg = json.url;
                            mLicenseId = json.auth_tion_id;
                            tv_name.setText(mLicenseName);
                            break;
                        case 4:
                            mSpImg = json.url;
                            break;
                        case 5:
                            mShopImg = json.url;
                            break;
                    }
                } else {
                    // On a failure code only the front ID and licence slots get their placeholder
                    // image back. The other slots keep the local preview even though no URL was
                    // stored.
                    switch (type) {
                        case 1:
                            img_idCard_z.setImageResource(R.mipmap.ic_sfz_1);
                            break;
                        case 3:
                            img_license.setImageResource(R.mipmap.ic_yyzz_add);
                            break;
                    }
                    DialogUitl.showSimpleDialog(mContext, msg, null, "确定", true, true, (dialog, content) -> dialog.dismiss());
                }
            }

            @Override
            public void onError() {
                // A network failure clears the loading dialog and shows a toast. The preview image
                // and the stored fields are left as they were.
                super.onError();
                if (progressDiglogUtils.isShowing())
                    progressDiglogUtils.dismiss();
                ToastUtil.show("网络链接失败！请稍后再试");
            }
        });
    }

    private void showZone() {
        // Uses the cached city list when it has entries. Otherwise it loads the list from assets
        // behind a loading dialog, and a null result opens no picker.
        ArrayList<Province> list = CityUtil.getInstance().getCityList();
        if (list == null || list.size() == 0) {
            Dialog dialog = DialogUitl.loadingDialog(mContext);
            dialog.show();
            CityUtil.getInstance().getCityListFromAssets(new CommonCallback<ArrayList<Province>>() {
                @Override
                public void callback(ArrayList<Province> list) {
                    dialog.dismiss();
                    if (list != null) {
                        showChooseCityDialog(list);
                    }
                }
            });
        } else {
            showChooseCityDialog(list);
        }
    }

    private void showChooseCityDialog(ArrayList<Province> list) {
        // Works like the category picker. provinceId and cityId are kept, but only districtId is
        // posted, and missing levels become empty strings.
        DialogUitl.showCityChooseDialog(MerchantJoinActivity.this, list, mProvince, mCity, mDistrict, (province, city, district) -> {
            provinceId = province.getAreaId();
            mProvince = province.getAreaName();
            if (city != null) {
                cityId = city.getAreaId();
                mCity = city.getAreaName();
            } else {
                cityId = "";
                mCity = "";
            }
            if (district != null) {
                districtId = district.getAreaId();
                mDistrict = district.getAreaName();
            } else {
                districtId = "";
                mDistrict = "";
            }
            tv_zone.setText(mProvince + " " + mCity + " " + mDistrict);
        });
    }

    /**
     * 获取定位信息
     */
    @SuppressLint("NewApi")
    private void getLocation() {
        String[] perms = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION};
        // Location starts only after mProcessResultUtil gets the permission.
        // setNeedPostLocationEvent(true) makes the result arrive at onLocation or locationFail
        // through EventBus.
        mProcessResultUtil.requestPermissions(perms, new Runnable() {
            @Override
            public void run() {
                progressDiglogUtils.showLoadDialog("定位中...", true);
                ALiMaoLocationUtil.getInstance().startLocation();
                ALiMaoLocationUtil.getInstance().setNeedPostLocationEvent(true);
            }
        });
    }

    /**
     * Reads the fix from CommonAppConfig and AppTypeConfig rather than from the event object. It
     * overwrites the region names, districtId, coordinates and the address text, while provinceId
     * and cityId are left as they were.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocation(LocationEvent e) {
        if (progressDiglogUtils.isShowing())
            progressDiglogUtils.dismiss();
        mProvince = CommonAppConfig.getInstance().getProvince();
        mCity = CommonAppConfig.getInstance().getCity();
        mDistrict = CommonAppConfig.getInstance().getDistrict();
        districtId = AppTypeConfig.getDistrictCode();
        tv_zone.setText(mProvince + " " + mCity + " " + mDistrict);
        mLng = String.valueOf(CommonAppConfig.getInstance().getLng());
        mLat = String.valueOf(CommonAppConfig.getInstance().getLat());
        et_address.setText(AppTypeConfig.getAddressInfo());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void locationFail(LocationFailEvent l) {
        if (progressDiglogUtils.isShowing())
            progressDiglogUtils.dismiss();
    }

    @Override
    protected void onDestroy() {
        // Stops location updates and unregisters from EventBus, matching the register call in
        // main.
        ALiMaoLocationUtil.getInstance().stopLocation();
        EventBus.getDefault().unregister(this);
        if (mProcessResultUtil != null)
            mProcessResultUtil.release();
        super.onDestroy();
    }

    /**
     * Builds one map for both paths. With b true, display-only keys are added and the map is saved
     * as JSON, the draft that initData reads. With b false, the map is posted.
     */
    private void initSubmit(boolean b) {
        Map<String, String> map = new ArrayMap<>();
        map.put("uid", CommonAppConfig.getInstance().getUid());
        // type:     商户类型 0 个人 1 企业
        // shop_name:     商户名称
        // area:  地区编码
        // shop_mobile:    商户电话
        // shop_address:   商户地址
        // business_category_id:    经营品类
        // shop_picture:   商户头像
        // business_license:    营业执照照片
        // name:   法定代表人（店主）
        // food_license:    餐饮证照片
        // front_view: 身份证照片正面
        // back_view   身份证照片反面
        map.put("type", String.valueOf(joinType));
        map.put("area", districtId);
        map.put("shop_name", et_shopName.getText().toString());
        map.put("shop_mobile", et_phone.getText().toString().trim());
        map.put("shop_address", et_address.getText().toString());
        map.put("business_category_id", mType2Id);
        map.put("shop_picture", mShopImg);
        map.put("longitude", mLng);
        map.put("latitude", mLat);
        map.put("managementType1", mType1Name);
        map.put("managementType2", mType2Name);
        if (joinType == 0) {
            map.put("front_view", mIdCard_z);
            map.put("back_view", mIdCard_f);
            map.put("name", mCardName);
        } else {
            map.put("business_license", mLicenseImg);
            map.put("auth_tion_id", mLicenseId);
            map.put("name", mLicenseName);
        }
        // food_license is sent only while its image slot is visible.
        if (img_sp.getVisibility() == View.VISIBLE)
            map.put("food_license", mSpImg);
        if (b) {
            map.put("management_type", tv_type.getText().toString());//填写的类型
            map.put("zone", tv_zone.getText().toString());//地址
            map.put("province", mProvince);//省
            map.put("city", mCity);//市
            map.put("area_name", mDistrict);//区
            AppTypeConfig.writeMerchantInfo(JSONObject.toJSONString(map));
        } else {
            // On a real post, the other mode's keys are sent as empty strings. For example, a
            // personal application (type 0) posts business_license and auth_tion_id as "".
            if (joinType == 0) {
                map.put("business_license", "");
                map.put("auth_tion_id", "");
            } else {
                map.put("front_view", "");
                map.put("back_view", "");
            }
            progressDiglogUtils.showLoadDialog("请稍后...", true);
            String url = CommonAppConfig.HOST + "/index.php?g=Appapi&m=ShopIndex&a=newShopApplyApp";
            OkHttpHelper.postAsyn(mContext, url, map, new OkHttpHelper.ResultCallback<String>() {
                @Override
                public void onResponse(String response) {
                    progressDiglogUtils.dismiss();
                    JSONObject obj = JSON.parseObject(response);
                    // A response whose outer ret is not 200 just returns with no toast. A data
                    // code of 0 clears the saved draft and closes the screen.
                    if (obj.getInteger("ret") != 200) return;
                    JSONObject jsonObject = obj.getJSONObject("data");
                    int code = jsonObject.getInteger("code");
                    String msg = jsonObject.getString("msg");
                    if (code == 0) {
                        AppTypeConfig.writeMerchantInfo("");
                        ToastUtil.show("认证成功");
                        finish();
                    } else
                        ToastUtil.show(msg);
                }

                @Override
                public void onError(Request reponse, Exception e) {
                    progressDiglogUtils.dismiss();
                }
            });

        }
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly. The confirm button saves a draft and then finishes, while
        // cancel keeps the user on the form.
        DialogUitl.showSimpleDialog(mContext, "我们将暂时保存您添加的数据信息（退出登录或重启app后清除信息）", "取消", "知道了", false, true, (dialog, content) -> {
            initSubmit(true);
            finish();
        });
    }

    private void initData() {
        // Draft keys match what initSubmit(true) wrote. The mode is applied first so the right
        // sections are visible before the fields are filled, and each field is restored only when
        // its saved value is non-empty.
        JSONObject jsonObject = JSON.parseObject(AppTypeConfig.getMerchantInfo());
        joinType = jsonObject.getInteger("type");
        initPersonOrEnterprise(joinType);
        if (!TextUtils.isEmpty(jsonObject.getString("province")))
            mProvince = jsonObject.getString("province");
        if (!TextUtils.isEmpty(jsonObject.getString("city")))
            mCity = jsonObject.getString("city");
        // tv_zone is updated only when a district name was saved, so a draft without one keeps the
        // label's default text.
        if (!TextUtils.isEmpty(jsonObject.getString("area_name"))) {
            mDistrict = jsonObject.getString("area_name");
            tv_zone.setText(mProvince + " " + mCity + " " + mDistrict);
        }
        if (!TextUtils.isEmpty(jsonObject.getString("area")))
            districtId = jsonObject.getString("area");
        if (!TextUtils.isEmpty(jsonObject.getString("shop_name")))
            et_shopName.setText(jsonObject.getString("shop_name"));
        if (!TextUtils.isEmpty(jsonObject.getString("shop_mobile")))
            et_phone.setText(jsonObject.getString("shop_mobile"));
        if (!TextUtils.isEmpty(jsonObject.getString("shop_address")))
            et_address.setText(jsonObject.getString("shop_address"));
        // Only the first two category levels are restored, so the label shows "level1 level2" and
        // mType1Id and the level 3 values stay unset.
        if (!TextUtils.isEmpty(jsonObject.getString("business_category_id"))) {
            mType2Id = jsonObject.getString("business_category_id");
            mType2Name = jsonObject.getString("managementType2");
            mType1Name = jsonObject.getString("managementType1");
            tv_type.setText(mType1Name + " " + mType2Name);
        }
        if (!TextUtils.isEmpty(jsonObject.getString("shop_picture"))) {
            mShopImg = jsonObject.getString("shop_picture");
            ImgLoader.display(mContext, mShopImg, img_shop);
        }
        if (!TextUtils.isEmpty(jsonObject.getString("longitude")))
            mLng = jsonObject.getString("longitude");
        if (!TextUtils.isEmpty(jsonObject.getString("latitude")))
            mLat = jsonObject.getString("latitude");
        if (!TextUtils.isEmpty(jsonObject.getString("food_license"))) {
            mSpImg = jsonObject.getString("food_license");
            ImgLoader.display(mContext, mSpImg, img_sp);
        }
        // Identity fields are restored only for the saved mode, mirroring what initSubmit put in
        // the map for that mode.
        if (joinType == 0) {
            if (!TextUtils.isEmpty(jsonObject.getString("name"))) {
                mCardName = jsonObject.getString("name");
                tv_name.setText(mCardName);
            }
            if (!TextUtils.isEmpty(jsonObject.getString("front_view"))) {
                mIdCard_z = jsonObject.getString("front_view");
                ImgLoader.display(mContext, mIdCard_z, img_idCard_z);
            }
            if (!TextUtils.isEmpty(jsonObject.getString("back_view"))) {
                mIdCard_f = jsonObject.getString("back_view");
                ImgLoader.display(mContext, mIdCard_f, img_idCard_f);
            }
        } else {
            if (!TextUtils.isEmpty(jsonObject.getString("name"))) {
                mLicenseName = jsonObject.getString("name");
                tv_name.setText(mLicenseName);
            }
            if (!TextUtils.isEmpty(jsonObject.getString("business_license"))) {
                mLicenseImg = jsonObject.getString("business_license");
                ImgLoader.display(mContext, mLicenseImg, img_license);
            }
            if (!TextUtils.isEmpty(jsonObject.getString("auth_tion_id")))
                mLicenseId = jsonObject.getString("auth_tion_id");
        }
    }

    //根据详细地址换取经纬度
    private void addressChangeLat(String str) {
        // Addresses shorter than 3 characters are rejected before any lookup. For example, "A1"
        // has length 2 and shows a toast.
        if (str.length() < 3) {
            ToastUtil.show("请填写详细地址");
            return;
        }
        GeocodeSearch geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);
        // districtId is passed as the query's city argument to narrow the search. It is null when
        // no region has been chosen or restored.
        GeocodeQuery query = new GeocodeQuery(str, districtId);
        geocodeSearch.getFromLocationNameAsyn(query);
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
        // The first match is taken as the shop coordinate. A missing result or an empty list stops
        // the submission, so nothing is posted without coordinates.
        if (geocodeResult == null || geocodeResult.getGeocodeAddressList() == null || geocodeResult.getGeocodeAddressList().size() < 1) {
            ToastUtil.show("未找到当前地址，请重新填写");
            return;
        }
        // Latitude and longitude both come from the first match, so they describe the same point
        // before the form is posted.
        mLat = String.valueOf(geocodeResult.getGeocodeAddressList().get(0).getLatLonPoint().getLatitude());
        mLng = String.valueOf(geocodeResult.getGeocodeAddressList().get(0).getLatLonPoint().getLongitude());
        initSubmit(false);
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

    }
}
