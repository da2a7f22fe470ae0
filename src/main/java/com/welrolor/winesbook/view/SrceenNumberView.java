/*
 * Draws a horizontal range selector: a row of numeric labels with tick marks, a gray track, and
 * two draggable thumbs joined by a red segment. While a thumb is dragged, it reports the chosen
 * low and high values to a listener. onMeasure and setData both feed initData, which builds the
 * label list and the horizontal spacing from max, min and step. Drawing is skipped until both a
 * nonzero max and a measured width exist. onDraw places the thumbs on the first draw and
 * afterwards redraws them wherever onTouchEvent has moved them.
 */
package com.welrolor.winesbook.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.welrolor.winesbook.R;

import java.util.ArrayList;

public class SrceenNumberView extends View {
    private Paint grayPaint, textPaint, radPaint;
    /**
     * mWidth excludes horizontal padding. After initData runs, itemLength holds the label count
     * plus two, and itemSpacing is mWidth divided by that, which is the margin left of the first
     * label.
     */
    private float mWidth, mHeight, itemLength, itemSpacing, min, max, number;
    ArrayList<Integer> itemList = new ArrayList<>();
    Bitmap btnLeft, btnRight;
    /**
     * Thumb top-left positions; leftY and rightY both being zero marks that onDraw has not placed
     * the thumbs yet.
     */
    float yTPos, startY, stopY, leftX, leftY, rightX, rightY, bitmapW, bitmapH;
    float itemSize;

    public SrceenNumberView(Context context) {
        super(context);
        initPaint(context);
    }

    public SrceenNumberView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public SrceenNumberView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }

    private void initPaint(Context context) {
        grayPaint = new Paint();
        grayPaint.setColor(context.getResources().getColor(R.color.white6));
        grayPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        grayPaint.setStrokeWidth(sp2px(context, 2));
        textPaint = new Paint();
        textPaint.setColor(context.getResources().getColor(R.color.white6));
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(sp2px(context, 12));
        radPaint = new Paint();
        radPaint.setColor(context.getResources().getColor(R.color.red));
        radPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        radPaint.setStrokeWidth(sp2px(context, 2));
        // 载入图片
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.aicon_17);
        int bmpWidth = bmp.getWidth();
        int bmpHeight = bmp.getHeight();
        // The target size is in raw pixels, not density scaled; the matrix stretches the decoded
        // image to exactly 50 by 50.
        int newWidth = 50;
        int newHeight = 50;
        float scaleWidth = (float) newWidth / bmpWidth;
        float scaleHeight = (float) newHeight / bmpHeight;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        bmp = Bitmap.createBitmap(bmp, 0, 0, bmpWidth, bmpHeight, matrix, true);
        // Both thumbs reference the same bitmap object, so size checks against either one give the
        // same numbers.
        btnLeft = btnRight = bmp;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // initData uses the same guard and runs whenever max or mWidth is set, so itemList and
        // itemSpacing are filled whenever drawing proceeds.
        if (max == 0 || mWidth == 0) return;
        // Labels sit on a baseline at a quarter of the height; ticks run from two fifths of the
        // height down to ten pixels above three quarters, where the track lies.
        yTPos = mHeight / 4;
        startY = mHeight / 5 * 2;
        stopY = mHeight / 4 * 3 - 10;
        bitmapW = btnLeft.getWidth() / 2;
        bitmapH = btnLeft.getHeight() / 2;
        // Gap between neighboring labels: the width between the outer margins divided by the
        // number of gaps. With mWidth 800 and six labels, itemLength is 8, itemSpacing 100, and
        // itemSize (800 - 200) / 5 = 120.
        itemSize = (mWidth - itemSpacing * 2) / (itemLength - 3);
        // First draw only: centers the left thumb on the first label position and the right thumb
        // on the last, both on the track line.
        if (leftY == 0 && rightY == 0) {
            leftX = itemSpacing - (btnLeft.getWidth() / 2);
            leftY = stopY - (btnLeft.getHeight() / 2);
            rightX = mWidth - itemSpacing - (btnRight.getWidth() / 2);
            rightY = stopY - (btnRight.getHeight() / 2);
            canvas.drawLine(0, stopY, mWidth, stopY, grayPaint);
            canvas.drawLine(itemSpacing, stopY, mWidth - itemSpacing, stopY, radPaint);
            canvas.drawBitmap(btnLeft, leftX, leftY, radPaint);
            canvas.drawBitmap(btnRight, rightX, rightY, radPaint);
        }
        for (int i = 0; i < itemLength; i++) {
            // Skips index 0 and the last index, so labels come from itemList[0] through
            // itemList[itemLength - 3]. Each is centered at itemSpacing + (i - 1) * itemSize, e.g.
            // 100, 220, ..., 700 in the 800 px example.
            if (i > 0 && i < itemLength - 1) {
                float SumI = (mWidth - itemSpacing * 2) / (itemLength - 3) * (i - 1);
                canvas.drawText(String.valueOf(itemList.get(i - 1)), SumI + itemSpacing - (textPaint.measureText(String.valueOf(itemList.get(i - 1))) / 2), yTPos, textPaint);
                canvas.drawLine(SumI + itemSpacing, startY, SumI + itemSpacing, stopY, grayPaint);
                // Records each tick's x shifted left by half a thumb width, and stops once one
                // entry per label exists, so repeated draws do not grow the list.
                if (tickThumbX.size() != itemLength - 2) {
                    tickThumbX.add(SumI + itemSpacing - bitmapW);
                }
            }
        }
        // Gray track across the full width, then the red selected span between the two thumbs'
        // left edges.
        canvas.drawLine(0, stopY, mWidth, stopY, grayPaint);
        canvas.drawLine(leftX, stopY, rightX, stopY, radPaint);
        canvas.drawBitmap(btnLeft, leftX, leftY, radPaint);
        canvas.drawBitmap(btnRight, rightX, rightY, radPaint);
    }

    boolean Left, Right;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float x = event.getX();
        // Touch y is shifted up by half a thumb height before the hit tests compare it with the
        // thumbs' top-left positions.
        float y = event.getY() - bitmapH;
        switch (action) {
            //按下
            case MotionEvent.ACTION_DOWN:
                // Each hit box reaches a full thumb size on every side of the thumb's top-left
                // corner. The right thumb is tested first, so it wins where the boxes overlap, as
                // when both thumbs share one x.
                if (x > rightX - btnRight.getWidth() && x < rightX + btnRight.getWidth() && y > rightY - btnRight.getHeight() && y < rightY + btnRight.getHeight()) {
                    Right = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                } else if (x > leftX - btnLeft.getWidth() && x < leftX + btnLeft.getWidth() && y > leftY - btnLeft.getHeight() && y < leftY + btnLeft.getHeight()) {
                    Left = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                }
            case MotionEvent.ACTION_MOVE:   //移动
                if (Right) {
                    // Centers the right thumb under the finger, clamped to the width. If it
                    // crosses the left thumb, it drags that thumb along, so leftX never exceeds
                    // rightX.
                    rightX = x - (btnLeft.getWidth() / 2);
                    if (rightX >= mWidth - btnLeft.getWidth()) {
                        rightX = mWidth - btnLeft.getWidth();
                    } else if (rightX <= 0) {
                        rightX = 0;
                    }
                    if (rightX <= leftX) leftX = rightX;
                    if (listener != null) {
                        // Maps positions back to values; since itemSpacing is mWidth / itemLength,
                        // w is the span from the first label to the last. In the 800 px example, w
                        // is 600 and the offset is 100, so a left thumb centered at 100 yields min
                        // and a finger at 700 yields max. SrceenNumberView.this.max reaches the
                        // field because the local max shadows it.
                        float w = mWidth * (itemLength - 2) / itemLength;
                        float min = (leftX + (btnLeft.getWidth() / 2) - mWidth / itemLength) * (max - this.min) / w + this.min;
                        float max = (x - mWidth / itemLength) * (SrceenNumberView.this.max - this.min) / w + this.min;
                        Log.e("kk", "onTouchEvent: " + min + "\n" + max);
                        listener.OnListener(min, max);
                    }
                    invalidate();
                } else if (Left) {
                    // Mirror of the right-thumb case: clamps leftX and pushes rightX along when
                    // the left thumb passes it.
                    leftX = x - (btnRight.getWidth() / 2);
                    if (leftX >= mWidth - btnRight.getWidth()) {
                        leftX = mWidth - btnRight.getWidth();
                    } else if (leftX <= 0) {
                        leftX = 0;
                    }
                    if (leftX >= rightX) rightX = leftX;
                    if (listener != null) {
                        // Same width as in the right-thumb branch, written here as mWidth minus
                        // both margins.
                        float w = mWidth - itemSpacing * 2;
                        float min = (x - mWidth / itemLength) * (max - this.min) / w + this.min;
                        float max = (rightX + (btnLeft.getWidth() / 2) - mWidth / itemLength) * (SrceenNumberView.this.max - this.min) / w + this.min;
                        Log.e("kk", "onTouchEvent: " + min + "\n" + max);
                        listener.OnListener(min, max);
                    }
                    invalidate();
                }
                break;
            //抬起
            default:
                // Any other action, including up and cancel, ends the drag and lets the parent
                // intercept again.
                Left = Right = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        // Returning true for every event, even a down that misses both thumbs, keeps the following
        // move and up events coming to this view.
        return true;
    }

    /**
     * Thumb left-edge x for each label tick, filled by onDraw with one entry per label.
     */
    ArrayList<Float> tickThumbX = new ArrayList<>();

    public Float abs(Float a) {
        if (a > 0) {
            return a;
        } else {
            return -a;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Every measure pass rebuilds the labels through initData with the fresh width.
        mWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        mHeight = getMeasuredHeight();
        Log.e("kk", "onMeasure: " + mWidth);
        initData();
    }

    public int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before truncating rounds to the nearest pixel: 12 sp at scaledDensity 1.3
        // gives 15.6 + 0.5 = 16.1, so 16.
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * Argument order is max, min, then the step between labels; a zero max leaves the view blank.
     */
    public void setData(float max, float min, float number) {
        this.max = max;
        this.min = min;
        this.number = number;
        initData();
    }

    private void initData() {
        if (max == 0 || mWidth == 0) return;
        itemLength = 0;
        itemList.clear();
        itemSpacing = 0;
        // Number of steps from min to max. The loop includes both ends, so min 0, max 100, step 20
        // gives labels 0, 20, 40, 60, 80, 100. A fractional count is cut off by the loop bound:
        // max 90 with step 20 stops at 80.
        itemLength = (max - min) / number;
        for (int i = 0; i <= itemLength; i++) {
            itemList.add(Math.round(number * i + min));
        }
        // The two extra slots leave one itemSpacing of margin on each side of the labels.
        itemLength = itemList.size() + 2;
        itemSpacing = mWidth / (itemLength);
        invalidate();
    }

    private onListener listener;

    public void setListener(onListener listener) {
        this.listener = listener;
    }

    /**
     * Called on each move event while a thumb is held, with the low and high values computed from
     * the thumb positions.
     */
    public interface onListener {
        void OnListener(float min, float max);
    }
}
