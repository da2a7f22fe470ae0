/*
 * A side bar that draws 27 labels, A to Z and #, in equal slots down its height and maps the
 * height of a touch to a slot. Each change of slot shows the label in the optional text view and
 * passes it to the listener. Lifting or cancelling hides the text view and clears the red
 * highlight.
 */
package com.welrolor.winesbook.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The A to Z side bar of a list: touching a letter reports it and shows it in the given text view
 * until the finger lifts.
 */
public class IndexView extends View {
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener listener;
    private TextView dialog;
    /**
     * Holds -1 while nothing is touched.
     */
    private int chosen = -1;

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public IndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setShowTextDialog(TextView dialog) {
        this.dialog = dialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == chosen ? Color.RED : Color.GRAY);
            canvas.drawText(LETTERS[i], getWidth() / 2f, h * i + (h + paint.getTextSize()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The slot comes from the share of the height: y 250 on a 540 px bar gives 250 / 540 * 27
        // = 12.5, so slot 12, "M". Below the bar the index reaches 27 or more and is skipped.
        int i = (int) (event.getY() / getHeight() * LETTERS.length);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            chosen = -1;
            if (dialog != null) dialog.setVisibility(INVISIBLE);
        } else if (i != chosen && i >= 0 && i < LETTERS.length) {
            chosen = i;
            if (dialog != null) {
                dialog.setText(LETTERS[i]);
                dialog.setVisibility(VISIBLE);
            }
            if (listener != null) listener.onTouchingLetterChanged(LETTERS[i]);
        }
        invalidate();
        // Returning true keeps the rest of the gesture's events coming to this view.
        return true;
    }
}
