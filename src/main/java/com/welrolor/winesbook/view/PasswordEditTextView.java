/*
 * An EditText limited to six digits that draws its own boxes in onDraw instead of the usual text.
 */
package com.welrolor.winesbook.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

/**
 * The verification code entry: an EditText of six digits, each drawn in its own box.
 */
public class PasswordEditTextView extends AppCompatEditText {
    private static final int COUNT = 6;
    private final Paint box = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint digit = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PasswordEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Replaces any filters from XML, so a seventh character is refused.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(COUNT)});
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setCursorVisible(false);
        box.setStyle(Paint.Style.STROKE);
        box.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        box.setColor(0xFF999999);
        digit.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // onDraw does not call super, so only the boxes and digits show. Each of six equal cells
        // holds a square 80% of the smaller of the cell width and the view height: width 600 and
        // height 80 give cells of 100 and squares of 64 at top 8, the first at left 18.
        float cell = getWidth() / (float) COUNT;
        float side = Math.min(cell, getHeight()) * 0.8f;
        float top = (getHeight() - side) / 2;
        digit.setTextSize(getTextSize());
        digit.setColor(getCurrentTextColor());
        CharSequence text = getText();
        for (int i = 0; i < COUNT; i++) {
            float left = cell * i + (cell - side) / 2;
            canvas.drawRect(left, top, left + side, top + side, box);
            if (text != null && i < text.length()) {
                // Each typed digit is centred in its own box.
                canvas.drawText(text.subSequence(i, i + 1).toString(), left + side / 2,
                        top + (side + digit.getTextSize()) / 2 - digit.descent() / 2, digit);
            }
        }
    }
}
