/*
 * Inflates a layout with the parent's context and layout params without attaching it to the
 * parent.
 */
package com.lorlevex.news.utils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Views {
    public static View inflate(ViewGroup parent, int res) {
        return LayoutInflater.from(parent.getContext())
                .inflate(res, parent, false);
    }
}
