package tips.gamesolving.answers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String INDEX = "file:///android_asset/en/index.html";
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private SharedPreferences prefs;
    private WebView webView;
    private ShadowWebView web;

    @Before
    public void launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        prefs = activity.getPreferences(MainActivity.MODE_PRIVATE);
        webView = activity.findViewById(R.id.webView);
        web = shadowOf(webView);
    }

    private void switchLanguage(String lang) {
        ((MainActivity.MyJavaScriptInterface) web.getJavascriptInterface("AndroidFunction")).switchLanguage(lang, "index.html");
    }

    private String lastAnalytics() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FirebaseAnalytics");
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void start() {
        assertEquals(INDEX, web.getLastLoadedUrl());
        assertEquals("en", prefs.getString("langName", null));
        assertTrue(activity.findViewById(R.id.adView) instanceof AdView);

        prefs.edit().putString("langName", "de").apply();
        launch();
        assertEquals("de", prefs.getString("langName", null));
        assertEquals("en", prefs.getString("langDefaultName", null));
    }

    @Test
    public void loadingBarShowsProgressUntilDone() {
        ProgressBar bar = activity.findViewById(R.id.progressBar);
        web.getWebChromeClient().onProgressChanged(webView, 40);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(40, bar.getProgress());
        web.getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void finishedPageGetsEscapedLanguages() {
        assertEquals(View.INVISIBLE, webView.getVisibility());
        prefs.edit().putString("langName", "it's").apply();
        web.getWebViewClient().onPageFinished(webView, INDEX);
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals("javascript:setTxt('it\\u0027s', 'en')", web.getLastLoadedUrl());
    }

    @Test
    public void bridgeSwitchesLanguage() {
        switchLanguage("de");
        assertEquals("de", prefs.getString("langName", null));
        assertEquals("file:///android_asset/de/index.html", web.getLastLoadedUrl());

        switchLanguage("../en");
        assertEquals("de", prefs.getString("langName", null));
        assertEquals("file:///android_asset/de/index.html", web.getLastLoadedUrl());
    }

    @Test
    public void backKeyGoesBackOrFinishes() {
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        web.setCanGoBack(true);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());

        web.setCanGoBack(false);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void marketLinksGoToTheStore() {
        assertFalse(web.getWebViewClient().shouldOverrideUrlLoading(webView, "https://example.org/a.html"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(webView, "market://details?id=x"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=x", intent.getDataString());
    }

    @Test
    public void stopPausesAndResumeRestoresFullScreen() {
        assertTrue(web.wasOnResumeCalled());
        int flags = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        assertEquals(flags, activity.getWindow().getDecorView().getSystemUiVisibility() & flags);

        controller.pause().stop();
        assertTrue(web.wasOnPauseCalled());
    }

    @Test
    public void usageGoesToAnalytics() {
        assertEquals("property current_language=en", ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg);
        assertEquals("event app_open", lastAnalytics());

        web.getWebViewClient().onPageStarted(webView, INDEX, null);
        assertTrue(lastAnalytics(), lastAnalytics().startsWith("event select_content") && lastAnalytics().contains("item_id=index.html"));
        switchLanguage("de");
        assertTrue(lastAnalytics(), lastAnalytics().contains("content_type=lang") && lastAnalytics().contains("item_id=de"));
    }
}
