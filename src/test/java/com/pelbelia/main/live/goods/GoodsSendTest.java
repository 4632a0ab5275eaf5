/*
 * Ships an order from the seller's delivery screen against the stubbed server. The express company
 * list loads on start, and the tracking number comes from a faked scan result. The send call is
 * checked for its parameters, the success toast and the screen closing. Validation is checked in
 * order: the number first, then the company.
 */
package com.pelbelia.main.live.goods;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelbelia.AppTest;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.CaptureActivity2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.pelbelia.main.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GoodsSendTest extends AppTest {

    @Test
    public void shipAnOrderWithAScannedNumber() {
        server.reply("Shop.getExpressCompany", 0, "", "[{\"name\":\"顺丰\"},{\"name\":\"圆通\"}]")
                .reply("Shop.sendDeliverGoods", 0, "", "[]");
        // Storage and camera permissions are granted on the application before launch, so
        // permission checks made during the flow succeed without a system prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Intent intent = new Intent().putExtra("orderId", "SN1");
        GoodsSendActivity activity = Robolectric.buildActivity(GoodsSendActivity.class, intent).setup().get();
        waitForCalls("Shop.getExpressCompany", 1);

        // With nothing entered, the tracking number is checked before the company.
        tap(activity.findViewById(R.id.tv_send));
        assertEquals("请输入物流单号", ShadowToast.getTextOfLatestToast());

        tap(activity.findViewById(R.id.imgv_scan));
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity2.class.getName(), scan.getComponent().getClassName());
        // The scanner's result is read from the codedContent extra and copied into the number
        // field.
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("codedContent", "SF123"));
        assertEquals("SF123", ((EditText) activity.findViewById(R.id.et_num)).getText().toString());
        tap(activity.findViewById(R.id.tv_send));
        assertEquals("请选择物流公司", ShadowToast.getTextOfLatestToast());

        // Tapping the company row shows an in-layout panel listing the two companies from the
        // reply.
        tap(activity.findViewById(R.id.rl_2));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_dialog).getVisibility());
        RecyclerView rv = ((CommonRefreshView) activity.findViewById(R.id.refreshView)).getRecyclerView();
        assertEquals(2, rv.getAdapter().getItemCount());
        // A RecyclerView creates item views only on layout, so it is measured and laid out by hand
        // before findViewByPosition can return a row.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        // Position 1 is the second company in the reply.
        tap(rv.getLayoutManager().findViewByPosition(1));
        assertEquals("圆通", ((TextView) activity.findViewById(R.id.tv_company)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_dialog).getVisibility());

        tap(activity.findViewById(R.id.tv_send));
        waitForCalls("Shop.sendDeliverGoods", 1);
        // order_id is the orderId extra exactly as given.
        assertEquals("{uid=, token=, express_no=SF123, express_name=圆通, order_id=SN1}", server.last("Shop.sendDeliverGoods").params.toString());
        assertEquals("已发货", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
