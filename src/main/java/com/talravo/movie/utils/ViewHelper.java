/*
 * Drives phone and captcha verification for channels chosen by an int id, whose URLs and scripts
 * come from ChannelCache. loadCaptchaImage and loadCaptchaWithCallback fetch a captcha image into
 * an ImageView in a way set per channel (2, 3 or 4). submitVerification then either asks the app's
 * server for an SMS code (channel 5) or has the channel's WebView run a script or load a URL, and
 * starts the resend timer. The static callback field is shared state that loadCaptchaWithCallback
 * replaces on each call.
 */
package com.talravo.movie.utils;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talravo.movie.MyApplication;
import com.talravo.movie.activitys.ReportActivity;
import com.talravo.movie.activitys.ThirdMovieSelectSeatActivity;
import com.talravo.movie.api.RequestHelper;
import com.talravo.movie.ext.channel.ApiConfig;
import com.talravo.movie.ext.ticket.impl.ChannelCache;
import com.talravo.movie.ext.ticket.impl.HttpClient2;

import java.util.HashMap;

public class ViewHelper {
    /**
     * Holds the most recent ActionCallback passed to loadCaptchaWithCallback; it starts as null.
     */
    public static ActionCallback callback = null;
    /**
     * Read by loadCaptchaImage for channel 3; while it is null or empty, that channel loads
     * nothing.
     */
    static String captchaUrl;
    static String loginUrl;

    public interface ActionCallback {
        void onAccept();

        void onReject();
    }

    public static void loadCaptchaImage(int type, String userId, ImageView captchaImg) {
        // The config is looked up for every type but only dereferenced for types 2 and 4; any type
        // other than 2, 3 and 4 does nothing.
        ApiConfig config = ChannelCache.getChannel(type);
        if (type == 2) {
            if (!TextUtils.isEmpty(userId)) {
                // Channel 2's image URL is captchaUrlFormat filled with the generated key; an
                // empty userId or key skips the request.
                String code = CaptchaKeyGenerator.generate(userId);
                if (!TextUtils.isEmpty(code)) {
                    HttpClient2.getImage(String.format(config.captchaUrlFormat, new Object[]{code}), userId, new ImageViewCallback(captchaImg));
                }
            }
        } else if (type == 4) {
            if (!TextUtils.isEmpty(userId)) {
                HttpClient2.postForJson(config.captchaUrlFormat, userId, new JsonPosterCallback(userId, captchaImg));
            }
        } else if (type == 3 && !TextUtils.isEmpty(captchaUrl)) {
            HttpClient2.getImage(captchaUrl, userId, new BitmapImageCallback(captchaImg));
        }
    }

    public static void submitVerification(int chanelId, Context aty, Handler handler, EditText phoneEdt, boolean hasCaptcha, WebView webView, ThirdMovieSelectSeatActivity.ThirdCaptchaTimer timer, TextView verifyBtn, EditText captchaEdt) {
        String account = phoneEdt.getText().toString().replace("", "");
        ApiConfig channel = ChannelCache.getChannel(chanelId);
        // An empty account does nothing at all; one rejected by ReportActivity.processString only
        // shows a wrong-phone-number toast.
        if (!TextUtils.isEmpty(account)) {
            if (ReportActivity.processString(account)) {
                // Channels 5 and 7 are checked before hasCaptcha, so for them that flag is
                // ignored.
                if (chanelId == 7 || chanelId == 5) {
                    if (chanelId == 5) {
                        // channel 5 requests the code through the app's own API
                        HashMap request = new HashMap<>();
                        request.put("uid", MyApplication.currentUser.uid);
                        request.put("phone", account);
                        RequestHelper.request(aty, 108, handler, request);
                        // Unlike the other branches, channel 5 starts the timer but leaves
                        // verifyBtn clickable.
                        timer.start();
                    } else if (captchaEdt != null) {
                        String captcha = captchaEdt.getText().toString();
                        if (!TextUtils.isEmpty(captcha)) {
                            webView.loadUrl("javascript:" + String.format(channel.phoneCaptchaScript, new Object[]{escapeJsString(account), escapeJsString(captcha)}));
                            timer.start();
                            verifyBtn.setClickable(false);
                            return;
                        }
                        ToastUtils.showToast("图形验证码不为空");
                    }
                } else if (!hasCaptcha) {
                    // With no WebView the URL is not loaded, yet the timer still starts and the
                    // button is still disabled.
                    if (webView != null) {
                        webView.loadUrl(channel.verifyCodeUrl);
                    }
                    timer.start();
                    verifyBtn.setClickable(false);
                } else if (chanelId == 2) {
                    if (captchaEdt != null) {
                        String captcha2 = captchaEdt.getText().toString();
                        if (!TextUtils.isEmpty(captcha2)) {
                            webView.loadUrl("javascript:" + String.format(channel.captchaScript, new Object[]{escapeJsString(captcha2)}));
                            timer.start();
                            verifyBtn.setClickable(false);
                            return;
                        }
                        ToastUtils.showToast("图形验证码不为空");
                    }
                } else if (chanelId == 4) {
                    if (captchaEdt != null) {
                        String captcha3 = captchaEdt.getText().toString();
                        if (!TextUtils.isEmpty(captcha3)) {
                            webView.loadUrl("javascript:" + String.format(channel.captchaScript, new Object[]{escapeJsString(captcha3)}));
                            timer.start();
                            verifyBtn.setClickable(false);
                            return;
                        }
                        ToastUtils.showToast("图形验证码不为空");
                    }
                } else if (chanelId == 3 && captchaEdt != null) {
                    String captcha4 = captchaEdt.getText().toString();
                    if (!TextUtils.isEmpty(captcha4)) {
                        webView.loadUrl("javascript:" + String.format(channel.captchaScript, new Object[]{escapeJsString(captcha4)}));
                        timer.start();
                        verifyBtn.setClickable(false);
                        return;
                    }
                    ToastUtils.showToast("图形验证码不为空");
                }
            } else {
                ToastUtils.showToast("请输入正确的手机号");
            }
        }
    }

    public static void loadCaptchaWithCallback(int type, String userId, RelativeLayout captchaLayout, ImageView captchaImg, ThirdMovieSelectSeatActivity.ThirdCaptchaTimer timer, TextView verifyBtn, ActionCallback onCallback, String url) {
        ApiConfig config = ChannelCache.getChannel(type);
        // The callback is stored before any check, so it replaces the previous one even when no
        // request is made.
        callback = onCallback;
        if (!TextUtils.isEmpty(userId)) {
            if (type == 2) {
                String result = CaptchaKeyGenerator.generate(userId);
                if (!TextUtils.isEmpty(result)) {
                    // Type 2's CaptchaLoadCallback is not given onCallback; only the static field
                    // holds it. Types other than 2, 3 and 4 with a userId make no request and call
                    // neither callback method.
                    HttpClient2.getImage(String.format(config.captchaUrlFormat, result), userId, new CaptchaLoadCallback(captchaLayout, captchaImg, timer, verifyBtn));
                } else if (callback != null) {
                    callback.onReject();
                }
            } else if (type == 4) {
                HttpClient2.postForJson(config.captchaUrlFormat, userId, new JsonCaptchaCallback(userId, captchaLayout, captchaImg, timer, verifyBtn, onCallback));
            } else if (type == 3) {
                // Type 3 uses the url argument here, not the captchaUrl field that
                // loadCaptchaImage reads.
                HttpClient2.getImage(url, userId, new CaptchaUrlCallback(url, captchaLayout, captchaImg, timer, verifyBtn, onCallback));
            }
        } else if (callback != null) {
            callback.onReject();
        }
    }

    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }
}
