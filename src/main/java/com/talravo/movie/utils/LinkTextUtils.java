/*
 * Turns plain text into a TextView with one clickable link: findLinks collects every match of its
 * pattern in order, and buildLinkText puts a ClickableLinkSpan over the first match only.
 */
package com.talravo.movie.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LinkTextUtils {
    private static SpannableString buildLinkText(Context context, String text, String linkColor) {
        SpannableString spannableString = new SpannableString(text);
        List<String> findLinks = findLinks(text);
        if (findLinks.size() > 0) {
            // Only the first match gets a span, running from text.indexOf of that match to that
            // index plus the match length.
            spannableString.setSpan(new ClickableLinkSpan(linkColor, context, findLinks), text.indexOf(findLinks.get(0)), text.indexOf(findLinks.get(0)) + findLinks.get(0).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    public static void setLinkText(Context context, TextView tv, String text, String linkColor) {
        SpannableString spannableString = buildLinkText(context, text, linkColor);
        // A highlight colour of 0 is transparent, so tapping the link shows no background flash.
        tv.setHighlightColor(0);
        tv.setText(spannableString);
        // Without LinkMovementMethod the TextView does not pass taps on to ClickableSpan.onClick.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private static List<String> findLinks(String string) {
        List<String> arrayList = new ArrayList<>();
        Matcher matcher = Pattern.compile("").matcher(string);
        while (matcher.find()) {
            arrayList.add(matcher.group(0).toString());
        }
        return arrayList;
    }
}
