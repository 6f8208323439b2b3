/*
 * Checks how WebContentActivity loads a URL or plain content, which pages get the script bridge
 * jsYibaotInterface, how back walks the history, how ad requests are answered, and on which thread
 * script-supplied content loads. The private webView field is read by reflection, and in one test
 * replaced, so Robolectric's shadow can report what was loaded, which bridge is registered and
 * which WebViewClient is set.
 */
package com.fenbetor.palmhospital.view.activies.web;

import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class WebContentActivityTest {

    private static WebView webViewOf(WebContentActivity page) throws Exception {
        // The field is looked up by name, so renaming it in the activity breaks these tests at run
        // time, not at compile time.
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
        // The url extra is loaded as given, the title extra appears in the window, and the
        // activity itself is registered as the bridge.
        assertEquals(url, web.getLastLoadedUrl());
        assertTrue(shows(page.getWindow().getDecorView(), "新闻公告"));
        assertSame(page, web.getJavascriptInterface("jsYibaotInterface"));

        // With two entries pushed, the first back press calls goBack instead of finishing; only
        // the second back press finishes the activity.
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
        // Content from the data extra goes through loadDataWithBaseURL wrapped in an html
        // document, not through loadUrl.
        String html = shadowOf(webViewOf(page)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("多喝水"));
        assertTrue(html.contains("<html"));
    }

    private static WebContentActivity open(String url) {
        return Robolectric.buildActivity(WebContentActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                WebContentActivity.class).putExtra("url", url)).setup().get();
    }

    @Test
    public void onlyTheAppsOwnPagesGetTheBridgeAndNoPageReadsFiles() throws Exception {
        // A report page on an outside host gets no bridge and no file access, while a page from
        // the app's own assets gets the bridge.
        WebContentActivity report = open("http://203.0.113.10:8077/batchPrint1.aspx?PatientNo=1");
        assertNull(shadowOf(webViewOf(report)).getJavascriptInterface("jsYibaotInterface"));
        assertFalse(webViewOf(report).getSettings().getAllowFileAccess());

        WebContentActivity pay = open("file:///android_asset/html/wzyb.html");
        assertSame(pay, shadowOf(webViewOf(pay)).getJavascriptInterface("jsYibaotInterface"));
    }

    @Test
    public void requestsToTheAdHostAreAnsweredEmpty() throws Exception {
        WebView web = webViewOf(open("http://127.0.0.1:18090/rest/news/view.json?id=N35010001"));
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A non-null response means the client answers the ad script itself; null lets the web
        // view fetch the request normally.
        assertNotNull(client.shouldInterceptRequest(web, request("http://js.adpro.cn/float.js")));
        assertNull(client.shouldInterceptRequest(web, request("http://127.0.0.1:18090/images/news.png")));
    }

    private static WebResourceRequest request(String url) {
        // Builds a request whose getUrl returns the given URI while every other method returns
        // null; a client calling a method with a primitive result, such as isForMainFrame, would
        // get a NullPointerException from the proxy.
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> "getUrl".equals(method.getName()) ? Uri.parse(url) : null);
    }

    /** The page's script calls loadHTML on the bridge's own thread; the web view is only used on the main thread. */
    @Test
    public void contentFromThePagesScriptLoadsOnTheMainThread() throws Exception {
        WebContentActivity page = open("file:///android_asset/html/wzyb.html");
        Thread[] loadedOn = new Thread[1];
        java.lang.reflect.Field field = WebContentActivity.class.getDeclaredField("webView");
        field.setAccessible(true);
        // The field is swapped for a web view that only records which thread calls
        // loadDataWithBaseURL.
        field.set(page, new WebView(page) {
            @Override
            public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
                loadedOn[0] = Thread.currentThread();
            }
        });
        // loadHTML runs on a separate thread, as a bridge call would; after join, the main looper
        // is idled so anything the activity posted runs before the check.
        Thread bridge = new Thread(() -> page.loadHTML("<form action=\"http://pay.hospital.example/\"></form>"));
        bridge.start();
        bridge.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(Looper.getMainLooper().getThread(), loadedOn[0]);
    }
}
