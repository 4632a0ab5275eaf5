/*
 * Find-friends screen: a search box whose submitted text is shown by a lazily built
 * SearchFriendViewHolder in a container, plus tiles for the user's own QR code, CaptureActivity2,
 * phone contacts and ScanFriendActivity. Submitting a non-empty key creates the search holder once
 * and reuses it for later keys, and emptying the box hides the results container again. Several
 * actions cast mContext to Activity or FragmentActivity, so the holder must be built with a
 * FragmentActivity.
 */
package com.pelbelia.main.views;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.CaptureActivity2;
import com.pelbelia.main.activity.PhoneContactsActivity;
import com.pelbelia.main.activity.ScanFriendActivity;
import com.pelbelia.main.fragment.QRFragment;

import io.reactivex.functions.Consumer;

/**
 * 找朋友
 */

public class FindFriendVIewHolder extends AbsMainViewHolder implements View.OnClickListener {


    /**
     * Holds the search results; it is hidden again whenever the box becomes empty.
     */
    private ViewGroup mContainer;
    private EditText edit;
    /**
     * Null until the first search; after that the same instance serves every later key.
     */
    private SearchFriendViewHolder mUserViewHolder;
    public FindFriendVIewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.view_find_friend;
    }

    @Override
    public void init() {
        mContainer = (ViewGroup) findViewById(R.id.fl_container);
        edit = (EditText) findViewById(R.id.edit);
        mContentView.findViewById(R.id.tv_cancle).setOnClickListener(this);
        mContentView.findViewById(R.id.ll_qr).setOnClickListener(this);
        mContentView.findViewById(R.id.ll_sao).setOnClickListener(this);
        mContentView.findViewById(R.id.ll_contacts).setOnClickListener(this);
        mContentView.findViewById(R.id.ll_scan).setOnClickListener(this);

        edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only IME_ACTION_UNSPECIFIED starts a search; any other action returns false so
                // the default editor handling runs.
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    String key = v.getText().toString();
                    // An empty key consumes the action without searching or changing the visible
                    // results.
                    if (TextUtils.isEmpty(key)) {
                        return true;
                    }
                    // On a repeat search the existing holder's cancelHttpRequest runs before the
                    // new key is set, so only one holder is ever added to the container.
                    if (mUserViewHolder != null) {
                        mUserViewHolder.cancelHttpRequest();
                    } else {
                        mUserViewHolder = new SearchFriendViewHolder(mContext, mContainer);
                        mUserViewHolder.addToParent();
                    }
                    mUserViewHolder.setKey(key);
                    mUserViewHolder.loadData();
                    mContainer.setVisibility(View.VISIBLE);
                    return true;
                }
                return false;
            }
        });

        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires for any edit that leaves zero characters, including clearSearch, so the
                // cancel button hides the results through this path. INVISIBLE keeps the
                // container's layout space.
                if(s.length()==0){
                    mContainer.setVisibility(View.INVISIBLE);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancle) {
            clearSearch();
        } else if (id == R.id.ll_qr) {
            showQr();
        } else if (id == R.id.ll_sao) {
            CaptureActivity2.forward((Activity)mContext);
        } else if (id == R.id.ll_contacts) {
            openSelectContacts();
        } else if (id == R.id.ll_scan) {
            toActivity(ScanFriendActivity.class);
        }
    }

    private void clearSearch() {
        edit.setText("");
    }
    /**
     * 打开选择联系人
     */
    private void openSelectContacts() {
        // requestEach emits one Permission per requested name; with only READ_CONTACTS requested,
        // the contacts screen opens at most once per tap, and a denial does nothing.
        RxPermissions rxPermissions = new RxPermissions((Activity) mContext);
        rxPermissions.requestEach(Manifest.permission.READ_CONTACTS)
                .subscribe(new Consumer<Permission>() {
                        @Override
                        public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            toActivity(PhoneContactsActivity.class);
                        }
                    }
                });
    }

    /**
     * 显示我的二维码
     */
    private void showQr() {
        QRFragment fragment = new QRFragment();
        // The user id from CommonAppConfig is the content handed to the QR dialog.
        fragment.setQrUrl(CommonAppConfig.getInstance().getUid());
        fragment.show(((FragmentActivity) mContext).getSupportFragmentManager(), "QRFragment");
    }
}
