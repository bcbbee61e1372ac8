/*
 * Draws a horizontal recording-progress bar on a SurfaceView that shrinks symmetrically toward the
 * center. startAnimtion starts a background MyLoop thread that redraws every 50 ms, and each
 * doDraw call shortens the shared volatile lineWidth by dy. The loop ends when runningFlag is
 * cleared or the width drops below zero, and then it notifies the finish listener. The bar's color
 * comes from the shared Paint, which change sets.
 */
package com.example.hanling.fangtest.recordvideo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * 录制视频的进度条
 */

public class LineView extends SurfaceView implements SurfaceHolder.Callback{
    private SurfaceHolder holder=null;

    Paint paint=new Paint();
    volatile boolean runningFlag=false;
    int width;
    int height;
    Thread myThread;
    OnRecordFinishListiner onRecordFinishListiner;
    float dy;

    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        holder = getHolder(); //通过持有者，即surfaceview来操作画布。
        holder.addCallback(this);
        WindowManager wm=(WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        width=wm.getDefaultDisplay().getWidth();
        height=wm.getDefaultDisplay().getHeight();
        lineWidth=width;
        // 每50ms一帧，20000ms内缩短完整宽度
        dy= (1*lineWidth/20000)*50;
    }


    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        runningFlag=true;
        paint.setColor(0xFF00FF00);
        // This first frame also runs doDraw, so lineWidth shrinks by dy once before any animation
        // starts.
        Canvas c = holder.lockCanvas();
        doDraw(c);
        holder.unlockCanvasAndPost(c);
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        if(myThread!=null){
            runningFlag=false;
        }
        // Clearing the flag lets MyLoop leave its while loop, so it stops locking a surface that
        // is gone.
        runningFlag=false;


    }

    public void doDraw(Canvas canvas){
        if(canvas!=null){
            canvas.drawColor(Color.BLACK);  //使用绘制的画布为黑色背景
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(6);

            // This centers the bar: with a width of 1080 and a lineWidth of 540, startX is 270.
            float startX=1.0f*(width-lineWidth)/2;
            canvas.drawLine(startX,0,startX+lineWidth,0,paint);

            lineWidth-=dy;

        }
    }

    public void change(int type){
        if(type==1){
            // Only the paint color changes here, and the next doDraw uses it.
            paint.setColor(Color.rgb(61,138,70));
            invalidate();
        }else if(type==2){
            paint.setColor(Color.RED);
            invalidate();
        }else{
            paint.setColor(0xFF00FF00);
            invalidate();
        }

    }
    public void startAnimtion(){
        runningFlag=true;
        myThread=new Thread(new MyLoop());
        myThread.start();
    }
    public void stopAnimtion(){
        try {
            // Clearing the flag also ends MyLoop, which then calls onRecordFinish, so stopping
            // counts as finishing too.
            runningFlag=false;
            // Resetting to the full width makes this frame, and any later run, start from a full
            // bar.
            lineWidth=width;
            Canvas c = holder.lockCanvas();
            doDraw(c);
            holder.unlockCanvasAndPost(c);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    volatile float lineWidth;
    class MyLoop implements Runnable{
        @Override
        public void run() {
            while(runningFlag && lineWidth>=0){
                try {
                    Canvas c = holder.lockCanvas();
                    doDraw(c);
                    holder.unlockCanvasAndPost(c);
                    Thread.sleep(50); // 调节帧数
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // This runs on the loop thread, not the UI thread.
            if(onRecordFinishListiner!=null){
                onRecordFinishListiner.onRecordFinish();
            }
        }
    }
    public void setLayoutWidth(int width){
        // getLayoutParams is null until the view has layout params, for example from its parent.
        ViewGroup.LayoutParams layoutParams=getLayoutParams();
        layoutParams.width=width;
        this.setLayoutParams(layoutParams);
    }

    interface OnRecordFinishListiner
    {
        void onRecordFinish();
    }

    public void setOnRecordFinishListiner(OnRecordFinishListiner onRecordFinishListiner)
    {
        this.onRecordFinishListiner=onRecordFinishListiner;
    }
}
