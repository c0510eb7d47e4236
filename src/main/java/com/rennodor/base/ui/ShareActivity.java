/*
 * Offers three share targets for a post handed over in the starting intent: a KakaoLink feed
 * message, a Facebook link share dialog, and the system chooser with plain text. onCreate reads
 * the msg, image and url extras, turns the message from HTML into plain text, and sets up the
 * Facebook dialog with a CallbackManager that onActivityResult feeds. Each button builds its
 * content from those three fields only when it is tapped.
 */
package com.rennodor.base.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.food.hottv16.R;
import com.rennodor.base.BaseActivity;
import com.kakao.kakaolink.v2.KakaoLinkResponse;
import com.kakao.kakaolink.v2.KakaoLinkService;
import com.kakao.message.template.ButtonObject;
import com.kakao.message.template.ContentObject;
import com.kakao.message.template.FeedTemplate;
import com.kakao.message.template.LinkObject;
import com.kakao.network.ErrorResult;
import com.kakao.network.callback.ResponseCallback;

public class ShareActivity extends BaseActivity {

    /**
     * Plain-text message. The Facebook click shortens this field in place, so a later chooser
     * share from the same screen sends the shortened text.
     */
    private String message;
    private String linkUrl;
    private String imageUrl;

    private ShareDialog shareDialog;
    private CallbackManager callbackManager;
    /**
     * Registered with the share dialog in onCreate; all three outcomes are ignored.
     */
    private FacebookCallback<Sharer.Result> callback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onSuccess(Sharer.Result result) {
        }

        @Override
        public void onCancel() { }

        @Override
        public void onError(FacebookException exception) {
        }
    };

    /**
     * Returns the text of an HTML string with tags removed and entities decoded; for example
     * "<b>Kimchi</b> &amp; rice" gives "Kimchi & rice". From API 24 (N) the overload that takes a
     * mode is used, and older releases use the single-argument form.
     */
    public String stripHtml(String html) {
        //SPANNED와 HTML 방식에 따라 처리
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString();
        } else {
            return Html.fromHtml(html).toString();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the fade animations replace the default exit transition.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the results so the Facebook dialog can report to callback; callbackManager is
        // created in onCreate, before any dialog can be shown.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        LinearLayout kakao = (LinearLayout) findViewById(R.id.kakao_share);
        LinearLayout fb = (LinearLayout) findViewById(R.id.facebook_share);
        LinearLayout etc = (LinearLayout) findViewById(R.id.etc_share);

        // Expects the extras msg, image and url, as BlogListFragment supplies them. getExtras() is
        // null when the intent carries no extras, and image must be non-null for the Facebook
        // click.
        this.message = getIntent().getExtras().getString("msg");
        this.imageUrl = getIntent().getExtras().getString("image");
        this.linkUrl = getIntent().getExtras().getString("url");

        this.message = this.stripHtml(this.message);

        //페이스북 공유초기화
        this.shareDialog = new ShareDialog(this);
        this.callbackManager = CallbackManager.Factory.create();
        this.shareDialog.registerCallback(this.callbackManager, callback);

        kakao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Feed message with the app name as title, the image URL, the stripped message as
                // description and one button; the content and the button both link to linkUrl on
                // web and mobile web.
                FeedTemplate params = FeedTemplate.newBuilder(ContentObject.newBuilder(getResources().getString(R.string.app_name),
                        imageUrl,
                        LinkObject.newBuilder()
                                .setWebUrl(linkUrl)
                                .setMobileWebUrl(linkUrl)
                                .build())
                        .setDescrption(message)
                        .build())
                        .addButton(new ButtonObject("앱에서 바로 확인", LinkObject.newBuilder()
                                .setWebUrl(linkUrl)
                                .setMobileWebUrl(linkUrl)
                                .build()))
                        .build();
                // Sends through KakaoLink; the failure and success callbacks both do nothing.
                KakaoLinkService.getInstance().sendDefault(ShareActivity.this, params, new ResponseCallback<KakaoLinkResponse>() {
                    @Override
                    public void onFailure(ErrorResult errorResult) {
                    }

                    @Override
                    public void onSuccess(KakaoLinkResponse result) {
                    }
                });
            }
        });

        fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Uri uri = Uri.parse(linkUrl);

                // A message over 20 characters is cut to 20 plus "...", so 25 characters become
                // 23, and the result is stored back into message.
                if (message.length() > 20) {
                    message = message.substring(0,20) + "...";
                }

                ShareLinkContent content = null;

                // Either branch builds content that holds only the link URL; neither the image nor
                // the message is attached.
                if (!imageUrl.equals("")) {
                    content = new ShareLinkContent.Builder()
                            .setContentUrl(Uri.parse(linkUrl)).build();
                } else {
                    content = new ShareLinkContent.Builder()
                            .setContentUrl(Uri.parse(linkUrl)).build();
                }

                shareDialog.show(content);

            }
        });

        etc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // Shares "[app name]", the message and the link as three lines of plain text
                // through the system chooser.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "[" + getResources().getString(R.string.app_name) + "]\n" + ShareActivity.this.message + "\n" + ShareActivity.this.linkUrl);
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "선택"));

            }
        });

    }
}
