/*
 * Tests adding, editing and choosing shipping addresses against the scripted server stub from
 * AppTest. The add test walks through the form's checks in order, picks a region from a picker
 * dialog made of several lists, and checks both the saved request and the returned result. The
 * edit test starts from a filled AddressListBean. The list tests lay out the RecyclerView and tap
 * a row: either to return that row, or, when an order id is in the intent, to change that order's
 * address after a confirm dialog.
 */
package com.pelbelia.main.live.goods;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelbelia.AppTest;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.main.R;
import com.pelbelia.main.live.bean.AddressListBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static com.pelbelia.main.Taps.tap;
import static com.pelbelia.main.Taps.tapInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddressTest extends AppTest {

    /**
     * Two addresses for the list call: id 7 is marked default and id 8 is not.
     */
    private static final String LIST = "[{\"address_id\":\"7\",\"province_name\":\"北京市\",\"city_name\":\"北京市\",\"district_name\":\"东城区\",\"name\":\"张三\",\"mobile\":\"13800000001\",\"address\":\"一路1号\",\"is_default\":1},"
            + "{\"address_id\":\"8\",\"province_name\":\"广东省\",\"city_name\":\"广州市\",\"district_name\":\"天河区\",\"name\":\"李四\",\"mobile\":\"13800000002\",\"address\":\"二路2号\",\"is_default\":0}]";

    /**
     * The region picker is the latest AlertDialog. Its custom view is a LinearLayout whose
     * children are the picker lists, fetched by child index; these tests use 0 for the province
     * list and 2 for the district list. The casts throw if the dialog's layout differs.
     */
    private static ListView pickerList(int index) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        LinearLayout lists = (LinearLayout) shadowOf(dialog).getView();
        return (ListView) lists.getChildAt(index);
    }

    @Test
    public void addAnAddressWithItsRegion() {
        AddressActivity activity = Robolectric.buildActivity(AddressActivity.class).setup().get();
        assertEquals("添加收货地址", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        // With an empty form, the name check fails first.
        tap(activity.findViewById(R.id.tv_save));
        assertEquals("请输入收货人姓名", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.et_name)).setText("王五");
        ((EditText) activity.findViewById(R.id.et_phone)).setText("13912345678");
        ((EditText) activity.findViewById(R.id.et_address)).setText("天河路3号");
        // With name, phone and street filled in, the save still stops at the missing region.
        tap(activity.findViewById(R.id.tv_save));
        assertEquals("请选择所在地区", ShadowToast.getTextOfLatestToast());

        tap(activity.findViewById(R.id.tv_region));
        // The picker dialog does not appear at once, so the test waits for it before reading its
        // lists.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ListView provinces = pickerList(0);
        shadowOf(provinces).performItemClick(18);
        // The middle list is left untouched. After item 18 of the first list and item 3 of the
        // third are picked, the region is expected to read 广东省 广州市 天河区.
        shadowOf(pickerList(2)).performItemClick(3);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the confirm button before the label is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("广东省 广州市 天河区", ((TextView) activity.findViewById(R.id.tv_region)).getText().toString());

        // Reopening the picker starts on the region just picked.
        tap(activity.findViewById(R.id.tv_region));
        // Reopening is expected to restore the checked positions 18 and 3.
        assertEquals(18, pickerList(0).getCheckedItemPosition());
        assertEquals(3, pickerList(2).getCheckedItemPosition());
        // The reopened picker is dismissed so the save below runs against the activity.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        server.reply("Shop.addAddress", 0, "", "{\"address_id\":\"12\"}");
        tap(activity.findViewById(R.id.tv_save));
        waitForCalls("Shop.addAddress", 1);
        // The whole parameter map is compared as a string, so key order matters. A new address
        // sends the three region codes, type 0, no address_id, and is_default 0.
        assertEquals("{uid=, token=, province=440000, city=440100, district=440106, address=天河路3号, name=王五, mobile=13912345678, type=0, is_default=0}",
                server.last("Shop.addAddress").params.toString());
        assertTrue(activity.isFinishing());
        // On success the screen finishes with RESULT_OK, returning the address_id from the reply
        // and the street text as extras.
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("12", result.getStringExtra("AddressId"));
        assertEquals("天河路3号", result.getStringExtra("Address"));
    }

    @Test
    public void editAnAddress() {
        AddressListBean bean = new AddressListBean();
        bean.address_id = "7";
        bean.province = "440000";
        bean.city = "440100";
        bean.district = "440106";
        bean.province_name = "广东省";
        bean.city_name = "广州市";
        bean.district_name = "天河区";
        bean.address = "一路1号";
        bean.name = "张三";
        bean.mobile = "13800000001";
        bean.is_default = 1;
        server.reply("Shop.addAddress", 0, "", "{\"address_id\":\"7\"}");
        AddressActivity activity = Robolectric.buildActivity(AddressActivity.class, new Intent().putExtra("Address", bean)).setup().get();
        assertEquals("编辑收货地址", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        // In edit mode the title changes, and the region label is built from the bean's three
        // names.
        assertEquals("广东省 广州市 天河区", ((TextView) activity.findViewById(R.id.tv_region)).getText().toString());
        ((EditText) activity.findViewById(R.id.et_address)).setText("一路2号");
        tap(activity.findViewById(R.id.tv_save));
        waitForCalls("Shop.addAddress", 1);
        // Compared with the add case, editing sends type 1, adds address_id 7 before is_default,
        // and keeps the bean's is_default of 1.
        assertEquals("{uid=, token=, province=440000, city=440100, district=440106, address=一路2号, name=张三, mobile=13800000001, type=1, address_id=7, is_default=1}",
                server.last("Shop.addAddress").params.toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pickAnAddressFromTheList() {
        server.reply("Shop.getAddressList", 0, "", LIST);
        AddressListActivity activity = Robolectric.buildActivity(AddressListActivity.class).setup().get();
        waitForCalls("Shop.getAddressList", 1);
        RecyclerView rv = ((CommonRefreshView) activity.findViewById(R.id.refreshView)).getRecyclerView();
        assertEquals(2, rv.getAdapter().getItemCount());
        // measure(0, 0) passes unspecified specs, and layout then gives the list bounds, so the
        // layout manager attaches rows that findViewByPosition can return.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        // Tapping the second row returns address 8 with its name and phone.
        tap(rv.getLayoutManager().findViewByPosition(1));
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("8", result.getStringExtra("AddressId"));
        assertEquals("李四", result.getStringExtra("Name"));
        assertEquals("13800000002", result.getStringExtra("Phone"));
    }

    @Test
    public void changeAnOrdersAddress() {
        server.reply("Shop.getAddressList", 0, "", LIST).reply("Shop.updateOrderAddress", 0, "", "[]");
        // updateAddressId puts the list into order-change mode: tapping a row asks for
        // confirmation before the change is sent.
        Intent intent = new Intent().putExtra("updateAddressId", "55");
        AddressListActivity activity = Robolectric.buildActivity(AddressListActivity.class, intent).setup().get();
        waitForCalls("Shop.getAddressList", 1);
        RecyclerView rv = ((CommonRefreshView) activity.findViewById(R.id.refreshView)).getRecyclerView();
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        tap(rv.getLayoutManager().findViewByPosition(0));
        tapInDialog(R.id.btn_confirm);
        waitForCalls("Shop.updateOrderAddress", 1);
        // order_id comes from the extra, and address_id from the tapped first row.
        assertEquals("55", server.last("Shop.updateOrderAddress").params.get("order_id"));
        assertEquals("7", server.last("Shop.updateOrderAddress").params.get("address_id"));
        assertEquals("修改订单地址成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
