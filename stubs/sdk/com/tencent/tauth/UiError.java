// Stand-in for the QQ SDK's UiError: the error passed to IUiListener.onError (the stand-in never fails).
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;
}
