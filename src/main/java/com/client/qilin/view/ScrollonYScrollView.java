/*
 * ScrollView subclass that detects when scrolling has settled after the finger lifts, then reports
 * where it stopped. onTouchEvent queues a handler message on release. The handler polls scrollY
 * every 5 ms until two reads match, then handleStop classifies the position as bottom, top or in
 * between. It calls the matching OnScrollToListener method.
 */
package com.client.qilin.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.client.qilin.tool.LogUtil;

/*带Y方向的滑动监听*/
public class ScrollonYScrollView extends ScrollView {
    private String Tag="ScrollonYScrollView";

    /*可滑动的View*/
    private View scrochildView;
    /*上一个记录的y坐标的值*/
    private int lastY=0;
    /*滑动消息事件*/
    private int touchEventId=-9983761;
    /*滑动状态回调*/
    private OnScrollToListener onScrollToListener;

    /**
     * Created without a looper argument, so messages run on the thread that built the view. After
     * release a fling may keep moving: if polls read 300 and then 340, another poll is queued.
     * When the next poll also reads 340, scrolling counts as stopped.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == touchEventId) {
                if (lastY == getScrollY()) {
                    handleStop();
                } else {
                    handler.sendMessageDelayed(handler.obtainMessage(touchEventId), 5);
                    lastY=ScrollonYScrollView.this.getScrollY();
                }
            }
        }
    };
    public ScrollonYScrollView(Context context) {
        super(context);
    }

    public ScrollonYScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only the release starts polling. If scrollY has not changed since the last stop, the
        // first poll already matches lastY and reports the position at once.
        if(ev.getAction()==MotionEvent.ACTION_UP){
            handler.sendMessageDelayed(handler.obtainMessage(touchEventId),5);
        }
        return super.onTouchEvent(ev);
    }

    /**
     * The listener may stay null; every callback site checks it before calling.
     */
    public void setOnScrollToListener(OnScrollToListener onScrollToListener) {
        this.onScrollToListener = onScrollToListener;
    }
    private void handleStop(){
        LogUtil.showILog(Tag,"handleStop");
        lastY=getScrollY();
        doOnBorderListener();
    }
    /**
     * The first child is looked up once and cached. The bottom test runs before the top test, so
     * content shorter than the view, sitting at scrollY 0, is reported as bottom rather than top.
     */
    private void doOnBorderListener(){
        if(scrochildView==null){
            scrochildView=getChildAt(0);
        }
        // Example: child measured at 2000 px, view 800 px tall, scrollY 1200 gives 2000 <= 2000,
        // which counts as bottom.
        if (null!=scrochildView&&scrochildView.getMeasuredHeight()<=getScrollY()+getHeight()) {
            LogUtil.showILog(Tag,"bottom");
            if(onScrollToListener!=null){
                onScrollToListener.ScrollBottom();
            }
        } else if (getScrollY()==0) {
            LogUtil.showILog(Tag,"top");
            if(onScrollToListener!=null){
                onScrollToListener.ScrollTop();
            }
        }else {
            LogUtil.showILog(Tag,"test");
            if(onScrollToListener!=null){
                onScrollToListener.ScrollonY(getScrollY());
            }
        }
    }
    public interface OnScrollToListener {
        /**
         * Y方向的滑动事件*/
        void ScrollonY(int Y);
        /**
         * 滑动到顶部
         */
        void ScrollTop();
        /**
         * 滑动到底部
         */
        void ScrollBottom();
    }
}
