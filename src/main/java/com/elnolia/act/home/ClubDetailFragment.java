/*
 * Fragment whose whole view is a WebView rendering a club's HTML detail. The HTML enters through
 * newInstance as a fragment argument, is read back in onCreate and is loaded in onCreateView, so
 * onCreate must run before the view is built.
 */
package com.elnolia.act.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.elnolia.frame.BaseFragment;

/**
 * Shows a club's detail text, which arrives as HTML, in a WebView.
 */
public class ClubDetailFragment extends BaseFragment {
    /**
     * Bundle key under which newInstance stores the HTML and onCreate reads it back.
     */
    private static final String ARG_PARAM1 = "appContent";
    private String appContent;

    /**
     * @param appContent the club's detail HTML.
     * @param param2 unused.
     */
    public static ClubDetailFragment newInstance(String appContent, String param2) {
        ClubDetailFragment fragment = new ClubDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, appContent);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework re-creates fragments through this no-argument constructor, so all input must
     * travel in the arguments Bundle.
     */
    public ClubDetailFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null only when the fragment was built without newInstance; appContent then
        // stays null.
        if (getArguments() != null) {
            appContent = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A new WebView is made on every call, so the page loads again whenever the view is
        // rebuilt.
        WebView webView = new WebView(getActivity());
        // Null base and history URLs; a null appContent loads an empty page instead.
        webView.loadDataWithBaseURL(null, appContent == null ? "" : appContent, "text/html", "utf-8", null);
        return webView;
    }
}
