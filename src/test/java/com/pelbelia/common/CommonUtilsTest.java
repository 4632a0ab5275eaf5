/*
 * Round-trip checks for the common utilities: DES and triple-DES string encryption, Base64 text
 * encoding, the file-backed ConfigUtil store with optional encryption, and the row wrapping of
 * NewLineLayout. Each test builds its inputs in place.
 */
package com.pelbelia.common;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbelia.common.custom.NewLineLayout;
import com.pelbelia.common.utils.Base64;
import com.pelbelia.common.utils.ConfigUtil;
import com.pelbelia.common.utils.DES;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {

    @Test
    public void desAndTripleDesRoundTrip() {
        // The same 8-byte IV serves both modes. Single DES takes an 8-character key and DESedeCBC
        // a 24-character one.
        byte[] iv = "12345678".getBytes();
        String des = DES.encryptString("支付 123", "abcdefgh", iv, DES.DESCBC);
        assertNotEquals("支付 123", des);
        assertEquals("支付 123", DES.decryptString(des, "abcdefgh", iv, DES.DESCBC));
        String key24 = "0123456789abcdefghijklmn";
        String tripleDes = DES.encryptString("token", key24, iv, DES.DESedeCBC);
        assertEquals("token", DES.decryptString(tripleDes, key24, iv, DES.DESedeCBC));
        // encrypt and decrypt without a key argument must still undo each other.
        assertEquals("plain", DES.decrypt(DES.encrypt("plain")));
    }

    @Test
    public void base64RoundTrip() {
        // A fixed vector pins the encoding, and the next line checks that non-ASCII text survives
        // a round trip.
        assertEquals("aGVsbG8=", Base64.encodeString("hello"));
        assertEquals("你好, world", Base64.decodeString(Base64.encodeString("你好, world")));
    }

    @Test
    public void configUtilKeepsValuesInItsFileAndEncryptsOnRequest() throws Exception {
        String path = java.io.File.createTempFile("config", ".json").getPath();
        ConfigUtil config = new ConfigUtil(path, "0123456789abcdefghijklmn");
        config.putInt("count", 3);
        // Passing true asks for the value to be encrypted; the file check below shows the plain
        // value is not stored in quotes.
        config.putString("secret", "pw", true);
        ConfigUtil reopened = new ConfigUtil(path, "0123456789abcdefghijklmn");
        assertEquals(3, reopened.getInt("count", 0));
        assertEquals("pw", reopened.getString("secret", null, true));
        String file = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(path)));
        assertEquals(-1, file.indexOf("\"pw\""));
        reopened.remove("count");
        // A fresh instance, opened without a key, sees the default, so the removal reached the
        // file.
        assertEquals(7, new ConfigUtil(path).getInt("count", 7));
    }

    @Test
    public void newLineLayoutWrapsAndStopsAtMaxRows() {
        Context context = RuntimeEnvironment.getApplication();
        NewLineLayout layout = new NewLineLayout(context);
        layout.setGetItemCount(() -> 5);
        layout.setGetView((c, position) -> {
            TextView view = new TextView(c);
            view.setWidth(100);
            return view;
        });
        // With a width of 250 and items 100 wide, two fit per row (200 fits, 300 does not). Five
        // items would need three rows, so the cap of 2 leaves two rows of two.
        layout.init(250).setMaxRows(2).refresh();
        assertEquals(2, layout.getChildCount());
        assertEquals(2, ((LinearLayout) layout.getChildAt(0)).getChildCount());
        assertEquals(2, ((LinearLayout) layout.getChildAt(1)).getChildCount());
    }
}
