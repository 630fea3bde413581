/*
 * Shows the page named by the link_guide string in a WebView with JavaScript turned on. While the
 * page loads, a progress bar and an indefinite loading snackbar are shown; onPageFinished hides
 * the bar, reveals the WebView and dismisses the snackbar. The snackbar field is set by load,
 * which onCreateView calls before the client is attached, so onDestroyView always has a snackbar
 * to dismiss.
 */
package com.fenrario.fantafone.drawer;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenrario.fantafone.MainActivity;
import com.fenrario.fantafone.R;

public class D4Guide extends Fragment {
	WebView mWebView;
	Snackbar snackbar;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.lm_browser, container, false);
		mWebView = view.findViewById(R.id.webview);
		setHasOptionsMenu(true);
		load(view);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView webView, String url) {
				view.findViewById(R.id.progressBar1).setVisibility(View.GONE);
				mWebView.setVisibility(View.VISIBLE);
				// The snackbar is indefinite: it is removed here, or by onDestroyView when the page
				// is left first.
				snackbar.dismiss();
			}
		});
		return view;
	}

	/**
	 * Called once from onCreateView; each call creates a new snackbar and overwrites the field.
	 */
	private void load(View v) {
		v.findViewById(R.id.progressBar1).setVisibility(View.VISIBLE);
		mWebView.loadUrl(getString(R.string.link_guide));
		// Attached to the main activity layout, so onDestroyView removes it with this view.
		snackbar = Snackbar.make(MainActivity.rl_main, MainActivity.activity.getString(R.string.tx_loading), Snackbar.LENGTH_INDEFINITE);
		snackbar.show();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		snackbar.dismiss();
	}
}
