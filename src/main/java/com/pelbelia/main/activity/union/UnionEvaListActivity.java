/*
 * Reuses the review list screen with another adapter and a data source that passes the launching
 * intent's "UserType" extra on every page request. This loadData never reads the inherited
 * mTypeId.
 */
package com.pelbelia.main.activity.union;

import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.main.activity.union.adapter.UnionEvaListAdapter;
import com.pelbelia.main.activity.union.bean.UnionEvaBean;
import com.pelbelia.main.http.MainHttpUtil;

/**
 * 联盟评价 UserType: 1商家收到的评价 2我发表的评价
 */
public class UnionEvaListActivity extends UnionEvaActivity {

    @Override
    protected RefreshAdapter<UnionEvaBean> createAdapter() {
        return new UnionEvaListAdapter(mContext);
    }

    @Override
    protected void loadData(int p, HttpCallback callback) {
        MainHttpUtil.getMyUnionEvaList(getIntent().getStringExtra("UserType"), p, callback);
    }
}
