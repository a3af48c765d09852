// Stand-in for the QQ Open SDK: an error given to IUiListener.onError (the stand-in gives none).
package com.tencent.tauth;

public class UiError {
}
