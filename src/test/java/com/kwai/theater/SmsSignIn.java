package com.kwai.theater;

import static com.kwai.theater.PageViews.await;

import com.kwai.theater.api.host.login.ILoginSmsListener;
import com.kwai.theater.framework.core.LoginManager;

import java.util.concurrent.atomic.AtomicBoolean;

import appserver.LoginRoutes;

/**
 * How the job tests sign a phone's account in: by SMS, as the phone login page does (the code the
 * server stand-in sent, read from its inbox).
 */
public final class SmsSignIn {
    private SmsSignIn() {
    }

    public static void signIn(String phone) throws InterruptedException {
        AtomicBoolean sent = new AtomicBoolean();
        LoginManager.getInstance().sendLoginSmsCode(phone, new ILoginSmsListener() {
            @Override
            public void onFailed(Throwable e) {
            }

            @Override
            public void onSuccess() {
                sent.set(true);
            }
        });
        await(sent::get);
        AtomicBoolean signedIn = new AtomicBoolean();
        LoginManager.getInstance().bindPhoneLogin(phone, LoginRoutes.smsInbox(phone), new LoginManager.PhoneLoginListener() {
            @Override
            public void onSuccess() {
                signedIn.set(true);
            }

            @Override
            public void onFailed(Throwable e) {
            }
        });
        await(signedIn::get);
    }
}
