/*
 * Tests of the share screen, opened before each test with an HTML message, an image and a link.
 * Each test clicks one share button and reads the next started intent. PLAIN is that message with
 * its tags removed and &amp; turned into &, the text both plain-text targets must receive.
 */
package com.rennodor.base.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.facebook.FacebookActivity;
import com.facebook.internal.FacebookInitProvider;
import com.facebook.internal.NativeProtocol;
import com.food.hottv16.R;
import com.rennodor.base.AppTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ShareActivityTest extends AppTest {
    private static final String URL = "http://blog.example/post/1";
    private static final String PLAIN = "김치찌개 끓이는 법 & 맛있는 밥 짓기";
    private final Application app = RuntimeEnvironment.getApplication();
    private ShareActivity screen;

    /**
     * Grants INTERNET and creates the Facebook SDK's init provider before the screen is launched,
     * so the SDK is set up when the share buttons run.
     */
    @Before
    public void open() {
        // the manifest's INTERNET permission, granted at install as Android grants normal ones
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        Robolectric.buildContentProvider(FacebookInitProvider.class).create();
        screen = launch(ShareActivity.class, new Intent(app, ShareActivity.class)
                .putExtra("msg", "<b>김치찌개</b> 끓이는 법 &amp; 맛있는 밥 짓기").putExtra("image", "http://img.example/1.jpg").putExtra("url", URL));
    }

    private Intent started() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void kakaoSendsTheAppNameThePlainMessageAndTheLink() {
        screen.findViewById(R.id.kakao_share).performClick();
        Intent sent = started();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.kakao.talk", sent.getPackage());
        String text = sent.getStringExtra(Intent.EXTRA_TEXT);
        // The text starts with the app name, the plain message and the link on separate lines;
        // startsWith lets anything follow them.
        assertTrue(text, text.startsWith(app.getString(R.string.app_name) + "\n" + PLAIN + "\n" + URL));
    }

    @Test
    public void otherAppsGetAChooserOverThePlainText() {
        screen.findViewById(R.id.etc_share).performClick();
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // Here the app name is bracketed and the whole text must match exactly.
        assertEquals("[" + app.getString(R.string.app_name) + "]\n" + PLAIN + "\n" + URL, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void facebookOpensTheShareDialogForTheLink() {
        screen.findViewById(R.id.facebook_share).performClick();
        Intent dialog = started();
        assertEquals(FacebookActivity.class.getName(), dialog.getComponent().getClassName());
        // The Facebook dialog gets only the link, read from the params bundle of the intent's
        // method arguments.
        assertEquals(URL, NativeProtocol.getMethodArgumentsFromIntent(dialog).getBundle("params").getString("link"));
    }
}
