package com.talravo.movie.pay;

import android.text.TextUtils;

/**
 * 支付宝返回的结果：resultStatus={..};memo={..};result={..}
 */
public class AlipayResult {

    private final String rawResult;
    private String resultStatus;

    public AlipayResult(String rawResult) {
        this.rawResult = rawResult;
        parse();
    }

    public void parse() {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus=")) {
                resultStatus = part.substring(part.indexOf("{") + 1, part.lastIndexOf("}"));
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
