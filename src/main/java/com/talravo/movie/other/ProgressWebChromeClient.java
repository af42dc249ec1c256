/*
 * Drives a ProgressBar from WebView loading progress: the bar is shown and tracks each value below
 * 100, and is filled and hidden at 100. Every other override calls the WebChromeClient
 * implementation unchanged, so dialogs, windows, icons and console messages keep their default
 * handling. The constructor stores the WebView and bar; uploadMessage is exposed through
 * getUploadMessage and this class leaves it null.
 */
package com.talravo.movie.other;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * Each override other than onProgressChanged only returns or calls the superclass result, so the
 * WebView behaves as with a plain WebChromeClient apart from the progress bar.
 */
public class ProgressWebChromeClient extends WebChromeClient {
    private WebView webView = null;
    /**
     * Stays null here; getUploadMessage returns it as is.
     */
    private ValueCallback<Uri> uploadMessage = null;

    /**
     * WebView 的进度条
     * */
    private ProgressBar progressBar;

    /**
     * Both arguments are stored as given; a null progressBar makes onProgressChanged throw into
     * its catch, so no progress is shown.
     */
    public ProgressWebChromeClient(WebView webView, ProgressBar progressBar) {
        this.webView = webView;
        this.progressBar = progressBar;
    }

    /**
     * 加载进度
     * */
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        try {
            // Exactly 100 means the load finished: the bar is filled first and then removed from
            // layout with GONE.
            if (newProgress == 100) {
                progressBar.setProgress(100);
                progressBar.setVisibility(View.GONE);
            } else {
                // Any value below 100 makes the bar visible again, which reshows it when a new
                // load starts after an earlier one hid it; for example 100 then 10 hides and then
                // reshows it.
                if (progressBar.getVisibility() != View.VISIBLE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }
        } catch (Exception e) {

        }
        // super runs after the bar update, and also when that update threw.
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        super.onReceivedIcon(view, icon);
    }

    @Override
    public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
        super.onReceivedTouchIconUrl(view, url, precomposed);
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }

    @Override
    public void onRequestFocus(WebView view) {
        super.onRequestFocus(view);
    }

    @Override
    public void onCloseWindow(WebView window) {
        super.onCloseWindow(window);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return super.onJsConfirm(view, url, message, result);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        return super.onJsBeforeUnload(view, url, message, result);
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        super.onGeolocationPermissionsHidePrompt();
    }

    @Override
    public boolean onJsTimeout() {
        return super.onJsTimeout();
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        return super.getDefaultVideoPoster();
    }

    @Override
    public View getVideoLoadingProgressView() {
        return super.getVideoLoadingProgressView();
    }

    /**
     * Returns the stored upload callback, which stays null unless assigned.
     */
    public ValueCallback<Uri> getUploadMessage() {
        return uploadMessage;
    }

}
