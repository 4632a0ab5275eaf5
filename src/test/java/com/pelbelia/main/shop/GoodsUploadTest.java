/*
 * Drives the goods-upload screen against the scripted server stub from AppTest. Each submit with a
 * field missing shows a toast for the next missing item, in this order: name, main photo, detail
 * photo, then freight template once free shipping is off. photo writes a small file into the cache
 * directory, and pick feeds it back through a real ImageSelectorActivity. Each pick triggers a
 * Shop.uploadCover call, and the URL from its reply ends up in the final Shop.upLoadProduct
 * parameters. The second test checks the freight template list on its own, which returns the
 * chosen id and name as an activity result.
 */
package com.pelbelia.main.shop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.donkingliang.imageselector.ImageSelectorActivity;
import com.donkingliang.imageselector.utils.ImageSelector;
import com.pelbelia.AppTest;
import com.pelbelia.common.custom.SwitchButton;
import com.pelbelia.main.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import static com.pelbelia.main.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GoodsUploadTest extends AppTest {

    /**
     * One three-level category tree (area, city, county) with a single leaf. Accepting the
     * picker's default choice therefore shows "食品 水果 苹果" and sends type_id 111, the leaf's id.
     */
    private static final String CLASSES = "[{\"areaId\":\"1\",\"areaName\":\"食品\",\"cities\":[{\"areaId\":\"11\",\"areaName\":\"水果\",\"counties\":[{\"areaId\":\"111\",\"areaName\":\"苹果\"}]}]}]";

    /**
     * Creates the file under the app cache directory with the given name and returns its path. The
     * content is only the name plus one extra byte, so the file exists and is non-empty.
     */
    private static String photo(String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // a '%' byte, as nearly every real JPEG has one
            out.write((name + "%").getBytes());
        }
        return file.getPath();
    }

    /**
     * Taps the add tile of the grid and hands the picker's result back.
     */
    private void pick(GoodsUploadActivity activity, int gridId, String path) {
        // Set before the selector activity is built below, which hands this list back in its
        // result intent.
        ImageSelector.setNextResult(new ArrayList<>(Collections.singletonList(path)));
        RecyclerView grid = activity.findViewById(gridId);
        // RecyclerView binds view holders only after a layout pass. Without measure and layout,
        // findViewHolderForAdapterPosition would find nothing.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        // The add tile is the last adapter position. With no photos picked yet the count is 1, so
        // it is position 0.
        tap(grid.findViewHolderForAdapterPosition(grid.getAdapter().getItemCount() - 1).itemView.findViewById(R.id.img));
        // Takes the intent the tap started for a result and runs it through a real selector
        // activity. That activity's result code and intent are then delivered back to the upload
        // screen.
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        Activity selector = Robolectric.buildActivity(ImageSelectorActivity.class, intent).setup().get();
        ShadowActivity shadow = shadowOf(selector);
        shadowOf(activity).receiveResult(intent, shadow.getResultCode(), shadow.getResultIntent());
    }

    @Test
    public void uploadGoodsWithPhotosAndAFreightTemplate() throws IOException {
        // The two uploadCover replies are queued in order, so the first pick gets the main URL and
        // the second gets the detail URL.
        server.reply("Home.getProvinceList", 0, "", "[{\"id\":\"1\"}]")
                .reply("Shop.getGoodsClassification", 0, "", CLASSES)
                .reply("Shop.uploadCover", 0, "", "{\"img\":\"http://img/main.jpg\"}")
                .reply("Shop.uploadCover", 0, "", "{\"img\":\"http://img/detail.jpg\"}")
                .reply("Shop.upLoadProduct", 0, "", "[]");
        GoodsUploadActivity activity = Robolectric.buildActivity(GoodsUploadActivity.class).setup().get();
        // The screen requests the province list on start, so the test waits for it before
        // interacting.
        waitForCalls("Home.getProvinceList", 1);

        tap(activity.findViewById(R.id.tv_submit));
        assertEquals("请填写商品名称", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_name)).setText("红富士");
        tap(activity.findViewById(R.id.tv_goods_class));
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Accepts the class dialog's default selection. Idling the main looper runs the posted
        // updates before the label is read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("食品 水果 苹果", ((TextView) activity.findViewById(R.id.tv_goods_class)).getText().toString());
        ((EditText) activity.findViewById(R.id.et_price)).setText("9.9");
        ((EditText) activity.findViewById(R.id.et_stock)).setText("100");
        // Name, class, price and stock are now filled, so the main photo is the first thing still
        // missing.
        tap(activity.findViewById(R.id.tv_submit));
        assertEquals("请上传商品主图", ShadowToast.getTextOfLatestToast());

        pick(activity, R.id.rv_main, photo("main.jpg"));
        // Waiting for the upload reply makes sure its URL is stored before the next submit is
        // checked.
        waitForCalls("Shop.uploadCover", 1);
        tap(activity.findViewById(R.id.tv_submit));
        assertEquals("请上传商品详情图", ShadowToast.getTextOfLatestToast());
        pick(activity, R.id.rv_details, photo("detail.jpg"));
        waitForCalls("Shop.uploadCover", 2);

        SwitchButton freeShipping = activity.findViewById(R.id.switch_free_shipping);
        // Free shipping starts switched on with the freight row hidden. Switching it off shows the
        // row and makes a template required.
        assertTrue(freeShipping.isChecked());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_freight).getVisibility());
        tap(freeShipping);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_freight).getVisibility());
        tap(activity.findViewById(R.id.tv_submit));
        assertEquals("商品如果不包邮，请选择运费模板", ShadowToast.getTextOfLatestToast());
        tap(activity.findViewById(R.id.tv_freight));
        Intent freight = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(FreightTemplateActivity.class.getName(), freight.getComponent().getClassName());
        // The extras FreeId and FreeName match what FreightTemplateActivity returns, as
        // pickAFreightTemplate asserts.
        shadowOf(activity).receiveResult(freight, Activity.RESULT_OK, new Intent().putExtra("FreeId", "3").putExtra("FreeName", "满99包邮"));
        assertEquals("满99包邮", ((TextView) activity.findViewById(R.id.tv_freight)).getText().toString());

        tap(activity.findViewById(R.id.tv_submit));
        waitForCalls("Shop.upLoadProduct", 1);
        // uid and token are empty in this test. type_id 111 comes from the leaf category, images
        // and details from the two upload replies, and freight_id 3 from the template result.
        assertEquals("{uid=, token=, product_name=红富士, images=http://img/main.jpg, details=http://img/detail.jpg, type_id=111, price=9.9, stock=100, market_price=, is_share=0, profit=0, share_money=, freight_id=3}",
                server.last("Shop.upLoadProduct").params.toString());
        assertEquals("商品上传成功，等待平台审核", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pickAFreightTemplate() {
        // Two templates, so clicking position 1 should return id "3" and its name.
        server.reply("Shop.getFreightTemplate", 0, "", "[{\"id\":\"2\",\"name\":\"包邮\"},{\"id\":\"3\",\"name\":\"满99包邮\"}]");
        FreightTemplateActivity activity = Robolectric.buildActivity(FreightTemplateActivity.class).setup().get();
        waitForCalls("Shop.getFreightTemplate", 1);
        android.widget.ListView list = activity.findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        shadowOf(list).performItemClick(1);
        assertEquals("3", shadowOf(activity).getResultIntent().getStringExtra("FreeId"));
        assertEquals("满99包邮", shadowOf(activity).getResultIntent().getStringExtra("FreeName"));
        assertTrue(activity.isFinishing());
    }
}
