/*
 * A TextView that shows a content string followed by a unit string, styling the unit part with its
 * own color, absolute size and typeface span while the content part uses the content color.
 * Content and unit are stored apart and joined in spannableFunction, which each setter reruns, so
 * the span ranges always match the current lengths. Colors and unit size come from XML attributes
 * when given, and the whole view's typeface is then set to the static typeface held by
 * TelvonoMainActivity.
 */
package com.telvono.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ww.wwutils.WWScreenUtils;
import com.telvono.android.R;
import com.telvono.android.TelvonoMainActivity;

public class SpannableTextView extends TextView {
    private static final int DEFAULT_CONTENT_COLOR = Color.BLACK;
    private static final int DEFAULT_UNIT_SIZE = 35;
    private static final int DEFAULT_UNIT_COLOR = Color.RED;

    private int mContentColor = DEFAULT_CONTENT_COLOR;
    private int mUnitSize = DEFAULT_UNIT_SIZE;
    private int mUnitColor = DEFAULT_UNIT_COLOR;

    private String contentText = "";
    private String unitText = "";

    public SpannableTextView(Context context) {
        this(context, null);
    }

    public SpannableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpannableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Without attributes the default colors and unit size stay in place.
        if (attrs != null) {
            // mUnitSize, XML value or default 35, is passed through getScalePxValue before use.
            TypedArray a = context.obtainStyledAttributes(attrs,
                    R.styleable.SpannableTextView, defStyle, 0);
            mContentColor = a.getColor(R.styleable.SpannableTextView_stv_contentColor, DEFAULT_CONTENT_COLOR);

            mUnitSize = a.getDimensionPixelSize(R.styleable.SpannableTextView_stv_unitSize, DEFAULT_UNIT_SIZE);

            mUnitColor = a.getColor(R.styleable.SpannableTextView_stv_unitColor, DEFAULT_UNIT_COLOR);

            a.recycle();
        }
        init();
    }


    /**
     * setTextColor is overridden below, so this call stores the color and rebuilds the text.
     */
    private void init() {
        setTextColor(mContentColor);
        spannableFunction();
    }

    private void spannableFunction() {
        String ttfPath = "fonts/Futura Condensed Medium.ttf";
        Typeface mTypeface = TelvonoMainActivity.mTypeface;
        // For example, content "25" and unit "km" give "25km": 0..2 gets the content color, 2..4
        // the unit color, size and typeface span.
        String sourceString = contentText + unitText;

        SpannableString spannableString = new SpannableString(sourceString);
        // An empty content string means no spans at all, so the unit text is shown unstyled.
        if (!TextUtils.isEmpty(contentText)
                && !TextUtils.isEmpty(sourceString)) {
            spannableString.setSpan(new TypefaceSpan(ttfPath), contentText.length(),
                    sourceString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(mContentColor), 0,
                    contentText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(mUnitColor),
                    contentText.length(), sourceString.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // The unit size is scaled to the screen before being applied as pixels.
            int size = WWScreenUtils.getScalePxValue(mUnitSize);
            spannableString.setSpan(new AbsoluteSizeSpan(size),
                    contentText.length(), sourceString.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        setText(spannableString);
        setTypeface(mTypeface);
    }


    /**
     * Only records the color and rebuilds; the base TextView color is not changed here, so the
     * color reaches the text through the span over the content part.
     */
    @Override
    public void setTextColor(int color) {
        this.mContentColor = color;
        spannableFunction();
    }

    public String getContentText() {
        return contentText;
    }

    /**
     * Counts ASCII letters in the trimmed text; "Kg" (all letters) or a blank string takes the
     * plain branch, while "12" or "Kg2" takes the spanned branch.
     */
    public void setContentText(String text) {
        this.contentText = text;
        int num =0;
        //判断是不是英文
        for (int i = 0; i < contentText.trim().length(); i++) {
            String s = contentText.trim().substring(i, i + 1);
            if (s.matches("[a-zA-Z]")){
                num++;
            }
        }
        //如果不是英文
        if(num<contentText.trim().length()) {
            spannableFunction();
        }else{
            // This branch resets the typeface to the default and shows the content alone, leaving
            // the unit text out.
            this.setTypeface(null);

            this.setText(contentText);
        }
    }

    public String getUnitText() {
        return unitText;
    }

    public void setUnitText(String unitText) {
        this.unitText = unitText;
        spannableFunction();
    }
}
