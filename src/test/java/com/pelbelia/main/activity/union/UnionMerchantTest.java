/*
 * Robolectric tests for the local merchant list, the shop page and the appointment list, run
 * against replies registered per service name on the AppTest server. They check the category
 * filter, opening a shop by id, the photo viewer, dial intents, and the navigation intent. That
 * intent resolves to MerchantDetailsActivity, which toasts when no map app is installed and offers
 * one when it is.
 */
package com.pelbelia.main.activity.union;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbelia.AppTest;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.main.R;
import com.sxh.picturebrowse.ImagePageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class UnionMerchantTest extends AppTest {

    @Test
    public void merchantsByCategoryOpenTheShopPage() {
        server.reply("O2o.getO2OType", 0, "", "[{\"imageurl\":\"\",\"management_id\":\"5\",\"management_name\":\"美食\"}]");
        server.reply("O2o.getMerchantList", 0, "", "[{\"id\":\"7\",\"shop_name\":\"面馆\",\"shop_address\":\"北街1号\",\"distance\":\"1.2km\"},"
                + "{\"id\":\"8\",\"shop_name\":\"茶楼\",\"shop_address\":\"南街2号\",\"distance\":\"3km\"}]");
        UnionMerchantActivity activity = Robolectric.buildActivity(UnionMerchantActivity.class).setup().get();
        waitForCalls("O2o.getMerchantList", 1);
        RecyclerView types = activity.findViewById(R.id.rv_type);
        // The reply has one category but the list holds two items, so index 1 is the category from
        // the reply, as the management_id check below confirms.
        assertEquals(2, types.getAdapter().getItemCount());
        CommonRefreshView refreshView = activity.findViewById(R.id.refreshView);
        RecyclerView list = refreshView.getRecyclerView();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("茶楼", ((TextView) list.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());

        // Clicking that category reloads the merchants filtered by its management_id, 5.
        types.getChildAt(1).performClick();
        waitForCalls("O2o.getMerchantList", 2);
        assertEquals("5", server.last("O2o.getMerchantList").params.get("management_id"));

        // Clicking a merchant row opens MerchantDetailsActivity with that row's id, 8 for the
        // second row.
        list.getChildAt(1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MerchantDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("8", next.getStringExtra("merchantId"));

        activity.findViewById(R.id.tv_eva).performClick();
        assertEquals(UnionEvaActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shopPageShowsTheShopAndItsDeals() {
        server.reply("O2o.getMerchantDetails", 0, "", "{\"shop_name\":\"面馆\",\"province_name\":\"浙江\",\"city_name\":\"杭州\",\"area_name\":\"西湖\","
                + "\"shop_address\":\"北街1号\",\"shop_mobile\":\"13800000000\",\"business_time\":\"9:00-21:00\",\"is_state\":0,"
                + "\"shop_img\":[{\"pic_url\":\"front.jpg\"},{\"pic_url\":\"hall.jpg\"}],"
                + "\"product_info\":[{\"product_id\":\"1\",\"product_name\":\"牛肉面\",\"price\":\"10\",\"market_selling\":\"15\",\"discount\":\"6.7\"},"
                + "{\"product_id\":\"2\",\"product_name\":\"拌面\",\"price\":\"8\",\"market_selling\":\"12\",\"discount\":\"6.7\"}]}");
        Intent intent = new Intent().putExtra("merchantId", "7");
        MerchantDetailsActivity activity = Robolectric.buildActivity(MerchantDetailsActivity.class, intent).setup().get();
        waitForCalls("O2o.getMerchantDetails", 1);
        // The merchantId extra is sent as shop_id.
        assertEquals("7", server.last("O2o.getMerchantDetails").params.get("shop_id"));
        // The address is the province, city and area names and the street joined with no
        // separators.
        assertEquals("浙江杭州西湖北街1号", ((TextView) activity.findViewById(R.id.tv_address)).getText().toString());
        // An is_state of 0 is shown as the open label, followed by two spaces and the opening
        // hours.
        assertEquals("营业中  9:00-21:00", ((TextView) activity.findViewById(R.id.tv_time)).getText().toString());
        RecyclerView deals = activity.findViewById(R.id.recyclerView);
        assertEquals(2, deals.getAdapter().getItemCount());

        RecyclerView photos = activity.findViewById(R.id.rv_photo);
        assertEquals(2, photos.getAdapter().getItemCount());
        // Measuring and laying out the photo list creates its child views, so the second photo can
        // be clicked.
        photos.measure(0, 0);
        photos.layout(0, 0, 1080, 200);
        photos.getChildAt(1).findViewById(R.id.img).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImagePageActivity.class.getName(), page.getComponent().getClassName());
        // The viewer receives every photo URL in reply order, plus the index of the photo that was
        // clicked.
        assertEquals(Arrays.asList("front.jpg", "hall.jpg"), page.getStringArrayListExtra(ImagePageActivity.EXTRA_URLS));
        assertEquals(1, page.getIntExtra(ImagePageActivity.EXTRA_INDEX, 0));

        // tv_call starts a tel: intent with the shop's mobile number.
        activity.findViewById(R.id.tv_call).performClick();
        assertEquals("tel:13800000000", shadowOf(activity).getNextStartedActivity().getData().toString());
    }

    @Test
    public void appointmentsCallTheShopOrNavigate() {
        server.reply("O2o.getAppointmentList", 0, "", "[{\"shop_id\":\"7\",\"is_shop\":1,\"state\":0,\"mobile\":\"13800000000\",\"user_nicename\":\"小王\",\"number_people\":2},"
                + "{\"shop_id\":\"8\",\"is_shop\":1,\"state\":1,\"latitude\":\"30.2\",\"longitude\":\"120.1\",\"user_nicename\":\"小李\",\"number_people\":4}]");
        // An isMerchant value of "0" gives the "my appointments" title and is sent as is_merchant.
        Intent intent = new Intent().putExtra("isMerchant", "0");
        MerchantAppointmentListActivity activity = Robolectric.buildActivity(MerchantAppointmentListActivity.class, intent).setup().get();
        waitForCalls("O2o.getAppointmentList", 1);
        assertEquals("我的预约", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("0", server.last("O2o.getAppointmentList").params.get("is_merchant"));
        RecyclerView list = ((CommonRefreshView) activity.findViewById(R.id.refreshView)).getRecyclerView();
        assertEquals("预约人数：4", ((TextView) list.getChildAt(1).findViewById(R.id.tv_num)).getText().toString());

        // The first row, which has a mobile number, dials it. The second row, which has
        // coordinates, starts the custom navigation action.
        list.getChildAt(0).performClick();
        assertEquals("tel:13800000000", shadowOf(activity).getNextStartedActivity().getData().toString());

        list.getChildAt(1).performClick();
        Intent navi = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tingshen.jizan.activity.mapNavi", navi.getAction());
        // The package manager resolves that action to MerchantDetailsActivity.
        assertEquals(MerchantDetailsActivity.class.getName(), activity.getPackageManager().resolveActivity(navi, 0).activityInfo.name);
        server.reply("O2o.getMerchantDetails", 0, "", "{\"shop_name\":\"茶楼\"}");
        Robolectric.buildActivity(MerchantDetailsActivity.class, navi).setup();
        // Started from the navigation intent with no map app installed, the page toasts that a map
        // app is needed and still loads shop 8.
        assertEquals("请先安装高德、腾讯或者百度地图", ShadowToast.getTextOfLatestToast());
        waitForCalls("O2o.getMerchantDetails", 1);
        assertEquals("8", server.last("O2o.getMerchantDetails").params.get("shop_id"));

        // with a map app on the phone, navigation opens it
        PackageInfo map = new PackageInfo();
        map.packageName = "com.autonavi.minimap";
        shadowOf(activity.getPackageManager()).installPackage(map);
        // Once a map package is installed, the page opens a chooser dialog. Its first entry starts
        // an intent using that app's URI scheme.
        MerchantDetailsActivity details = Robolectric.buildActivity(MerchantDetailsActivity.class, navi).setup().get();
        ((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.container)).getChildAt(0).performClick();
        assertEquals("androidamap", shadowOf(details).getNextStartedActivity().getData().getScheme());
    }
}
