/*
 * Tests the partner screens: listing partners, filtering by phone, and looking up a user by phone
 * to open them as a partner. Inputs are checked on the client, with EditText errors for a bad
 * phone or a share outside 40–80%, and no request is sent until they pass. Each test queues
 * replies, taps through the screen and checks the parameters of the last call to each service.
 */
package com.pelbelia.main.identity;

import android.app.Dialog;
import android.widget.EditText;
import android.view.View;

import com.pelbelia.AppTest;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.main.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.pelbelia.main.Taps.tap;
import static com.pelbelia.main.identity.Views.row;
import static com.pelbelia.main.identity.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class PartnerTest extends AppTest {

    @Before
    public void login() {
        CommonAppConfig.getInstance().setLoginInfo("1", "token", true);
    }

    @Test
    public void partnersAreListedAndSearchedByPhone() {
        // Row 0 has qy_number 1 and shop_number 3, shown as one line with the enterprise count
        // first. The 60% tjrate of row 1 becomes its button label.
        server.reply("Partner.getMyPartnerList", 0, "", "[{\"id\":\"5\",\"user_nicename\":\"Shop A\",\"shop_number\":\"3\",\"qy_number\":\"1\",\"tjrate\":\"50%\"},"
                + "{\"id\":\"6\",\"user_nicename\":\"Shop B\",\"shop_number\":\"0\",\"qy_number\":\"2\",\"tjrate\":\"60%\"}]");
        OpenPartnerActivity activity = Robolectric.buildActivity(OpenPartnerActivity.class).setup().get();
        waitForCalls("Partner.getMyPartnerList", 1);
        assertEquals("1", server.last("Partner.getMyPartnerList").params.get("uid"));
        CommonRefreshView list = activity.findViewById(R.id.refreshView);
        assertEquals("Shop A", text(row(list, 0), R.id.tv_name));
        assertEquals("推广数：1企业版 3商家版", text(row(list, 0), R.id.tv_content));
        assertEquals("60%分成", text(row(list, 1), R.id.tv_btn));

        EditText search = activity.findViewById(R.id.et_search);
        // A seven-digit number fails the phone check and sets an error on the field. The
        // eleven-digit number below passes and is sent as mobile on a second list call.
        search.setText("1380000");
        tap(activity.findViewById(R.id.tv_search));
        assertEquals("手机号格式错误", search.getError().toString());
        search.setText("13800000001");
        tap(activity.findViewById(R.id.tv_search));
        waitForCalls("Partner.getMyPartnerList", 2);
        assertEquals("13800000001", server.last("Partner.getMyPartnerList").params.get("mobile"));
    }

    @Test
    public void aUserFoundByPhoneIsMadeAPartner() {
        // agentclass 0 makes the user eligible, which shows as the "可开通" label and a usable share
        // input.
        server.reply("Partner.searchUser", 0, "", "[{\"id\":\"9\",\"user_nicename\":\"Li\",\"mobile\":\"13800000002\",\"avatar\":\"\",\"agentclass\":0}]");
        server.reply("Partner.addPartner", 0, "", "[]");
        AddPartnerActivity activity = Robolectric.buildActivity(AddPartnerActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_search)).setText("13800000002");
        tap(activity.findViewById(R.id.tv_search));
        waitForCalls("Partner.searchUser", 1);
        assertEquals("13800000002", server.last("Partner.searchUser").params.get("mobile"));
        assertEquals("Li", text(activity.getWindow().getDecorView(), R.id.tv_name));
        assertEquals("手机号: 13800000002", text(activity.getWindow().getDecorView(), R.id.tv_phone));
        assertEquals("可开通", text(activity.getWindow().getDecorView(), R.id.tv_content));

        EditText share = activity.findViewById(R.id.et_input);
        // Both "." and "90" get the same range error, one for not being a number and one for being
        // above 80, and no addPartner call goes out.
        share.setText(".");
        tap(activity.findViewById(R.id.tv_open));
        assertEquals("分成比例需在40% - 80% 之间", share.getError().toString());
        share.setText("90");
        tap(activity.findViewById(R.id.tv_open));
        assertEquals("分成比例需在40% - 80% 之间", share.getError().toString());
        assertNull(server.last("Partner.addPartner"));
        // 62.5 percent is sent as rate "0.62", a fraction kept to two decimals, not "0.63".
        share.setText("62.5");
        tap(activity.findViewById(R.id.tv_open));
        waitForCalls("Partner.addPartner", 1);
        assertEquals("9", server.last("Partner.addPartner").params.get("touid"));
        assertEquals("0.62", server.last("Partner.addPartner").params.get("rate"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("用户已成功开通合伙人！", text(dialog.findViewById(R.id.content).getRootView(), R.id.content));
        tap(dialog.findViewById(R.id.btn_confirm));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aUserWhoCannotBeAPartnerGetsNoShareInput() {
        // The first lookup returns agentclass 2, which hides tv_open and marks the user as not
        // eligible. The second returns an empty list, which gives a not-found toast.
        server.reply("Partner.searchUser", 0, "", "[{\"id\":\"9\",\"user_nicename\":\"Li\",\"mobile\":\"13800000002\",\"agentclass\":2}]")
                .reply("Partner.searchUser", 0, "", "[]");
        AddPartnerActivity activity = Robolectric.buildActivity(AddPartnerActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_search)).setText("13800000002");
        tap(activity.findViewById(R.id.tv_search));
        waitForCalls("Partner.searchUser", 1);
        assertEquals("不可开通", text(activity.getWindow().getDecorView(), R.id.tv_content));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_open).getVisibility());
        tap(activity.findViewById(R.id.tv_search));
        waitForCalls("Partner.searchUser", 2);
        assertEquals("没有找到用户", ShadowToast.getTextOfLatestToast());
    }
}
