/*
 * Builds a dialog that renders a supplied HTML page in a web view, with scripts and DOM storage
 * turned on. The factory stores the base URL and the HTML in the fragment's arguments, and
 * onCreateView reads them back when it inflates the layout. The page is therefore rebuilt from the
 * arguments whenever the system recreates the dialog.
 */
package com.lorlevex.news.features.articledetails;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.lorlevex.R;

/**
 * Shows an article's word-search puzzle (the embed's HTML page) in a dialog, loaded with the
 * embed's base URL so its scripts and assets resolve.
 */
public class WordSearchDialogFragment extends DialogFragment {
    private static final String BASE_URI = "base_uri";
    private static final String HTML = "html";

    /**
     * The page travels in the arguments rather than in fields, so it survives the fragment being
     * recreated.
     */
    public static WordSearchDialogFragment newInstance(String baseUri, String html) {
        WordSearchDialogFragment fragment = new WordSearchDialogFragment();
        Bundle args = new Bundle();
        args.putString(BASE_URI, baseUri);
        args.putString(HTML, html);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_word_search, container, false);
        WebView webView = view.findViewById(R.id.crossword);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        Bundle args = requireArguments();
        // A missing HTML argument loads an empty page instead of failing. Relative references in
        // the page resolve against the stored base URL.
        webView.loadDataWithBaseURL(args.getString(BASE_URI), args.getString(HTML, ""),
                "text/html", "utf-8", null);
        return view;
    }
}
