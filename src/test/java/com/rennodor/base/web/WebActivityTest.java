/*
 * Robolectric tests of the in-app browser screens. open launches WebActivity with a blog post, and
 * openPost launches WebPostActivity with a feed entry parsed by Gson. The tests play the WebView's
 * side through its shadow, calling the clients the screen installed for page end, downloads and
 * file choice, and they tap toolbar items through the menu. Results are checked in the toolbar,
 * the clipboard, DownloadManager's queued requests, started intents and the data table of a
 * DatabaseManager on the same application.
 */
package com.rennodor.base.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.food.hottv16.R;
import com.google.gson.Gson;
import com.rennodor.base.AppTest;
import com.rennodor.base.AppUtil;
import com.rennodor.base.database.DatabaseManager;
import com.rennodor.base.response.Response_DataBase;
import com.rennodor.base.response.Response_PostViewList;
import com.rennodor.base.response.Response_TVList;
import com.rennodor.base.ui.ShareActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

public class WebActivityTest extends AppTest {
    private static final String URL = "http://blog.example/post/9";
    private final Application app = RuntimeEnvironment.getApplication();
    private final DatabaseManager store = new DatabaseManager(app);

    /**
     * Launches WebActivity on URL with a title holding HTML tags, a likes flag that decides
     * whether the like item is shown, and a blog post with logNo 9 and blogId cook as its data.
     */
    private WebActivity open(boolean likes) {
        Response_PostViewList post = new Response_PostViewList();
        post.setLogNo("9");
        post.setBlogId("cook");
        post.setTitle("김치찌개");
        post.setThumbnailUrl("http://img.example/9.jpg");
        return launch(WebActivity.class, new Intent(app, WebActivity.class).putExtra("url", URL)
                .putExtra("title", "<b>김치</b>찌개").putExtra("likes", likes).putExtra("data", post));
    }

    private WebPostActivity openPost() {
        // Parses a one-entry list with Gson and launches WebPostActivity with likes on and that
        // entry, logNo 7, as its data.
        Response_TVList list = new Gson().fromJson("{list:[{title:'떡볶이',date:'2024-01-02',image:'http://img.example/7.jpg',"
                + "logNo:'7',url:'http://feed.example/7',content:'매운 맛'}]}", Response_TVList.class);
        return launch(WebPostActivity.class, new Intent(app, WebPostActivity.class).putExtra("url", "http://feed.example/7")
                .putExtra("title", "떡볶이").putExtra("likes", true).putExtra("data", list.getList().get(0)));
    }

    private static WebView web(Activity screen) {
        return screen.findViewById(R.id.web_view);
    }

    private static MenuItem item(Activity screen, int id) {
        return ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().findItem(id);
    }

    /**
     * Runs the item through the toolbar's menu as a tap would.
     */
    private static void select(Activity screen, int id) {
        ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
    }

    /**
     * Robolectric's WebView loads nothing, so the end of the page is signalled by calling
     * onPageFinished on the client the screen installed.
     */
    private static void finishPage(Activity screen) {
        shadowOf(web(screen)).getWebViewClient().onPageFinished(web(screen), URL);
    }

    /**
     * Moves the main looper's clock forward by ms, running the tasks that fall due.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private Intent started() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void loadsThePageAndHidesTheLoadingViewWhenItHasLoaded() {
        WebActivity screen = open(false);
        assertEquals(URL, shadowOf(web(screen)).getLastLoadedUrl());
        // The toolbar title drops the HTML tags, so "<b>김치</b>찌개" becomes "김치찌개". With likes false
        // the like item is hidden, and the loading view shows until the page finishes.
        assertEquals("김치찌개", screen.getSupportActionBar().getTitle().toString());
        assertFalse(item(screen, R.id.action_likes).isVisible());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.Loading_linear).getVisibility());

        finishPage(screen);
        assertEquals(View.GONE, screen.findViewById(R.id.Loading_linear).getVisibility());
        // The copy item puts the page address on the clipboard.
        select(screen, R.id.action_clip);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(URL, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void otherBrowserOpensTheAddressBeingLoadedBeforeThePageHasLoaded() {
        // No page has finished here, so the other-browser item must use the address being loaded.
        select(open(false), R.id.action_other);
        Intent tab = started();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertEquals(URL, tab.getDataString());
    }

    @Test
    public void aDownloadIsSavedUnderTheLastPartOfItsNameInTheDownloadsFolder() {
        WebActivity screen = open(false);
        // The content disposition names "../../recipe.pdf". Only the last part, "recipe.pdf", is
        // kept, the file goes straight into the public Downloads folder, and the download toast is
        // shown.
        shadowOf(web(screen)).getDownloadListener().onDownloadStart("http://blog.example/files/9.pdf", "Mozilla",
                "inline; filename=\"../../recipe.pdf\"", "application/pdf", 10);

        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        File saved = new File(shadowOf(shadowOf(downloads).getRequest(0)).getDestination().getPath());
        assertEquals("recipe.pdf", saved.getName());
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), saved.getParentFile());
        assertEquals(app.getString(R.string.toast_filedownload), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void simpleModeHidesThePagePartsBeforeTheLoadingView() {
        // In simple mode the page end starts a delayed step. At 200 ms a javascript: address has
        // been loaded while the loading view still shows, and 300 ms later the view is gone.
        AppUtil.putStringSetting(app, "simple", "true");
        WebActivity screen = open(false);
        finishPage(screen);
        assertEquals(URL, shadowOf(web(screen)).getLastLoadedUrl());

        idle(200);
        assertTrue(shadowOf(web(screen)).getLastLoadedUrl().startsWith("javascript:"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.Loading_linear).getVisibility());
        idle(300);
        assertEquals(View.GONE, screen.findViewById(R.id.Loading_linear).getVisibility());
    }

    @Test
    public void likeItemStoresAndRemovesTheBlogPost() {
        // Row 9 is stored first, so the screen opens with the unlike title. The first select
        // removes the row, and the second stores it again as category blog with a post address
        // built from blogId cook and logNo 9.
        store.insertRow("9", "blog", "cook", "김치찌개", "", "", "", "", "", "", "", "", "data");
        WebActivity screen = open(true);
        assertEquals(app.getString(R.string.web_unlikes), item(screen, R.id.action_likes).getTitle());

        select(screen, R.id.action_likes);
        assertEquals("0", store.countRows("data", "9"));
        assertEquals(app.getString(R.string.web_likes), item(screen, R.id.action_likes).getTitle());
        select(screen, R.id.action_likes);
        assertEquals("1", store.countRows("data", "9"));
        assertEquals(app.getString(R.string.web_unlikes), item(screen, R.id.action_likes).getTitle());
        Response_DataBase row = store.findRow("data", "9");
        assertEquals("blog", row.getPcat());
        assertEquals("https://m.blog.naver.com/PostView.nhn?blogId=cook&logNo=9", row.getPview());
    }

    @Test
    public void likeItemStoresAndRemovesTheFeedPost() {
        WebPostActivity screen = openPost();
        // With no stored row 7 the item starts as like. Selecting it stores the feed entry as
        // category post with its own address and image, and selecting again removes it.
        assertEquals(app.getString(R.string.web_likes), item(screen, R.id.action_likes).getTitle());

        select(screen, R.id.action_likes);
        assertEquals(app.getString(R.string.web_unlikes), item(screen, R.id.action_likes).getTitle());
        Response_DataBase row = store.findRow("data", "7");
        assertEquals("post", row.getPcat());
        assertEquals("http://feed.example/7", row.getPview());
        assertEquals("http://img.example/7.jpg", row.getPimage());
        select(screen, R.id.action_likes);
        assertEquals("0", store.countRows("data", "7"));
        assertEquals(app.getString(R.string.web_likes), item(screen, R.id.action_likes).getTitle());
    }

    @Test
    public void shareOpensTheShareScreenWithThePostsImage() {
        // Sharing passes the title with its HTML kept, the post's thumbnail and the page address;
        // the feed screen passes its entry's image and address.
        select(open(true), R.id.action_share);
        Intent share = started();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("<b>김치</b>찌개", share.getStringExtra("msg"));
        assertEquals("http://img.example/9.jpg", share.getStringExtra("image"));
        assertEquals(URL, share.getStringExtra("url"));

        select(openPost(), R.id.action_share);
        share = started();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("http://img.example/7.jpg", share.getStringExtra("image"));
        assertEquals("http://feed.example/7", share.getStringExtra("url"));
    }

    @Test
    public void backGoesBackInThePageHistoryAndOtherwiseCloses() {
        WebActivity screen = open(false);
        // With history, the back key calls goBack once and keeps the screen open; without history,
        // goBack is not called again and the screen finishes.
        shadowOf(web(screen)).setCanGoBack(true);
        pressBack(screen);
        assertEquals(1, shadowOf(web(screen)).getGoBackInvocations());
        assertFalse(screen.isFinishing());

        shadowOf(web(screen)).setCanGoBack(false);
        pressBack(screen);
        assertEquals(1, shadowOf(web(screen)).getGoBackInvocations());
        assertTrue(screen.isFinishing());
    }

    /**
     * Sends a full down and up pair, as a hardware back key would.
     */
    private static void pressBack(Activity screen) {
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void chosenFilesGoBackToThePage() {
        // The FileProvider is created because an OK answer without data comes back to the page as
        // a FileProvider address.
        Robolectric.buildContentProvider(FileProvider.class).create();
        WebActivity screen = open(false);
        Uri picked = Uri.parse("content://media.example/images/1");

        // An OK answer with data hands the page that address, a cancel hands it null, and an OK
        // answer without data hands it an address under the app's fileprovider authority.
        assertArrayEquals(new Uri[]{picked}, choose(screen, Activity.RESULT_OK, new Intent().setData(picked)));
        assertNull(choose(screen, Activity.RESULT_CANCELED, null));
        Uri[] photo = choose(screen, Activity.RESULT_OK, null);
        assertEquals("com.food.hottv16.fileprovider", photo[0].getAuthority());
    }

    /** Lets the page ask for a file, answers the chooser it opens and returns what the page got. */
    @SuppressWarnings("unchecked")
    private Uri[] choose(WebActivity screen, int resultCode, Intent result) {
        // Starting with Uri.EMPTY tells a callback that was never called apart from one called
        // with null.
        Uri[][] got = {{Uri.EMPTY}};
        // Minimal chooser parameters: one image picker intent, single-file open mode and no
        // capture.
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            public Intent createIntent() {
                return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            }
            public int getMode() {
                return MODE_OPEN;
            }
            public String[] getAcceptTypes() {
                return new String[]{"image/*"};
            }
            public boolean isCaptureEnabled() {
                return false;
            }
            public CharSequence getTitle() {
                return null;
            }
            public String getFilenameHint() {
                return null;
            }
        };
        ValueCallback<Uri[]> page = value -> got[0] = value;
        shadowOf(web(screen)).getWebChromeClient().onShowFileChooser(web(screen), page, params);
        // The screen must have started a chooser for result; receiveResult feeds the answer back
        // to it as onActivityResult would.
        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        shadowOf(screen).receiveResult(chooser, resultCode, result);
        return got[0];
    }
}
