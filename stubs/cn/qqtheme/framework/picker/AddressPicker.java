// Stand-in for the AndroidPicker library (cn.qqtheme.framework): a dialog with three lists (province,
// city, county) over the provinces handed in; the confirm button reports the picked entries.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import cn.qqtheme.framework.entity.Area;
import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

public class AddressPicker {
    private final Activity mActivity;
    private final ArrayList<Province> mProvinces;
    private OnAddressPickListener mListener;
    private int mProvinceIndex;
    private int mCityIndex;
    private int mCountyIndex;
    private ListView mProvinceList;
    private ListView mCityList;
    private ListView mCountyList;
    private Dialog mDialog;

    public interface OnAddressPickListener {
        void onAddressPicked(Province province, City city, County county);
    }

    public AddressPicker(Activity activity, ArrayList<Province> provinces) {
        mActivity = activity;
        mProvinces = provinces != null ? provinces : new ArrayList<Province>();
    }

    public void setOnAddressPickListener(OnAddressPickListener listener) {
        mListener = listener;
    }

    public void setSelectedItem(String province, String city, String county) {
        mProvinceIndex = Math.max(indexOf(mProvinces, province), 0);
        mCityIndex = Math.max(indexOf(cities(), city), 0);
        mCountyIndex = Math.max(indexOf(counties(), county), 0);
    }

    public void show() {
        LinearLayout layout = new LinearLayout(mActivity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        int height = (int) (240 * mActivity.getResources().getDisplayMetrics().density);
        mProvinceList = addList(layout, "province", height);
        mCityList = addList(layout, "city", height);
        mCountyList = addList(layout, "county", height);
        mProvinceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mProvinceIndex = position;
                mCityIndex = 0;
                mCountyIndex = 0;
                fill(mCityList, cities(), mCityIndex);
                fill(mCountyList, counties(), mCountyIndex);
            }
        });
        mCityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mCityIndex = position;
                mCountyIndex = 0;
                fill(mCountyList, counties(), mCountyIndex);
            }
        });
        mCountyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mCountyIndex = position;
            }
        });
        fill(mProvinceList, mProvinces, mProvinceIndex);
        fill(mCityList, cities(), mCityIndex);
        fill(mCountyList, counties(), mCountyIndex);
        mDialog = new AlertDialog.Builder(mActivity)
                .setView(layout)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        confirm();
                    }
                })
                .create();
        mDialog.show();
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    private void confirm() {
        if (mListener == null || mProvinces.isEmpty()) {
            return;
        }
        Province province = mProvinces.get(mProvinceIndex);
        List<City> cities = cities();
        City city = mCityIndex < cities.size() ? cities.get(mCityIndex) : null;
        List<County> counties = counties();
        County county = mCountyIndex < counties.size() ? counties.get(mCountyIndex) : null;
        mListener.onAddressPicked(province, city, county);
    }

    private ListView addList(LinearLayout layout, String tag, int height) {
        ListView listView = new ListView(mActivity);
        listView.setTag(tag);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        layout.addView(listView, new LinearLayout.LayoutParams(0, height, 1));
        return listView;
    }

    private void fill(ListView listView, List<? extends Area> areas, int selected) {
        List<String> names = new ArrayList<>();
        for (Area area : areas) {
            names.add(area.getAreaName());
        }
        listView.setAdapter(new ArrayAdapter<>(mActivity, android.R.layout.simple_list_item_single_choice, names));
        if (selected < names.size()) {
            listView.setItemChecked(selected, true);
            listView.setSelection(selected);
        }
    }

    private List<City> cities() {
        if (mProvinceIndex >= mProvinces.size() || mProvinces.get(mProvinceIndex).getCities() == null) {
            return new ArrayList<>();
        }
        return mProvinces.get(mProvinceIndex).getCities();
    }

    private List<County> counties() {
        List<City> cities = cities();
        if (mCityIndex >= cities.size() || cities.get(mCityIndex).getCounties() == null) {
            return new ArrayList<>();
        }
        return cities.get(mCityIndex).getCounties();
    }

    private static int indexOf(List<? extends Area> areas, String name) {
        if (name == null) {
            return -1;
        }
        for (int i = 0; i < areas.size(); i++) {
            if (name.equals(areas.get(i).getAreaName())) {
                return i;
            }
        }
        return -1;
    }
}
