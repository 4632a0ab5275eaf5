/*
 * Walks the local-deals flows. These cover searching and buying a deal through balance payment to
 * the result screen, collecting a deal and deleting collections, and a merchant's deal centre with
 * its management list, deletion and editing. Each step queues the server reply before building or
 * tapping the screen that requests it, then waits on the call count. Each next screen is built
 * from the intent the previous one started, so extras such as OrderSN and productId carry over.
 * List rows are read as laid-out children of each screen's CommonRefreshView.
 */
package com.pelbelia.main.activity.union;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.pelbelia.AppTest;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.main.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DealsTest extends AppTest {

    /**
     * Two deals, and the second one, product 2, is the one the purchase test buys.
     */
    private static final String DEALS = "[{\"product_id\":\"1\",\"product_name\":\"牛肉面\",\"price\":\"10\",\"market_selling\":\"15\",\"discount\":\"6.7\",\"is_vip\":1},"
            + "{\"product_id\":\"2\",\"product_name\":\"拌面\",\"price\":\"8\",\"market_selling\":\"12\",\"discount\":\"6.7\",\"is_vip\":0}]";

    /**
     * Returns the RecyclerView inside the screen's CommonRefreshView. Tests index its laid-out
     * children, so a row must already be on screen to be found.
     */
    private static RecyclerView list(Activity activity) {
        return ((CommonRefreshView) activity.findViewById(R.id.refreshView)).getRecyclerView();
    }

    @Test
    public void searchFindsDealsAndBuyingOneGoesThroughPayment() {
        CommonAppConfig.getInstance().setLoginInfo("1", "token", true);
        server.reply("O2o.getActList", 0, "", DEALS);
        ActListActivity activity = Robolectric.buildActivity(ActListActivity.class, new Intent().putExtra("res", 0)).setup().get();
        waitForCalls("O2o.getActList", 1);
        ((EditText) activity.findViewById(R.id.et_search)).setText("面");
        activity.findViewById(R.id.tv_search).performClick();
        waitForCalls("O2o.getActList", 2);
        assertEquals("面", server.last("O2o.getActList").params.get("keyword"));
        // discount 6.7 is displayed with a 折 suffix.
        assertEquals("6.7折", ((TextView) list(activity).getChildAt(1).findViewById(R.id.tv_discount)).getText().toString());

        server.reply("O2o.createOrder", 0, "", "{\"order_sn\":\"SN9\"}");
        // Buying row 1 creates an order for product 2, and the returned order_sn SN9 is passed on
        // as OrderSN.
        list(activity).getChildAt(1).findViewById(R.id.tv_buy).performClick();
        waitForCalls("O2o.createOrder", 1);
        assertEquals("2", server.last("O2o.createOrder").params.get("product_id"));
        Intent payIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals("SN9", payIntent.getStringExtra("OrderSN"));

        server.reply("O2o.getPayInfo", 0, "", "{\"product_name\":\"拌面\",\"shop_name\":\"面馆\",\"payment_money\":\"8.00\",\"shop_picture\":\"\"}");
        server.reply("O2o.balancePay", 0, "", "{\"pay_time\":\"2026-12-13 12:00\"}");
        // Both payment replies are queued first, since getPayInfo fires on start and balancePay
        // fires on the pay tap.
        ActivityController<UnionPayActivity> pay = Robolectric.buildActivity(UnionPayActivity.class, payIntent).setup();
        waitForCalls("O2o.getPayInfo", 1);
        // payment_money 8.00 is displayed as ¥8.00.
        assertEquals("¥8.00", ((TextView) pay.get().findViewById(R.id.tv_money)).getText().toString());
        pay.get().findViewById(R.id.tv_pay).performClick();
        waitForCalls("O2o.balancePay", 1);
        Intent result = shadowOf(pay.get()).getNextStartedActivity();
        assertEquals(UnionPayResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("面馆", result.getStringExtra("ShopName"));
        // The result screen gets the shop name from the pay info and the time from the balancePay
        // reply.
        assertEquals("2026-12-13 12:00", result.getStringExtra("Time"));

        UnionPayResultActivity resultScreen = Robolectric.buildActivity(UnionPayResultActivity.class, result).setup().get();
        assertEquals("¥8.00", ((TextView) resultScreen.findViewById(R.id.tv_money)).getText().toString());
        resultScreen.findViewById(R.id.tv_ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(resultScreen).getResultCode());
        // Passing the result screen's RESULT_OK back to the payment screen finishes it.
        shadowOf(pay.get()).receiveResult(result, Activity.RESULT_OK, null);
        assertTrue(pay.get().isFinishing());
    }

    @Test
    public void dealPageCollectsAndCollectionsAreDeleted() {
        // is_collection 0 means the deal is not yet collected, so the collect tap sends
        // setCollection.
        server.reply("O2o.getActInfo", 0, "", "{\"product_id\":\"1\",\"product_name\":\"牛肉面\",\"price\":\"10\",\"market_selling\":15,\"is_collection\":0,"
                + "\"shop_check\":{\"shop_id\":\"7\",\"shop_name\":\"面馆\",\"shop_address\":\"北街1号\"}}");
        server.reply("O2o.setCollection", 0, "", "[]");
        ActInfoActivity info = Robolectric.buildActivity(ActInfoActivity.class, new Intent().putExtra("productId", "1")).setup().get();
        waitForCalls("O2o.getActInfo", 1);
        info.findViewById(R.id.tv_collect).performClick();
        waitForCalls("O2o.setCollection", 1);
        assertEquals("已收藏", ((TextView) info.findViewById(R.id.tv_collect)).getText().toString());

        server.reply("O2o.getCollectionList", 0, "", "[{\"product_id\":\"1\",\"product_name\":\"牛肉面\",\"price\":\"10\",\"market_selling\":\"15\",\"expire\":0},"
                + "{\"product_id\":\"2\",\"product_name\":\"拌面\",\"price\":\"8\",\"market_selling\":\"12\",\"expire\":1}]");
        server.reply("O2o.deleteCollection", 0, "", "[]");
        ActCollectionActivity activity = Robolectric.buildActivity(ActCollectionActivity.class).setup().get();
        waitForCalls("O2o.getCollectionList", 1);
        assertEquals(2, list(activity).getAdapter().getItemCount());
        // A long press on row 0 asks for confirmation. Confirming deletes that single item with
        // type 0 and leaves one item in the list.
        list(activity).getChildAt(0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        waitForCalls("O2o.deleteCollection", 1);
        assertEquals("0", server.last("O2o.deleteCollection").params.get("type"));
        assertEquals(1, list(activity).getAdapter().getItemCount());

        // The submit button deletes with type 1 after confirmation, and the collection list is
        // then fetched again.
        activity.findViewById(R.id.tv_submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        waitForCalls("O2o.deleteCollection", 2);
        assertEquals("1", server.last("O2o.deleteCollection").params.get("type"));
        waitForCalls("O2o.getCollectionList", 2);
    }

    @Test
    public void merchantManagesItsDeals() throws Exception {
        // management_id 5 becomes the manage screen's TypeId.
        server.reply("O2o.getMerchantActCenter", 0, "", "{\"sold\":\"12\",\"collect\":\"3\",\"browse\":\"40\",\"comment\":\"5\",\"management_id\":5}");
        ActCenterActivity center = Robolectric.buildActivity(ActCenterActivity.class).setup().get();
        TextView browse = center.findViewById(R.id.tv_3);
        // Waits until the browse counter is rendered rather than on the call count, so the
        // assertion sees the displayed value.
        waitUntil(() -> browse.getText().length() > 0);
        assertEquals("40", browse.getText().toString());
        center.findViewById(R.id.rl_manage).performClick();
        Intent manageIntent = shadowOf(center).getNextStartedActivity();
        assertEquals(5, manageIntent.getIntExtra("TypeId", 0));

        server.reply("O2o.getActManageList", 0, "", "[{\"product_id\":\"1\",\"product_name\":\"牛肉面\",\"rush_time\":\"12-31\",\"sales_volume\":\"3\",\"price\":\"10\",\"market_selling\":\"15\",\"audit_status\":1},"
                + "{\"product_id\":\"2\",\"product_name\":\"拌面\",\"rush_time\":\"12-31\",\"sales_volume\":\"0\",\"price\":\"8\",\"market_selling\":\"12\",\"audit_status\":2,\"reason\":\"图片不清\"}]");
        server.reply("O2o.deleteAct", 0, "", "[]");
        MerchantActManageActivity manage = Robolectric.buildActivity(MerchantActManageActivity.class, manageIntent).setup().get();
        waitForCalls("O2o.getActManageList", 1);
        // A failed audit, audit_status 2, shows the status label, two spaces, then the reason.
        assertEquals("审核失败  图片不清", ((TextView) list(manage).getChildAt(1).findViewById(R.id.tv_reason)).getText().toString());
        // Deleting row 0 needs confirmation, toasts on success and triggers a second list load.
        list(manage).getChildAt(0).findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        waitForCalls("O2o.deleteAct", 1);
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
        waitForCalls("O2o.getActManageList", 2);

        // Editing row 1 passes its productId, 2, to ActUploadActivity.
        list(manage).getChildAt(1).findViewById(R.id.tv_update).performClick();
        Intent edit = shadowOf(manage).getNextStartedActivity();
        assertEquals("2", edit.getStringExtra("productId"));
        server.reply("O2o.getActInfo", 0, "", "{\"product_id\":\"2\",\"product_name\":\"拌面\",\"price\":\"8\",\"market_selling\":12}");
        server.reply("O2o.upAct", 0, "", "[]");
        ActUploadActivity upload = Robolectric.buildActivity(ActUploadActivity.class, edit).setup().get();
        // The edit screen prefills from getActInfo, and clearing the name makes submit fail
        // locally with a toast.
        waitForCalls("O2o.getActInfo", 1);
        ((EditText) upload.findViewById(R.id.et_name)).setText("");
        upload.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入活动名称", ShadowToast.getTextOfLatestToast());
        Thread.sleep(600);
        ((EditText) upload.findViewById(R.id.et_name)).setText("新拌面");
        upload.findViewById(R.id.tv_submit).performClick();
        waitForCalls("O2o.upAct", 1);
        // Only the name was changed, so price 8 is the value prefilled from getActInfo.
        assertEquals("新拌面", server.last("O2o.upAct").params.get("product_name"));
        assertEquals("8", server.last("O2o.upAct").params.get("price"));
        assertTrue(upload.isFinishing());
    }
}
