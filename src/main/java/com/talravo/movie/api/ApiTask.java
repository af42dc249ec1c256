/*
 * Runs one HTTP request on a background thread and delivers the outcome to a Handler as a single
 * Message. doInBackground reads its inputs from a positional argument array whose layout depends
 * on the method string in slot 0. GET_URL fetches a full URL with an optional file cache,
 * post_file uploads files, GET sends params with optional caching and a sign check, and anything
 * else is a plain POST. onPostExecute then sends a model with what set to the API code, a login
 * error, or an error text. Fields carry state from the background step to onPostExecute, so each
 * instance serves one request.
 */
package com.talravo.movie.api;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.talravo.movie.http.HttpUtils;
import com.talravo.movie.models.BeanFactory;
import com.talravo.movie.models.LoginError;
import com.talravo.movie.utils.FileCacheUtils;
import com.talravo.movie.utils.FileUtils;
import com.talravo.movie.utils.IntValueMapper;

import java.util.Map;

public class ApiTask extends AsyncTask<Object, Integer, Object> {

    private Context context;

    private String url;

    private String params;

    private Handler handler;

    private int apiCode;

    /**
     * Reported in arg1 as 1 for a cached body and 2 for a network body.
     */
    private boolean fromCache = false;

    /**
     * Set once an error message has gone out, so onPostExecute does not send a second one for the
     * same null result.
     */
    private boolean errorSent = false;

    @Override
    protected Object doInBackground(Object... args) {
        // Slots 0 to 3 mean the same for every method: method name, context, API code and handler.
        String method = (String) args[0];
        context = (Context) args[1];
        apiCode = (Integer) args[2];
        handler = (Handler) args[3];
        new HttpUtils();
        if (HttpUtils.GET_URL.equals(method)) {
            boolean cache = (Boolean) args[4];
            url = (String) args[5];
            String result = null;
            try {
                // The cache key is derived from the full URL, so URLs that differ only in their
                // query values get separate entries.
                if (cache && FileCacheUtils.dataExists(cacheKey(url))) {
                    result = new String(FileCacheUtils
                            .readDataBytes(cacheKey(url)));
                    fromCache = true;
                } else {
                    result = HttpUtils.getUrl(url);
                    fromCache = false;
                    // Every network response on this path is written to the cache, whether or not
                    // cache was true.
                    FileCacheUtils.saveDataBytes(cacheKey(url),
                            result.getBytes());
                }

                // An empty body returns null, and onPostExecute then reports "content is null!".
                if (TextUtils.isEmpty(result)) {
                    return null;
                } else {
                    return BeanFactory.createModel(apiCode, result);
                }
            } catch (Exception e) {
                // Sent from the background thread. onPostExecute then sends no further error message.
                sendErrorMessage("HttpUtils exception occure");
                return null;
            }

        } else if ("post_file".equals(method)) {
            url = (String) args[4];
            params = (String) args[5];
            Map fileMap = (Map) args[6];
            try {
                String result = HttpUtils.postFile(url, params, fileMap);

                if (TextUtils.isEmpty(result)) {
                    return null;
                } else {
                    return BeanFactory.createModel(apiCode, result);
                }

            } catch (Exception e) {
                sendErrorMessage("HttpUtils exception occure");
                return null;
            }
           
        } else if (HttpUtils.GET.equals(method)) {
            url = (String) args[4];
            params = (String) args[5];
            boolean cacheEnabled = false;
            boolean usingCacheWhenGet = false;
            // Slots 6 and 7 are optional: a length of 6 leaves both flags false, 7 sets only
            // cacheEnabled, and 8 sets both.
            if (args.length == 7) {
                cacheEnabled = (Boolean) args[6];
            } else if (args.length == 8) {
                cacheEnabled = (Boolean) args[6];
                usingCacheWhenGet = (Boolean) args[7];
            }

            try {
                String result = null;
                // The read key is the API code plus a fixed suffix, not the URL, so cached reads
                // for one code share one entry whatever the params.
                if (cacheEnabled && FileCacheUtils.dataExists(cacheKey(apiCode + "3.3.4"))) {
                    result = new String(FileCacheUtils.readDataBytes(cacheKey(apiCode + "3.3.4")));
                    fromCache = true;
                } else {
                    // Codes 119 and 127 get a 30000 ms timeout; other codes use HttpUtils.get as
                    // it stands.
                    if (apiCode == 119 || apiCode == 127) {
                        result = HttpUtils.getWithTimeout(url, params, 30000);
                    } else {
                        result = HttpUtils.get(url, params);
                    }
                    fromCache = false;
                    // Saving depends only on usingCacheWhenGet, not on cacheEnabled, and the code
                    // passes through IntValueMapper.mapScaleValue before the key is built.
                    if (usingCacheWhenGet) {
                        FileCacheUtils.saveDataBytes(cacheKey(IntValueMapper.mapScaleValue(apiCode) + "3.3.4"), result.getBytes());
                    }
                }
                
                if (TextUtils.isEmpty(result)) {
                    return null;
                } else {
                    // Only codes listed in NEED_TO_CHECKED_API are checked, and the loop stops at
                    // the first match. If isSignError or error is "1", the LoginError is returned
                    // instead of a model.
                    for (int i = 0; i < BeanFactory.NEED_TO_CHECKED_API.length; i++) {
                        if (apiCode == BeanFactory.NEED_TO_CHECKED_API[i]) {
                            LoginError loginError = BeanFactory.checkSign(apiCode, result);
                            if (loginError.isSignError.equals("1") || loginError.error.equals("1")) {
                                return loginError;
                            } else {
                                break;
                            }

                        }
                    }
                    return BeanFactory.createModel(apiCode, result);
                }
                
            } catch (Exception e) {
                sendErrorMessage("HttpUtils exception occure");
                return null;
            }
           
        } else {
            url = (String) args[4];
            params = (String) args[5];

            try {
                String result = HttpUtils.post(url, params);

                if (TextUtils.isEmpty(result)) {
                    return null;
                } else {
                    return BeanFactory.createModel(apiCode, result);
                }
            } catch (Exception e) {
                sendErrorMessage("HttpUtils exception occure");
                return null;
            }
            
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        // A non-null result with no handler sends nothing.
        if (result != null) {
            if (handler != null) {
                if (result instanceof LoginError) {
                    // A LoginError with isSignError "1" becomes an ERROR_LOGIN_WHAT message; one
                    // flagged only by error "1" becomes the text "data error".
                    if (((LoginError)result).isSignError.equals("1")) {
                        sendLoginError(result);
                    } else {
                        sendErrorMessage("data error");
                    }
                } else {
                    Message msg = new Message();
                    msg.what = apiCode;
                    msg.obj = result;
                    msg.arg1 = fromCache ? 1 : 2;
                    handler.sendMessage(msg);
                }
            }
        } else if (!errorSent) {
            sendErrorMessage("content is null!");
        }
    }

    private void sendErrorMessage(String errorText) {
        // The flag is set before the handler check, so even with no handler onPostExecute will not
        // try again.
        errorSent = true;
        if (handler != null) {
            Message msg = new Message();
            msg.what = RequestHelper.ERROR_TEXT_WHAT;
            msg.obj = errorText;
            // what holds the error constant, so the API code goes into arg1 to tell the handler
            // which request failed.
            msg.arg1 = apiCode;
            handler.sendMessage(msg);
        }
    }

    private void sendLoginError(Object result) {
        if (handler != null) {
            Message msg = new Message();
            // Unlike text errors, this message carries no API code.
            msg.what = RequestHelper.ERROR_LOGIN_WHAT;
            msg.obj = result;
            handler.sendMessage(msg);
        }
    }
    
    private String cacheKey(String url) {
        return FileUtils.md5HexOfString(url);
    }

}
