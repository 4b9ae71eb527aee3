/*
 * Carries an error code and message for a response; the no-argument and message-only constructors
 * leave errorCode at its default of 0.
 */
package com.peldevia.tpos.base;

public class BaseResponse {
    public int errorCode;
    public String errorMessage;

    public BaseResponse() {
    }

    public BaseResponse(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public BaseResponse(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
