/*
 * Lists the partners of the current account in a paged, refreshable view, and links to
 * AddPartnerActivity for opening new ones. The CommonRefreshView asks the DataHelper for each
 * page, passing the page number and the current mSearch filter, and turns the reply into
 * PartnerBean items. The list loads once in initView(), again after a search with a valid mobile
 * number, and again in onRestart(), so it is up to date after coming back from the add screen.
 */
package com.pelbelia.main.identity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.ValidatePhoneUtil;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.identity.bean.PartnerBean;

import java.util.Arrays;
import java.util.List;

/**
 * @Description : 开通合伙人
 */
public class OpenPartnerActivity extends AbsActivity implements View.OnClickListener {
    private EditText et_search;
    private ImageView img_clear;
    private CommonRefreshView refreshView;
    private PartnerAdapter adapter;
    private String mSearch;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_open_partner;
    }

    @Override
    protected void main() {
        setWindowStatusBar(this, R.color.white);
        initView();
    }

    private void initView() {
        img_clear = findViewById(R.id.img_clear);
        et_search = findViewById(R.id.et_search);
        refreshView = findViewById(R.id.refreshView);
        refreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        refreshView.setEmptyLayoutId(R.layout.view_null_data);
        adapter = new PartnerAdapter(mContext);
        // The empty layout is shown before the first load, so the screen is never blank while that
        // request is in flight.
        refreshView.showEmpty();

        refreshView.setDataHelper(new CommonRefreshView.DataHelper<PartnerBean>() {
            @Override
            public RefreshAdapter<PartnerBean> getAdapter() {
                return adapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // mSearch is read at request time, so paging after a search keeps the same filter;
                // before anything is typed it is still null.
                MainHttpUtil.getMyPartnerList(p, mSearch, callback);
            }

            @Override
            public List<PartnerBean> processData(String[] info) {
                // Arrays.toString joins the entries as "[a, b]", which is valid JSON only because
                // each entry is itself a JSON object. For example, {"{\"id\":1}", "{\"id\":2}"}
                // becomes [{"id":1}, {"id":2}], and an empty array becomes "[]", an empty list.
                String str = Arrays.toString(info);
                return JSON.parseArray(str, PartnerBean.class);
            }

            @Override
            public void onRefreshSuccess(List<PartnerBean> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<PartnerBean> list, int listCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
        // This first load runs before the watcher below is added, so mSearch is still null and the
        // list is unfiltered.
        refreshView.initData();


        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (et_search.getText().toString().trim().length() < 1) {
                    img_clear.setVisibility(View.GONE);
                } else {
                    img_clear.setVisibility(View.VISIBLE);

                }
                // Clearing the box through img_clear also comes through here, which sets mSearch
                // to "" but does not reload; the next search or restart uses the empty filter.
                mSearch = et_search.getText().toString().trim();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_clear) {
            et_search.setText("");
        } else if (id == R.id.tv_search) {
            if (!canClick()) {
                return;
            }
            // A search is only allowed for a valid mobile number, so the filter sent to the server
            // is either empty or a phone number.
            if (!ValidatePhoneUtil.validateMobileNumber(et_search.getText().toString().trim())) {
                et_search.setError(WordUtil.getString(R.string.login_phone_error));
                et_search.requestFocus();
                return;
            }
            hideKeyBoard();
            // initData() reloads from the first page with the new mSearch instead of adding more
            // pages.
            refreshView.initData();
        } else if (id == R.id.tv_open) {
            startActivity(new Intent(mContext, AddPartnerActivity.class));
        }
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloading on restart picks up partners opened in AddPartnerActivity once the user
        // returns here.
        refreshView.initData();
    }
}
