/*
 * Answers "getUserInfo" with the signed-in user's nickname, avatar and gender from LoginManager. A
 * generated display name is used when no nickname is set.
 */
package com.kwai.theater.component.base.core.webview.zalnedex.bridge;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.webview.jsbridge.JsBridgeCallback;
import com.kwad.sdk.core.webview.jsbridge.JsBridgeHandler;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.model.NativeUserInfo;

import java.util.Random;

public class GetUserInfoBridge implements JsBridgeHandler {
    @Override
    public void handle(String data, @NonNull JsBridgeCallback jsBridgeCallback) {
        NativeUserInfo nativeUserInfo = new NativeUserInfo();
        nativeUserInfo.userName = buildUserName();
        nativeUserInfo.avatar = LoginManager.getInstance().getUserAvatar();
        nativeUserInfo.gender = LoginManager.getInstance().getUserGender();
        jsBridgeCallback.sendResult(nativeUserInfo);
    }

    /**
     * With an empty nickname it returns the prefix 喜番 plus a random number zero-padded to six
     * digits. For example, nextInt returning 4217 gives 喜番004217. A new name is drawn on every
     * call, so it is not stable across calls.
     */
    public final String buildUserName() {
        String nickName = LoginManager.getInstance().getUserNickName();
        if (TextUtils.isEmpty(nickName)) {
            Random random = new Random();
            return String.format("喜番%06d", random.nextInt(1000000));
        }
        return nickName;
    }

    @Override
    public void onDestroy() {

    }

    @NonNull
    @Override
    public String getKey() {
        return "getUserInfo";
    }
}
