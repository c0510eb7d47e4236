// Stand-in for the Kakao link SDK's KakaoLinkService (not served by any registry here): hands a
// feed message to the KakaoTalk app as text (its title, description, link and buttons) with an
// ACTION_SEND intent for that app's package; onFailure when no activity takes it.
package com.kakao.kakaolink.v2;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.kakao.message.template.ButtonObject;
import com.kakao.message.template.ContentObject;
import com.kakao.message.template.FeedTemplate;
import com.kakao.network.ErrorResult;
import com.kakao.network.callback.ResponseCallback;

public final class KakaoLinkService {
    public static final String TALK_PACKAGE = "com.kakao.talk";
    private static final KakaoLinkService instance = new KakaoLinkService();

    public static KakaoLinkService getInstance() {
        return instance;
    }

    public void sendDefault(Context context, FeedTemplate template, ResponseCallback<KakaoLinkResponse> callback) {
        ContentObject content = template.getContent();
        StringBuilder text = new StringBuilder(content.getTitle());
        if (content.getDescription() != null) {
            text.append('\n').append(content.getDescription());
        }
        text.append('\n').append(content.getLink().getWebUrl());
        for (ButtonObject button : template.getButtons()) {
            text.append('\n').append(button.getTitle()).append(": ").append(button.getLink().getWebUrl());
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(TALK_PACKAGE);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            callback.onFailure(new ErrorResult(e));
            return;
        }
        callback.onSuccess(new KakaoLinkResponse());
    }
}
