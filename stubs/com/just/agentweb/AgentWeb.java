// Stand-in for the AgentWeb library; no registry serves it.
package com.just.agentweb;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A WebView added to the given parent that loads the URL, and shows the error layout in its place
 * when the main frame fails to load.
 */
public class AgentWeb {
    public enum SecurityType {
        DEFAULT_CHECK, STRICT_CHECK
    }

    public final WebView webView;

    public AgentWeb(WebView webView) {
        this.webView = webView;
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static class Builder {
        public final Activity activity;
        public ViewGroup parent;
        public ViewGroup.LayoutParams layoutParams;
        public int errorLayout = -1;
        public SecurityType securityType = SecurityType.DEFAULT_CHECK;
        public boolean interceptUnknownUrl = false;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        /**
         * Adds no progress indicator in this stub, unlike AgentWeb, which shows a default progress
         * bar while the page loads.
         */
        public Builder useDefaultIndicator() {
            return this;
        }

        /**
         * The click view id is ignored here. In AgentWeb, tapping that view in the error layout
         * reloads the page.
         */
        public Builder setMainFrameErrorView(int layout, int clickViewId) {
            errorLayout = layout;
            return this;
        }

        public Builder setSecurityType(SecurityType type) {
            securityType = type;
            return this;
        }

        public Builder interceptUnkownUrl() {
            interceptUnknownUrl = true;
            return this;
        }

        public Builder createAgentWeb() {
            return this;
        }

        public Builder ready() {
            return this;
        }

        public AgentWeb go(String url) {
            final WebView webView = new WebView(activity);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    String scheme = request.getUrl().getScheme();
                    return interceptUnknownUrl && !"http".equals(scheme) && !"https".equals(scheme);
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    if (request.isForMainFrame() && errorLayout != -1) {
                        parent.removeView(webView);
                        parent.addView(LayoutInflater.from(activity).inflate(errorLayout, parent, false), layoutParams);
                    }
                }
            });
            parent.addView(webView, layoutParams);
            webView.loadUrl(url);
            return new AgentWeb(webView);
        }
    }
}
