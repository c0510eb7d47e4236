// Stand-in for the Kakao SDK's ErrorResult (not served by any registry here): why a request failed.
package com.kakao.network;

public final class ErrorResult {
    private final Exception exception;

    public ErrorResult(Exception exception) {
        this.exception = exception;
    }

    public String getErrorMessage() {
        return exception.getMessage();
    }
}
