/*
 * Turns a rating-bar change into a whole-number grade and a fixed text label for that grade, and
 * stores both on the comment share activity. grade and extraText are left as activity fields.
 * gradeText shows the grade, the label, and the grade's digits enlarged and coloured by a span.
 */
package com.talravo.movie.activitys;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser)
    {
        String gradeLabel = "";
        activity.extraText = "";
        // Doubles the rating and truncates it. For example, 3.5 stars gives 7, and 2.25 stars
        // gives 4.5, which is cut to 4.
        activity.grade = (int)(2.0F * rating);
        System.out.println("movieGrade = " + rating);
        // Each grade band picks one fixed label. Grade 0, or anything outside 1 to 10, leaves
        // gradeLabel empty, so extraText then starts with ", ".
        if(activity.grade >= 1 && activity.grade <= 2)
        {
            gradeLabel = "\u70C2\u900F\u4E86";
        } else
        {
            if(activity.grade >= 3 && activity.grade <= 4)
                gradeLabel = "\u6BD4\u8F83\u5DEE";
            else
            if(activity.grade >= 5 && activity.grade <= 6)
                gradeLabel = "\u4E00\u822C\u822C";
            else
            if(activity.grade >= 7 && activity.grade <= 8)
                gradeLabel = "\u633A\u597D\u7684";
            else
            if(activity.grade == 9)
                gradeLabel = "\u68D2\u6781\u4E86";
            else
            if(activity.grade == 10)
                gradeLabel = "\u5B8C\u7F8E\u5466";
        }
        // extraText is built as the label, ", ", a fixed prefix, the grade, then a fixed suffix.
        // With an empty label it starts with ", ".
        activity.extraText = (new StringBuilder(String.valueOf(gradeLabel))).append(", ").append("\u6211\u8BC4").append(activity.grade).append("\u5206").toString();
        // The display string begins with the grade digits, so the span below can cover them
        // starting at index 0.
        SpannableStringBuilder gradeSpan = new SpannableStringBuilder((new StringBuilder(String.valueOf(activity.grade))).append("\u5206").append("  ").append(gradeLabel).toString());
        // The span sets size 60px, normal style and this opaque ARGB colour.
        ColorStateList gradeColor = ColorStateList.valueOf(0xffffab00);
        // Highlight the score digits: two characters for 10, one otherwise
        if(activity.grade != 10)
            gradeSpan.setSpan(new android.text.style.TextAppearanceSpan(null, Typeface.NORMAL, 60, gradeColor, null), 0, 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        else
            gradeSpan.setSpan(new android.text.style.TextAppearanceSpan(null, Typeface.NORMAL, 60, gradeColor, null), 0, 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        activity.gradeText.setText(gradeSpan);
    }

    final CommentShareActivity activity;
}
