/*
 * Base activity that fixes the start-up order for subclasses and offers small shared helpers for
 * the status bar, money text, space-free input and the soft keyboard.
 */
package com.pelbelia.common.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputFilter;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.pelbelia.common.utils.ClickUtil;

public abstract class AbsActivity extends AppCompatActivity {

    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(getLayoutId());
        // main runs after setContentView, so subclasses can look up their views there; calling it
        // earlier would leave findViewById with no layout to search.
        main();
    }

    protected abstract int getLayoutId();

    protected void main() {
    }

    protected boolean canClick() {
        return ClickUtil.canClick();
    }

    /**
     * Colours the status bar and keeps the content below it.
     */
    public void setWindowStatusBar(AbsActivity activity, int colorRes) {
        // Translucent status must be cleared and system bar backgrounds drawn, or
        // setStatusBarColor has no visible effect.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorRes));
    }

    /**
     * An amount without a trailing ".00": "12.00" becomes "12".
     */
    public static String moneyShow(String money) {
        // Only an exact ".00" suffix is removed: "12.50" and "12.0" are returned unchanged, and
        // null comes back as null.
        if (money != null && money.endsWith(".00")) {
            return money.substring(0, money.length() - 3);
        }
        return money;
    }

    /**
     * Lets no spaces into the text.
     */
    public void setEditTextInputSpaChat(EditText editText) {
        // Returning null keeps the typed text, while returning a new string replaces it, so
        // pasting "a b" inserts "ab". setFilters replaces any filters the field already had, such
        // as a length limit.
        InputFilter filter = (source, start, end, dest, dstart, dend) -> source.toString().contains(" ") ? source.toString().replace(" ", "") : null;
        editText.setFilters(new InputFilter[]{filter});
    }

    public void hideKeyBoard() {
        View view = getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Without a focused view there is no window token to close the keyboard for, so nothing
        // happens.
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void shiftKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
