/*
 * Makes one link in a text clickable: a tap sends the first string in matches to UrlRouter.route,
 * and the link is drawn in linkColor with no underline. LinkTextUtils places it over the first
 * link it finds.
 */
package com.talravo.movie.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import java.util.List;

final class ClickableLinkSpan extends ClickableSpan {
    final String linkColor;
    final Context context;
    final List matches;

    ClickableLinkSpan(String linkColor, Context context, List matches) {
        this.linkColor = linkColor;
        this.context = context;
        this.matches = matches;
    }

    @Override
    public void onClick(View widget) {
        UrlRouter.route(context, (String) matches.get(0));
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Color.parseColor throws on a colour string it does not recognise.
        ds.setColor(Color.parseColor(this.linkColor));
        ds.setUnderlineText(false);
    }
}
