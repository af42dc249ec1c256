/*
 * Base for pages that inflate their layout once, keep it across view recreation, and call loadData
 * once per view lifetime, as soon as the view exists and the page is visible. Subclasses supply
 * getLayoutId, initView and loadData. onCreateView and setUserVisibleHint both call tryLoadData
 * because either may happen first, and onDestroyView clears both flags so the next view loads
 * again. It also reports resume and pause to MobclickAgent and offers a reusable loading dialog.
 */
package com.talravo.movie.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.talravo.movie.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 懒加载Fragment：view已创建且对用户可见时才加载数据，且只加载一次
 */
public abstract class LazyLoadFragment extends Fragment {
    // TAG
    protected final String tag = "LazyLoadFragment";

    // 标志位，标志view已经初始化完成
    protected boolean viewCreated = false;
    // 是否已被加载过一次，第二次就不再去请求数据了
    protected boolean dataLoaded = false;

    // 这是一个布局view，用来缓存布局
    private View rootView = null;
    // loading弹出框
    private Dialog loadingDialog;
    /**
     * Message view inside the loading dialog, looked up once when the dialog is built.
     */
    private TextView loadingText;

    /**
     * 初始化fragment的View
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Only the first call inflates and runs initView; later calls return the cached view with
        // its existing state.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            initView();
        }

        // A cached view may still sit in its previous container, and a view can have only one
        // parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        viewCreated = true;
        // Covers the order where the page was already marked visible before its view existed.
        tryLoadData();
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Covers the other order, where the view exists and the page becomes visible later;
        // dataLoaded keeps a second call from loading again.
        tryLoadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
    }

    /**
     * 判断是否开始加载数据
     */
    private void tryLoadData() {
        // 等view创建后且是显示状态以及未加载过才开始加载数据
        if (viewCreated && getUserVisibleHint() && !dataLoaded) {
            loadData();
            // Set only after loadData returns, so a load that throws is tried again on the next
            // trigger.
            dataLoaded = true;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
        // Clearing dataLoaded makes the next onCreateView load again, even though rootView itself
        // is kept.
        dataLoaded = false;
    }

    protected void showToast(String str) {
        if (!TextUtils.isEmpty(str)) {
            Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
        }
    }

    protected View getRootView() {
        return rootView;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        // The cast is unchecked: the caller's target type decides T, and a mismatch only fails
        // where the result is used. It needs rootView, so call it after onCreateView.
        return (T) getRootView().findViewById(id);
    }

    /**
     * 加载数据
     */
    public abstract void loadData();

    protected void onLazyInit() {}

    /**
     * 获取布局id
     */
    protected abstract int getLayoutId();

    /**
     * 初始化布局
     */
    protected abstract void initView();

    /**
     * 显示loading框
     */
    public void showLoading(String message) {
        try {
            // The dialog is built on first use, then reused with a new message each time.
            if (loadingDialog == null) {
                loadingDialog = new Dialog(getActivity(),
                        R.style.progress_dialog);
                loadingDialog.setContentView(R.layout.dialog);
                loadingDialog.setCancelable(true);
                loadingDialog.getWindow().setBackgroundDrawableResource(
                        android.R.color.transparent);
                loadingText = (TextView) loadingDialog
                        .findViewById(R.id.id_tv_loadingmsg);
            }
            loadingText.setText(message);
            if (!getActivity().isFinishing()) {
                loadingDialog.show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 隐藏loading框
     */
    public void hideLoading() {
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }
}
