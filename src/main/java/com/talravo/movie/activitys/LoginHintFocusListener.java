/*
 * Focus listener that hides an EditText's hint while it has focus and restores it afterwards. The
 * hint text is kept in the view's tag in between.
 */
package com.talravo.movie.activitys;

import android.view.View;
import android.widget.EditText;

class LoginHintFocusListener implements View.OnFocusChangeListener {

    final LoginActivity activity;

    LoginHintFocusListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Works only on EditText views, because any other view fails this cast.
        EditText editText = (EditText) v;
        if (!editText.hasFocus()) {
            editText.setHint((String) editText.getTag());
        } else {
            // The hint is saved before it is cleared because the restore branch reads it back from
            // the tag.
            editText.setTag(editText.getHint());
            editText.setHint("");
        }
    }
}
