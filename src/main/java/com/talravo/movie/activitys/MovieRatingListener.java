package com.talravo.movie.activitys;

import android.content.res.ColorStateList;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.widget.RatingBar;

class MovieRatingListener
    implements android.widget.RatingBar.OnRatingBarChangeListener
{

    MovieRatingListener(CommentShareActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onRatingChanged(RatingBar ratingbar, float f, boolean flag)
    {
        String s = "";
        activity.extraText = "";
        // Stars are doubled and truncated into the grade, e.g. 3.5 gives 7 and 4.8 gives 9.6,
        // which becomes 9.
        activity.grade = (int)(2.0F * f);
        System.out.println("movieGrade = " + f);
        // Each grade band picks one fixed label. Grade 0, or anything outside 1 to 10, leaves s
        // empty, so extraText then starts with ", ".
        if(activity.grade >= 1 && activity.grade <= 2)
        {
            s = "\u70C2\u900F\u4E86";
        } else
        {
            if(activity.grade >= 3 && activity.grade <= 4)
                s = "\u6BD4\u8F83\u5DEE";
            else
            if(activity.grade >= 5 && activity.grade <= 6)
                s = "\u4E00\u822C\u822C";
            else
            if(activity.grade >= 7 && activity.grade <= 8)
                s = "\u633A\u597D\u7684";
            else
            if(activity.grade == 9)
                s = "\u68D2\u6781\u4E86";
            else
            if(activity.grade == 10)
                s = "\u5B8C\u7F8E\u5466";
        }
        // Rebuilt from scratch on every change; it was cleared above.
        activity.extraText = (new StringBuilder(String.valueOf(s))).append(", ").append("\u6211\u8BC4").append(activity.grade).append("\u5206").toString();
        // The display text must start with the grade digits, because the span below covers
        // characters from index 0.
        SpannableStringBuilder spannablestringbuilder = new SpannableStringBuilder((new StringBuilder(String.valueOf(activity.grade))).append("\u5206").append("  ").append(s).toString());
        // The span sets size 60px, normal style (0) and this opaque ARGB colour. Flag 34 is
        // SPAN_EXCLUSIVE_INCLUSIVE.
        ColorStateList colorstatelist = ColorStateList.valueOf(0xffffab00);
        // Highlight the score digits: two characters for 10, one otherwise
        if(activity.grade != 10)
            spannablestringbuilder.setSpan(new android.text.style.TextAppearanceSpan(null, 0, 60, colorstatelist, null), 0, 1, 34);
        else
            spannablestringbuilder.setSpan(new android.text.style.TextAppearanceSpan(null, 0, 60, colorstatelist, null), 0, 2, 34);
        activity.gradeText.setText(spannablestringbuilder);
    }

    final CommentShareActivity activity;
}
