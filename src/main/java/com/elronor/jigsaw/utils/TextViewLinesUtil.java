/*
 * Predicts how many lines a TextView would show at a given outer width by building a StaticLayout
 * that copies the view's text, paint, spacing, padding flag and ellipsize settings. The result is
 * then capped at the view's maxLines. On API 23 and up the builder also copies break strategy and
 * hyphenation, and justification on API 26 and up; older releases use the plain constructor.
 */
package com.elronor.jigsaw.utils;

import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristics;
import android.widget.TextView;

public class TextViewLinesUtil {

    public static int getTextViewLines(TextView view, int layoutWidth) {
        // Compound padding includes drawables, so a 300px width with 20px on each side lays text
        // out in 260px.
        int textViewWidth = layoutWidth - view.getCompoundPaddingLeft() - view.getCompoundPaddingRight();
        StaticLayout staticLayout = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? getStaticLayout23(view, textViewWidth) : getStaticLayout(view, textViewWidth);
        int lines = staticLayout.getLineCount();
        // Returns the smaller value: 5 layout lines with maxLines 3 gives 3, and with maxLines 10
        // gives 5.
        if (view.getMaxLines() > lines) {
            return lines;
        }
        return view.getMaxLines();
    }


    private static StaticLayout getStaticLayout23(TextView view, int textViewWidth) {
        // getMaxLines() returns -1 when the view has no line limit, so that case is mapped to
        // Integer.MAX_VALUE for setMaxLines.
        StaticLayout.Builder staticBuilder = StaticLayout.Builder.obtain(
                view.getText(), 0, view.getText().length(), view.getPaint(),
                textViewWidth)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setTextDirection(TextDirectionHeuristics.FIRSTSTRONG_LTR)
                .setLineSpacing(view.getLineSpacingExtra(), view.getLineSpacingMultiplier())
                .setIncludePad(view.getIncludeFontPadding())
                .setBreakStrategy(view.getBreakStrategy())
                .setHyphenationFrequency(view.getHyphenationFrequency())
                .setMaxLines(view.getMaxLines() == -1 ? Integer.MAX_VALUE : view.getMaxLines());
        // setJustificationMode exists only from API 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            staticBuilder.setJustificationMode(view.getJustificationMode());
        }
        // Ellipsize only for non-editable text
        if ((view.getEllipsize() != null) && (view.getKeyListener() == null)) {
            // Using the layout width as the ellipsized width lets the truncated line fit the same
            // width as the others.
            staticBuilder.setEllipsize(view.getEllipsize())
                    .setEllipsizedWidth(textViewWidth);
        }
        return staticBuilder.build();
    }

    private static StaticLayout getStaticLayout(TextView view, int textViewWidth) {
        // This constructor takes no break strategy, hyphenation or maxLines, so its line count
        // covers the whole text before getTextViewLines caps it.
        return new StaticLayout(view.getText(),
                0,
                view.getText().length(),
                view.getPaint(),
                textViewWidth,
                Layout.Alignment.ALIGN_NORMAL,
                view.getLineSpacingMultiplier(),
                view.getLineSpacingExtra(),
                view.getIncludeFontPadding(),
                view.getEllipsize(),
                textViewWidth);

    }
}
