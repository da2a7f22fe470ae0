/*
 * Draws a partial rating bar: a base image stretched over the whole view, with a second image
 * drawn over it and clipped to a left portion. The width of that portion is the view width times
 * the fraction passed to setStars. Both images are decoded and scaled to the view size in onLayout
 * whenever the layout changes, so nothing is drawn before the first layout. For example, with a
 * width of 200 and setStars(0.5f), the overlay covers the left 100 pixels.
 */
package com.welrolor.winesbook.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.welrolor.winesbook.R;

public class StarsView extends View{
    private Bitmap matrix;
    public StarsView(Context context) {
        super(context);
        paint=new Paint();
    }
    public StarsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint=new Paint();
    }

    //定义位图
    Bitmap bitmap1, bitmap2;
    //宽高
    int width, height;
    //星星长度
    float number;
//计算图片的宽高。
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if(changed){

            height = getHeight();
            width = getWidth();


            bitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.aicon_51);
            bitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.aicon_10);
            int bitmap1W = bitmap1.getWidth();
            int bitmap1H = bitmap1.getHeight();
            int bitmap2W = bitmap2.getWidth();
            int bitmap2H = bitmap2.getHeight();

            // Scales each axis separately to exactly the view size, so the image's aspect ratio is
            // not kept.
            float scaleW = ((float) width)/bitmap1W;    //宽度缩放倍数
            float scaleH = ((float) height)/bitmap1H;  //高度缩放倍数
            Matrix matrix =new Matrix();
            matrix.postScale(scaleW,scaleH);        //设置缩放比例
            bitmap1 = Bitmap.createBitmap(bitmap1,0,0,bitmap1W,bitmap1H,matrix,true);//创建缩放后的图片

            scaleW = ((float) width)/bitmap2W;
            scaleH = ((float) height)/bitmap2H;
            matrix =new Matrix();
            matrix.postScale(scaleW,scaleH);
            bitmap2 = Bitmap.createBitmap(bitmap2,0,0,bitmap2W,bitmap2H,matrix,true);

            invalidate();//刷新绘制
        }
        super.onLayout(changed, left, top, right, bottom);
    }
    Paint paint;
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skips drawing before the first layout.
        if(paint== null || bitmap1==null)return;
        // Clipping to this width shows only that share of the overlay; number is a fraction of the
        // width, not a count of stars.
        float length= width*number;
        canvas.drawBitmap(bitmap1,0,0,paint);//放置底图
        canvas.clipRect(new RectF(0,0,length,getHeight()));
        canvas.drawBitmap(bitmap2,0,0,paint);//放置上层图
    }

    public void setStars(float i) {
        number=i;
        invalidate();
    }
}
