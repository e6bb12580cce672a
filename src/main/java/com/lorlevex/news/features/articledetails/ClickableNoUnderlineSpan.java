/*
 * Text span whose click does nothing and which, when drawn, skips the default link color and
 * underline.
 */
package com.lorlevex.news.features.articledetails;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class ClickableNoUnderlineSpan extends ClickableSpan {

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {

    }
}
