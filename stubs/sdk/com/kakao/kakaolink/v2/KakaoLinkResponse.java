// Stand-in for the Kakao link SDK's KakaoLinkResponse (not served by any registry here): the answer
// to a message handed to KakaoTalk.
package com.kakao.kakaolink.v2;

public final class KakaoLinkResponse {
}
