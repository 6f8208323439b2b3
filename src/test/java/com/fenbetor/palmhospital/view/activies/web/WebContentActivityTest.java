package com.fenbetor.palmhospital.view.activies.web;

import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebContentActivityTest {

    private static WebView webViewOf(WebContentActivity page) throws Exception {
        java.lang.reflect.Field field = WebContentActivity.class.getDeclaredField("webView");
        field.setAccessible(true);
        return (WebView) field.get(page);
    }

    @Test
    public void loadsTheUrlUnderItsTitleAndBackWalksTheHistoryFirst() throws Exception {
        String url = "http://127.0.0.1:18090/rest/news/view.json?id=N35010001";
        WebContentActivity page = Robolectric.buildActivity(WebContentActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                WebContentActivity.class).putExtra("title", "新闻公告").putExtra("url", url)).setup().get();
        ShadowWebView web = shadowOf(webViewOf(page));
        assertEquals(url, web.getLastLoadedUrl());
        assertTrue(shows(page.getWindow().getDecorView(), "新闻公告"));
        assertSame(page, web.getJavascriptInterface("jsYibaotInterface"));

        web.pushEntryToHistory(url);
        web.pushEntryToHistory("http://127.0.0.1:18090/rest/news/view.json?id=N35010002");
        page.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(page.isFinishing());
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void wrapsPlainContentIntoAPage() throws Exception {
        WebContentActivity page = Robolectric.buildActivity(WebContentActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                WebContentActivity.class).putExtra("title", "健康百科").putExtra("data", "多喝水")).setup().get();
        String html = shadowOf(webViewOf(page)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("多喝水"));
        assertTrue(html.contains("<html"));
    }
}
