package com.talravo.movie.widget;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * 输入框有内容时显示清除按钮，为空时隐藏；清除按钮可为null
 */
public class ClearButtonWatcher implements TextWatcher {
    private final EditText editText;
    private final View clearButton;

    public ClearButtonWatcher(EditText editText, View clearButton) {
        this.editText = editText;
        this.clearButton = clearButton;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (clearButton != null) {
            clearButton.setVisibility(TextUtils.isEmpty(editText.getText()) ? View.GONE : View.VISIBLE);
        }
    }
}
