/*
 * Processes request results for PerformListFragment on the thread that owns this Handler. A
 * request posted as 998 comes back as 178, the first page, which also fades out the preload view.
 * Page responses arrive as 184 and are kept only when their page matches loadedCount. Accepted
 * pages are merged into cachedItems behind the fixed items and pushed to a lazily created adapter.
 * The footer and pull-to-refresh state are updated each time.
 */
package com.talravo.movie.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.talravo.movie.MyApplication;
import com.talravo.movie.R;
import com.talravo.movie.adapter.PerformListAdapter;
import com.talravo.movie.api.RequestHelper;
import com.talravo.movie.models.PerformDetailTotal;
import com.talravo.movie.utils.ToastUtils;

import java.util.ArrayList;

class PerformDetailHandler extends Handler {
    final PerformListFragment fragment;

    PerformDetailHandler(PerformListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // The loading indicator is hidden for every message, including codes not handled below.
        fragment.hideLoading();
        switch (msg.what) {
            case 178:
                // The fade runs only if the preload view is still visible. Its listener hides the
                // view and ends the refresh when it finishes.
                if (fragment.preloadView.getVisibility() == View.VISIBLE) {
                    //修改留白的显示
                    fragment.footerAnimation = AnimationUtils.loadAnimation(fragment.getActivity(),
                            R.anim.perform_preload_alpha_animation);
                    fragment.footerAnimation.setAnimationListener(new PreloadAnimationListener(this));
                    fragment.preloadView.startAnimation(fragment.footerAnimation);
                }
                fragment.handleResult(msg);  //首次加载的数据
                break;
            case 184:
                // The loading flag is cleared before any check, so a rejected or failing response
                // doesn't block the next page request.
                fragment.loading = false;
                PerformDetailTotal modifyData = (PerformDetailTotal) msg.obj;
                try {
                    // The page is compared as text with loadedCount, so with loadedCount 2 only
                    // page "2" is kept. Late or repeated pages fall to the else branch and change
                    // only the footer.
                    if (modifyData != null && fragment.listView != null && modifyData.page.equals(fragment.loadedCount + "")) {
                        if ("".equals(modifyData.page) && fragment.cachedItems != null) {
                            fragment.cachedItems.clear();
                        }
                        // After a page is accepted the next expected page is one higher.
                        fragment.loadedCount++; //记录当前加载的页数
                        // When no cache exists yet, it is built from the fixed items, followed by
                        // the value 1 and then the page's detail rows. The value 1 and the detail
                        // rows are added only when the page has rows.
                        if (fragment.cachedItems == null) {
                            fragment.cachedItems = new ArrayList<Object>();
                            if (fragment.items != null) {
                                fragment.cachedItems.addAll(fragment.items);
                            }
                            if (modifyData.performDetailDatas.size() > 0) {
                                fragment.cachedItems.add(1);
                                fragment.cachedItems.addAll(modifyData.performDetailDatas);
                            }
                            // The adapter is created here with the fragment's keyword if none
                            // exists yet; otherwise the new list is set on the existing adapter.
                            if (fragment.listAdapter == null) {
                                fragment.listAdapter = new PerformListAdapter(fragment.getActivity(), fragment.keyword);
                                fragment.listAdapter.setItems(fragment.cachedItems);
                                fragment.listView.setAdapter(fragment.listAdapter);
                            } else {
                                fragment.listAdapter.setItems(fragment.cachedItems);
                                fragment.listAdapter.notifyDataSetChanged();
                            }
                            if (fragment.cachedItems.size() == 0) {
                                fragment.footerView.setVisibility(View.GONE);
                            }
                        } else {
                            // When a cache already exists, a page with rows is appended to it and
                            // the footer's loading state is turned off.
                            if (modifyData.performDetailDatas.size() > 0) {
                                if ("".equals(modifyData.page)) {
                                    fragment.cachedItems.clear();
                                    if (fragment.items != null) {
                                        fragment.cachedItems.addAll(fragment.items);
                                    }
                                    fragment.cachedItems.add(1);
                                }
                                fragment.footerHelper.setLoading(false);
                                fragment.cachedItems.addAll(modifyData.performDetailDatas);
                                fragment.listAdapter.setItems(fragment.cachedItems);
                                fragment.listAdapter.notifyDataSetChanged();
                                fragment.footerText.setText("");
                                fragment.footerView.setVisibility(View.VISIBLE);
                            } else {
                                // An empty page turns the footer's loading state on. The footer
                                // stays visible only when the list has content and doesn't fit on
                                // screen, meaning the visible children are fewer than the rows and
                                // at least one is shown.
                                fragment.footerHelper.setLoading(true);
                                if (fragment.listView.getChildCount() != fragment.listView.getCount() && fragment.listView.getChildCount() != 0) {
                                    // items must be non-null here; a null list throws, which the
                                    // catch below only prints.
                                    if (fragment.cachedItems.size() == 0 && fragment.items.size() == 0) {
                                        fragment.footerView.setVisibility(View.GONE);
                                    } else {
                                        fragment.footerText.setText("");
                                        fragment.footerView.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    fragment.footerView.setVisibility(View.GONE);
                                }
                            }
                        }
                    } else {
                        // For a rejected response the footer is hidden if no page has been
                        // accepted yet, and shown otherwise.
                        if (fragment.loadedCount == 0) {
                            fragment.footerView.setVisibility(View.GONE);
                        } else {
                            fragment.footerText.setText("");
                            fragment.footerView.setVisibility(View.VISIBLE);
                        }
                    }
                    // Any running pull-to-refresh is ended after each page response, whether the
                    // page was accepted or rejected.
                    if (fragment.refreshFrame != null && fragment.refreshFrame.isRefreshing()) {
                        fragment.refreshFrame.refreshComplete();
                    }
                    if (modifyData != null && modifyData.page != null && modifyData.page.equals("")) {
                        fragment.footerText.setText("");
                        fragment.footerView.setVisibility(View.VISIBLE);
                        fragment.footerHelper.setLoading(true);
                    }
                } catch (Exception e) {
                    // Any failure ends handling of this message with the exception printed.
                    // loading has already been cleared.
                    e.printStackTrace();
                }
                break;
            case RequestHelper.ERROR_TEXT_WHAT:
                ToastUtils.showToast("");
                break;
            // firstLoad is cleared and the first page is requested with code 178, which routes the
            // response back through fragment.handler to the case above.
            case 998:
                fragment.firstLoad = false;
                RequestHelper.request(MyApplication.getContext(), 178, fragment.handler, fragment.buildParams(1, 0));
                break;
        }
    }
}
