/*
 * A plain AppCompatImageView subclass; each constructor only passes its arguments to the
 * superclass.
 */
package com.lorlevex.news.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The image view of an article image row (article_item_image).
 */
public class PEWImageView extends AppCompatImageView {

    public PEWImageView(Context context) {
        super(context);
    }

    /**
     * Layout inflation uses this constructor, with the attributes from the XML.
     */
    public PEWImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PEWImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
