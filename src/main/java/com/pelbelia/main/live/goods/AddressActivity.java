/*
 * Shows a form for one receiving address. It starts blank, or is filled in from an AddressListBean
 * passed as the "Address" Parcelable extra, which also switches mType to 1 (edit). The region row
 * opens a province/city/district picker, and the picker callback stores both the names and the ids
 * in the shared fields. Save checks name, phone, detail address and the three region ids in that
 * order, then sends them through MainHttpUtil.addAddress with mType and mAddressId. On code 0 it
 * hands the returned address id and the entered fields back to the caller via setResult and
 * finishes.
 */
package com.pelbelia.main.live.goods;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.custom.SwitchButton;
import com.pelbelia.common.http.HttpCallback2;
import com.pelbelia.common.interfaces.CommonCallback;
import com.pelbelia.common.utils.CityUtil;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.ValidatePhoneUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.live.bean.AddressListBean;

import java.util.ArrayList;

/**
 * 添加 编辑地址
 */
public class AddressActivity extends AbsActivity implements View.OnClickListener {

    private TextView tv_title;
    private TextView tv_region;
    private TextView tv_save;

    private EditText et_name;
    private EditText et_phone;
    private EditText et_address;
    private SwitchButton switchButton;

    //添加 编辑 类型
    private int mType = 0;
    /**
     * Region names are used to preselect the picker and build the region label; the ids below are
     * what save checks and sends.
     */
    private String province;
    private String city;
    private String district;
    private String provinceId;
    private String cityId;
    private String districtId;

    /**
     * Stays null when adding; in edit mode it holds the id of the address being edited and is
     * passed to addAddress.
     */
    private String mAddressId;

    private AddressListBean bean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_receiving_address;
    }

    @Override
    protected void main() {
        setWindowStatusBar(this, R.color.white);

        // Views must be bound before the intent data is written into them below.
        initView();

        //是否有地址
        if (getIntent().hasExtra("Address")) {
            // 0新增状态/1编辑状态
            bean = (AddressListBean) getIntent().getParcelableExtra("Address");
            // Edit mode; mType 1 is also sent to addAddress together with mAddressId.
            mType = 1;
            mAddressId = bean.address_id;
            province = bean.province_name;
            city = bean.city_name;
            district = bean.district_name;
            provinceId = bean.province;
            cityId = bean.city;
            districtId = bean.district;
            et_name.setText(bean.name);
            et_phone.setText(bean.mobile);
            // Joins the three names with single spaces, e.g. "A B C".
            tv_region.setText(province.concat(" ").concat(city).concat(" ").concat(district));
            et_address.setText(bean.address);
            // Only is_default 1 turns the switch on; any other value leaves it off.
            if (bean.is_default == 1) {
                switchButton.setChecked(true);
            } else {
                switchButton.setChecked(false);
            }
        }

        if (mType == 1) {
            tv_title.setText("编辑收货地址");
        } else {
            tv_title.setText("添加收货地址");
        }
    }

    private void initView() {

        tv_title = findViewById(R.id.tv_title);
        et_name = findViewById(R.id.et_name);
        et_phone = findViewById(R.id.et_phone);
        et_address = findViewById(R.id.et_address);
        switchButton = findViewById(R.id.switchButton);

        tv_region = findViewById(R.id.tv_region);
        tv_region.setOnClickListener(this);

        tv_save = findViewById(R.id.tv_save);
        tv_save.setOnClickListener(this);
    }

    /**
     * 编辑所在地区
     */
    private void editZone() {
        // Reuses the cached region list when it holds at least one province; otherwise reads it
        // from assets behind a loading dialog.
        ArrayList<Province> cityList = CityUtil.getInstance().getCityList();
        if (cityList != null && cityList.size() != 0) {
            showChooseCityDialog(cityList);
        } else {
            Dialog loading = DialogUitl.loadingDialog(mContext);
            loading.show();
            CityUtil.getInstance().getCityListFromAssets(new CommonCallback<ArrayList<Province>>() {
                @Override
                public void callback(ArrayList<Province> provinceList) {
                    // The dialog closes whether or not a list arrives; a null list just closes it
                    // and shows no picker.
                    loading.dismiss();
                    if (provinceList != null) {
                        showChooseCityDialog(provinceList);
                    }
                }
            });
        }
    }

    private void showChooseCityDialog(ArrayList<Province> list) {
        // Passes the current region names, which stay null until an address is loaded or a region
        // is picked.
        DialogUitl.showCityChooseDialog(this, list, province, city, district, new AddressPicker.OnAddressPickListener() {
            @Override
            public void onAddressPicked(Province province, City city, County county) {
                // Ids and names are updated together, so the save check and the next picker call
                // see the same region.
                provinceId = province.getAreaId();
                cityId = city.getAreaId();
                districtId = county.getAreaId();
                // The qualified names are needed because the callback parameters province and city
                // shadow the fields; district is not shadowed.
                AddressActivity.this.province = province.getAreaName();
                AddressActivity.this.city = city.getAreaName();
                district = county.getAreaName();
                tv_region.setText(province.getAreaName() + " " + city.getAreaName() + " " + county.getAreaName());
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Returns early when canClick() refuses, so both the picker and the save request are gated
        // by it.
        if (!canClick()) {
            return;
        }
        if (view == tv_region) {
            editZone();
        } else if (view == tv_save) {
            //保存

            if (TextUtils.isEmpty(et_name.getText().toString().trim())) {
                ToastUtil.show("请输入收货人姓名");
                return;
            }
            if (!ValidatePhoneUtil.validateMobileNumber(et_phone.getText().toString().trim())) {
                ToastUtil.show("请输入正确的收货人联系电话");
                return;
            }
            if (TextUtils.isEmpty(et_address.getText().toString().trim())) {
                ToastUtil.show("请输入详细收货地址");
                return;
            }
            // The region check runs last; when adding, picking a region is the only way these ids
            // get set.
            if (TextUtils.isEmpty(provinceId) || TextUtils.isEmpty(cityId) || TextUtils.isEmpty(districtId)) {
                ToastUtil.show("请选择所在地区");
                return;
            }

            // The switch maps to 1 (default) or 0.
            int isDefault = switchButton.isChecked() ? 1 : 0;

            MainHttpUtil.addAddress(provinceId, cityId, districtId, et_address.getText().toString().trim(), et_name.getText().toString().trim(), et_phone.getText().toString(), mType, mAddressId, isDefault, new HttpCallback2() {
                @Override
                public void onSuccess(int code, String msg, String info) {
                    // A non-zero code does nothing here, so the form stays open; on success, info
                    // is parsed as a JSON object and its address_id is returned.
                    if (code == 0) {
                        JSONObject obj = JSON.parseObject(info);
                        Intent data = new Intent();
                        data.putExtra("AddressId", obj.getString("address_id"));
                        data.putExtra("Name", et_name.getText().toString().trim());
                        data.putExtra("Phone", et_phone.getText().toString().trim());
                        data.putExtra("Address", et_address.getText().toString().trim());
                        setResult(Activity.RESULT_OK, data);
                        finish();
                    }
                }
            });
        }
    }


    @Override
    protected void onDestroy() {
        // Cancels pending requests under the tag "addressAddOrEdit" before teardown.
        MainHttpUtil.cancel("addressAddOrEdit");
        super.onDestroy();
    }
}
