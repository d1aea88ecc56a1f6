/*
 * Hosts a full-screen web view with a banner ad and analytics. onCreate reads the stored language
 * preferences and picks the start address, then setupAds and setupBrowser wire the views. When a
 * page finishes, MyBrowser hands the two stored language names to the page's setTxt function.
 * Pages call back through MyJavaScriptInterface to switch language, which stores the new name and
 * reloads the same page from that language's asset folder. The preferences object, URL and browser
 * are shared by all of these.
 */
package tips.gamesolving.answers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Locale;

public class MainActivity extends Activity {
    WebView browser;
    private ProgressBar progressBar;
    private FirebaseAnalytics mFirebaseAnalytics;
    String URL;
    private SharedPreferences myPrefs;
    /**
     * Read once in onCreate; true only until the first launch has stored a language.
     */
    boolean firstTimer;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Must come before setContentView, or the window feature request is refused.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);

        myPrefs = this.getPreferences(MODE_PRIVATE);
        firstTimer = myPrefs.getBoolean("firstTimer", true);

        // The first launch seeds langName from the resource language, and later launches keep
        // whatever switchLanguage stored. langDefaultName below is rewritten every launch, so it
        // follows the current resource language.
        if (firstTimer) {
            myPrefs.edit().putString("langName", this.getResources().getString(R.string.lang)).apply();
            myPrefs.edit().putBoolean("firstTimer", false).apply();
        }

        myPrefs.edit().putString("langDefaultName", this.getResources().getString(R.string.lang)).apply();

        mFirebaseAnalytics.setUserProperty("current_language", myPrefs.getString("langName", "en"));

        switch (BuildConfig.APPLICATION_ID) {
            case "fallout.shelter.database":
                URL = "file:///android_asset/" + myPrefs.getString("langName", "en") + "/dwellers.html";
                break;
            default:
                URL = this.getResources().getString(R.string.content_location);
                break;
        }

        setupAds();
        setupBrowser();
    }

    @Override
    protected void onStart() {
        super.onStart();
        RateItDialogFragment.show(this, getFragmentManager());
    }


    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // The back key walks the web view's history and closes the activity only when none is
        // left; returning true consumes the key. Other keys, and back events that are not
        // ACTION_DOWN, go to the default handler.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (browser.canGoBack()) {
                        browser.goBack();
                    } else {
                        this.finish();
                    }
                    return true;
                }
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setValue(int progress) {
        this.progressBar.setProgress(progress);
    }

    private void setupBrowser() {
        progressBar = findViewById(R.id.progressBar);
        // The range 0 to 100 matches the progress values the chrome client reports.
        progressBar.setProgress(0);
        progressBar.setMax(100);
        progressBar.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);

        browser = findViewById(R.id.webView);
        // Pages reach MyJavaScriptInterface under the name AndroidFunction.
        browser.addJavascriptInterface(new MyJavaScriptInterface(this), "AndroidFunction");

        // Scale 1, together with overview mode and a wide viewport, starts the page zoomed out to
        // fit the screen width.
        browser.setInitialScale(1);

        browser.getSettings().setJavaScriptEnabled(true);
        browser.getSettings().setLoadWithOverviewMode(true);
        browser.getSettings().setUseWideViewPort(true);
        browser.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        browser.setScrollbarFadingEnabled(false);
        browser.getSettings().setBuiltInZoomControls(true);
        browser.getSettings().setSupportZoom(true);
        //hide android zoom buttons
        browser.getSettings().setDisplayZoomControls(false);

        browser.getSettings().setLoadsImagesAutomatically(true);
        browser.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            browser.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }

        browser.getSettings().setUserAgentString("webview");

        browser.setWebViewClient(new MyBrowser());
        browser.loadUrl(URL);

        browser.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                MainActivity.this.progressBar.setProgress(progress);
                // The bar is hidden once a load reaches 100 and shown again when a later load
                // reports less.
                if(progress == 100) {
                    MainActivity.this.progressBar.setVisibility(View.GONE);
                } else {
                    MainActivity.this.progressBar.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void setupAds(){
        MobileAds.initialize(this.getApplicationContext(), this.getString(R.string.admob_app_id));
        AdView mAdView = findViewById(R.id.adView);

        // Requests from the listed test devices are served as test ads.
        AdRequest.Builder rq = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("948F6CC61E201D4F85A26DF393F9EA73")
                .addTestDevice("28EEBD1B187496C1E11645A88D346985")
                .addTestDevice("C889259A91A529304FE6E6C41C225E0D")
                .addTestDevice("7C6F675871ED5D9CA733A34A0F635B84");

        mAdView.loadAd(rq.build());
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("TAG", "inOnPause");

    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e("TAG", "inOnStop");
        // The web view is paused on stop, not on pause, and resumed in onResume.
        this.browser.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.browser.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The immersive full-screen flags are reapplied on every resume, on API 19 and later
            // only.
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }

        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.APP_OPEN, null);
    }

    private static String jsString(String value) {
        if (value == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (char c : value.toCharArray()) {
            if (Character.isLetterOrDigit(c) || c == '-' || c == '_') {
                sb.append(c);
            } else {
                sb.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean res = false;
            if (url.startsWith("market://")) {
                view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                res = true;
            }
            return res;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            MainActivity.this.browser.setVisibility(View.VISIBLE);
            // Calls the page's setTxt with the chosen language name first and the default language
            // name second.
            MainActivity.this.browser.loadUrl("javascript:setTxt('" + jsString(myPrefs.getString("langName", "en")) + "', '" + jsString(myPrefs.getString("langDefaultName", "en")) + "')");

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            // Logs the last path segment: .../en/dwellers.html gives dwellers.html, and an address
            // ending in / logs an empty name.
            String pageName = url.substring(url.lastIndexOf('/') + 1);

            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_ID, pageName);
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, "pageName");
            params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "pageView");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
        }
    }

    public class MyJavaScriptInterface {
        Context mContext;

        MyJavaScriptInterface(Context c) {
            mContext = c;
        }

        /**
         * Page script calls this off the UI thread, so the web view work is posted through
         * runOnUiThread.
         */
        @JavascriptInterface
        public void switchLanguage(String langName, String currPage) {
            // the page stays in the assets folder, read as the web view reads it: %2e as ., \ as /, no tabs or line breaks
            if (Uri.decode(("/" + langName + "/" + currPage + "/").replaceAll("[\t\n\r]", "")).replace('\\', '/').contains("/../")) {
                return;
            }
            MainActivity.this.myPrefs.edit().putString("langName", langName).apply();

            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_ID, langName);
            params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "lang");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

            MainActivity.this.URL = "file:///android_asset/" + myPrefs.getString("langName", "en") + "/" + currPage;

            // Update UI accordingly
            MainActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    MainActivity.this.browser.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                    MainActivity.this.browser.loadUrl(MainActivity.this.URL);
                }
            });
        }
    }
}
