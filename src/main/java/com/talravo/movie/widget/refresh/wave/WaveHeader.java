/*
 * Acts as a pull-to-refresh header: each constructor inflates the wave_ptr_header layout into this
 * FrameLayout. Implementing PtrUIHandler lets a PtrFrameLayout call the view at each refresh
 * stage: reset, prepare, begin, complete and every position change while pulling.
 */
package com.talravo.movie.widget.refresh.wave;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talravo.movie.R;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class WaveHeader extends FrameLayout implements PtrUIHandler {
    private View mainBar;
    private TextView textView;
    int state;
    WaveView waveView;
    public WaveHeader(Context context) {
        super(context);
        initView();
    }

    public WaveHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public WaveHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }






    /**
     * Passing this as the root attaches the inflated views directly as children of the header, so
     * all three constructors end with the same child tree and need no separate wrapper view.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.wave_ptr_header,this);
    }


    @Override
    public void onUIReset(PtrFrameLayout frame) {

    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {

    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {

    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {

    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {

    }

    public void setMainBar(View mainBar) {
        this.mainBar = mainBar;
    }
}
