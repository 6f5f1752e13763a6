package bundle.android.views.activity.base;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.wassabi.northmiamibeach.R;

/**
 * In-app browser for the extra "url", titled with the extra "title". With NAVIGATION_KEY set, Back
 * walks back through the pages visited; without it, Back closes the screen.
 */
public class WebViewNavigationActivityV3 extends AbstractMainActivity {

    /**
     * Callers set this extra to let Back step through the pages visited.
     */
    public static final String NAVIGATION_KEY = "NAVIGATION_KEY";

    private WebView webView;

    private boolean navigationEnabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_navigation);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));

        // This defaults to false, so Back closes the screen unless the caller asks otherwise.
        navigationEnabled = getIntent().getBooleanExtra(NAVIGATION_KEY, false);

        webView = (WebView) findViewById(R.id.webview);
        // Pages that rely on script run here.
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this screen instead of handing the page to another browser.
        webView.setWebViewClient(new WebViewClient());

        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // On the first page canGoBack is false, so Back closes the screen even with navigation on.
        if (navigationEnabled && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
