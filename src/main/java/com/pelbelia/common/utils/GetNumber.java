package com.pelbelia.common.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.pelbelia.common.bean.PhoneEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 读取手机通讯录
 */
public class GetNumber {

    public static List<PhoneEntity> getNumber(Context context) {
        List<PhoneEntity> list = new ArrayList<>();
        ContentResolver resolver = context.getContentResolver();
        // This needs the contacts read permission. The phone table has one row per number, so a
        // contact with two numbers gives two entries.
        Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, null);
        if (cursor == null) {
            return list;
        }
        while (cursor.moveToNext()) {
            String name = cursor.getString(0);
            String number = cursor.getString(1);
            // Rows without a number are skipped, but the name may still be null.
            if (number != null) {
                // 去掉空格、横线及+86
                number = number.replace(" ", "").replace("-", "");
                // Only a leading +86 is stripped, and only after spaces and dashes are removed, so
                // "+86 1xx" with spacing still loses the prefix.
                if (number.startsWith("+86")) {
                    number = number.substring(3);
                }
                list.add(new PhoneEntity(name, number));
            }
        }
        cursor.close();
        return list;
    }
}
