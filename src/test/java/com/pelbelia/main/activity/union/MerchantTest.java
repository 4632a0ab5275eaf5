/*
 * Covers merchant screens in this package. First, the merchant centre loads from
 * O2o.getMerchantInfo and offers shortcuts to orders, appointments and the collection code; the
 * collection screen is then built from the intent the centre started. Second, MerchantJoinActivity
 * checks its submit rules and keeps a draft across instances after the back dialog is confirmed.
 * Third, it reads a licence photo for the owner's name. Consecutive clicks are separated by
 * Thread.sleep(600) of real time.
 */
package com.pelbelia.main.activity.union;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.donkingliang.imageselector.utils.ImageSelector;
import com.pelbelia.AppTest;
import com.pelbelia.main.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowGeocoder;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MerchantTest extends AppTest {

    @Test
    public void merchantCentreOpensOrdersAppointmentsAndTheCollectionCode() throws Exception {
        // shop_picture is passed on later as the ShopImg extra to the collection screen.
        server.reply("O2o.getMerchantInfo", 0, "", "{\"shop_name\":\"面馆\",\"shop_picture\":\"shop.png\"}");
        MerchantInfoActivity activity = Robolectric.buildActivity(MerchantInfoActivity.class, new Intent().putExtra("merchantId", "7")).setup().get();
        waitForCalls("O2o.getMerchantInfo", 1);
        assertEquals("7", server.last("O2o.getMerchantInfo").params.get("shop_id"));
        assertEquals("面馆", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        activity.findViewById(R.id.tv_order).performClick();
        // The orders shortcut from the merchant centre opens the list with IsUser 1. The user
        // centre in UnionHomeTest uses 2.
        assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra("IsUser", 0));
        // Waits 600 ms of real time before the next click. Every later click pair in this class is
        // spaced the same way.
        Thread.sleep(600);
        activity.findViewById(R.id.tv_appointment).performClick();
        // isMerchant is a String extra "1", unlike IsUser, which is an int.
        assertEquals("1", shadowOf(activity).getNextStartedActivity().getStringExtra("isMerchant"));
        Thread.sleep(600);
        activity.findViewById(R.id.tv_collect_money).performClick();
        Intent collect = shadowOf(activity).getNextStartedActivity();
        assertEquals("shop.png", collect.getStringExtra("ShopImg"));

        server.reply("O2o.getCollectMoneyCode", 0, "", "{\"url\":\"http://pay.example/7\"}");
        // Reusing the started intent gives CollectMoneyActivity the centre's extras. Because the
        // code request still sends shop_id 7, the id must travel in that intent too.
        CollectMoneyActivity code = Robolectric.buildActivity(CollectMoneyActivity.class, collect).setup().get();
        waitForCalls("O2o.getCollectMoneyCode", 1);
        assertEquals("7", server.last("O2o.getCollectMoneyCode").params.get("shop_id"));
        // A non-null drawable shows that the activity set an image after the code request
        // returned.
        assertNotNull(((ImageView) code.findViewById(R.id.img_code)).getDrawable());
    }

    @Test
    public void merchantApplicationIsCheckedAndKeptAsADraft() throws Exception {
        // Reports no geocoder on the device. The detailed-address check further down is expected
        // to end in the not-found toast.
        ShadowGeocoder.setIsPresent(false);
        MerchantJoinActivity activity = Robolectric.buildActivity(MerchantJoinActivity.class).setup().get();
        // The agreement box starts ticked: one tap unticks it, and submit then asks for agreement.
        // The second tap below ticks it again.
        activity.findViewById(R.id.img_check).performClick();
        Thread.sleep(600);
        activity.findViewById(R.id.tv_submit).performClick();
        assertEquals("请同意商家入驻协议", ShadowToast.getTextOfLatestToast());
        Thread.sleep(600);
        activity.findViewById(R.id.img_check).performClick();
        Thread.sleep(600);
        ((EditText) activity.findViewById(R.id.et_address)).setText("路");
        // A one-character address is refused with 请填写详细地址 (fill in the detailed address).
        activity.findViewById(R.id.tv_submit).performClick();
        assertEquals("请填写详细地址", ShadowToast.getTextOfLatestToast());
        Thread.sleep(600);
        ((EditText) activity.findViewById(R.id.et_address)).setText("没有这个地方路0号");
        activity.findViewById(R.id.tv_submit).performClick();
        // Polls instead of asserting right after the click, because the not-found toast may arrive
        // after the click returns.
        waitUntil(() -> "未找到当前地址，请重新填写".equals(ShadowToast.getTextOfLatestToast()));

        Thread.sleep(600);
        activity.findViewById(R.id.ll_enterprise).performClick();
        // Switching to the enterprise form relabels the first field to 法人姓名 (legal
        // representative's name).
        assertEquals("法人姓名", ((TextView) activity.findViewById(R.id.tv_1)).getText().toString());
        ((EditText) activity.findViewById(R.id.et_shopName)).setText("面馆");
        // Pressing back with input entered raises a confirm dialog. Confirming finishes the screen
        // and, as the next instance shows, keeps the form as a draft.
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertTrue(activity.isFinishing());

        // A fresh instance restores both the shop name and the enterprise form choice from that
        // draft.
        MerchantJoinActivity again = Robolectric.buildActivity(MerchantJoinActivity.class).setup().get();
        assertEquals("面馆", ((EditText) again.findViewById(R.id.et_shopName)).getText().toString());
        assertEquals("法人姓名", ((TextView) again.findViewById(R.id.tv_1)).getText().toString());
    }

    @Test
    public void licencePhotoIsReadForTheOwnersName() throws Exception {
        // Recognition reply. Its owner field is expected to fill tv_name.
        server.reply("O2o.distinguishIdCardOrLicense", 0, "", "[{\"owner\":\"李四\",\"url\":\"lic.png\",\"auth_tion_id\":\"A1\"}]");
        MerchantJoinActivity activity = Robolectric.buildActivity(MerchantJoinActivity.class).setup().get();
        activity.findViewById(R.id.ll_enterprise).performClick();
        Thread.sleep(600);
        // Starts the image picker. Its intent is answered below with a picked file.
        activity.findViewById(R.id.img_license).performClick();
        // The picker result needs a real file path. Three arbitrary bytes are enough because the
        // recognition reply is scripted.
        File image = File.createTempFile("licence", ".jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[]{1, 2, 3});
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(image.getPath());
        // Answers the picker with the file path under ImageSelector.SELECT_RESULT, which must lead
        // to one O2o.distinguishIdCardOrLicense call.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(ImageSelector.SELECT_RESULT, picked));
        waitForCalls("O2o.distinguishIdCardOrLicense", 1);
        assertEquals("李四", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
    }
}
