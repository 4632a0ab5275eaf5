/*
 * A numeric password field capped at six characters. It paints six boxed cells and one dot per
 * typed character instead of the text. Each text change redraws the cells and, once the length is
 * six, hands the whole string to the listener.
 */
package com.pelbelia.common.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 6位支付密码输入框，每位一个格子，输满6位回调 OnTextFull
 */
public class PayPwdEditText extends EditText {

    private static final int PWD_LENGTH = 6;

    private Paint mBorderPaint;
    private Paint mDotPaint;
    private OnTextFull mOnTextFull;

    public PayPwdEditText(Context context) {
        this(context, null);
    }

    public PayPwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(2);
        mBorderPaint.setColor(0xffcccccc);
        mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDotPaint.setColor(Color.BLACK);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // LengthFilter rejects input past six characters, so onDraw never has more dots than
        // cells.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(PWD_LENGTH)});
        setCursorVisible(false);
        setLongClickable(false);
        setBackgroundColor(Color.TRANSPARENT);
    }

    public void setOnTextFullListener(OnTextFull onTextFull) {
        mOnTextFull = onTextFull;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // onDraw does not call super, so the EditText's own text is never painted. For example, a
        // width of 600 gives 100-px cells, each box inset by 1 px.
        float cell = (float) getWidth() / PWD_LENGTH;
        float height = getHeight();
        int length = getText() == null ? 0 : getText().length();
        for (int i = 0; i < PWD_LENGTH; i++) {
            canvas.drawRect(i * cell + 1, 1, (i + 1) * cell - 1, height - 1, mBorderPaint);
            if (i < length) {
                // The dot radius is the cell's smaller side divided by 8: a cell of 100 and a
                // height of 80 give radius 10, centred in the cell.
                canvas.drawCircle(i * cell + cell / 2, height / 2, Math.min(cell, height) / 8, mDotPaint);
            }
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        invalidate();
        // Fires every time the length becomes six, so deleting one digit and typing it again calls
        // the listener again.
        if (mOnTextFull != null && text.length() == PWD_LENGTH) {
            mOnTextFull.onTextFull(text.toString());
        }
    }

    public interface OnTextFull {
        void onTextFull(String content);
    }
}
