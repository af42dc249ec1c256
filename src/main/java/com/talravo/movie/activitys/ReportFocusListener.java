/*
 * Hides an EditText's hint while it has focus and restores it afterwards. The hint text is kept in
 * the view's tag in between.
 */
package com.talravo.movie.activitys;

import android.view.View;
import android.widget.EditText;

class ReportFocusListener
        implements View.OnFocusChangeListener {

    final ReportActivity activity;

    ReportFocusListener(
            final ReportActivity activity_) {
        activity = activity_;
    }

    @Override
    public void onFocusChange(final View editView, final boolean hasFocus) {
        final EditText edit = (EditText) editView;
        if (!hasFocus) {
            // This needs a tag set by an earlier focus gain; a null tag throws here.
            edit.setHint(edit.getTag().toString());
        } else {
            // The view must have a hint, since a null hint throws here.
            edit.setTag(edit.getHint().toString());
            edit.setHint("");
        }
    }
}
