/*
 * Draws a horizontal progress bar: a white rectangle covers the whole view, and a yellow rectangle
 * over it spans number/size of the width. setData stores the values and onLayout records the size.
 * Whichever of the two runs second builds both paths, and onDraw paints nothing until they exist.
 */
package com.welrolor.winesbook.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.welrolor.winesbook.R;

/**
 * Description：自定义进度条
 */
public class HorizontalLineView extends View {
    int width;
    int height;
    float number ;//当前值
    float size;//最大值
    Paint paintYellow,paintWhite;
    Path path1,path2;
    public HorizontalLineView(Context context) {
        super(context);
        initPaint();
    }

    public HorizontalLineView(Context context,@Nullable AttributeSet attrs) {
        super(context,attrs);
        initPaint();
    }
    private void initPaint(){
        paintWhite = new Paint();
        paintWhite.setColor(getResources().getColor(R.color.white5));
        paintWhite.setStyle(Paint.Style.FILL_AND_STROKE);
        paintYellow = new Paint();
        paintYellow.setColor(getResources().getColor(R.color.yellow));
        paintYellow.setStyle(Paint.Style.FILL_AND_STROKE);
    }
    public void setData(int number,int size){
        this.number =number;
        this.size =size;
        // Width and height stay zero before the first layout, so path building waits for onLayout.
        if(width!=0&&height!=0){
            initLine();
        }
    }
    private void initLine(){
        path1 = new Path();
        path1.moveTo(0,0);
        path1.lineTo(width,0);
        path1.lineTo(width,height);
        path1.lineTo(0,height);
        path1.close();
        // This is the fill fraction. For example, number 3 and size 10 on a 200-pixel-wide view
        // give 0.3, so the yellow edge sits at x = 60.
        float space = number/size;
        path2 = new Path();
        path2.moveTo(0,0);
        path2.lineTo(width*space,0);
        path2.lineTo(width*space,height);
        path2.lineTo(0,height);
        path2.close();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // path1 and path2 are always built together, so checking one is enough.
        if(path1!=null){
            canvas.drawPath(path1,paintWhite);
            canvas.drawPath(path2,paintYellow);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if(changed){
            width = getWidth();
            height = getHeight();
            // A zero number is taken as no data yet, so no paths are built here.
            if(number!=0){
                initLine();
            }
        }
        super.onLayout(changed, left, top, right, bottom);
    }
}
