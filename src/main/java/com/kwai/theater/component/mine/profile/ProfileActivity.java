/*
 * Opens the profile editing screen for a user passed as a JSON string. Both start methods register
 * this class against the proxy activity and then launch the proxy in a new task, with the user
 * JSON under the "tube_user_info" extra. onCreate reads that extra and finishes at once when it is
 * null or empty. Otherwise it sets the layout, hands the same JSON to a ProfileEditFragment
 * through its arguments, and styles the status bar. Back presses go to the fragment first.
 */
package com.kwai.theater.component.mine.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ksad.annotation.invoker.InvokeBy;
import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.mine.MineIds;
import com.kwai.theater.component.mine.MineLayoutIds;
import com.kwai.theater.framework.base.compact.BaseActivity;
import com.kwai.theater.framework.base.compact.BaseFragment;
import com.kwai.theater.framework.base.compact.utils.CompactUtils;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.model.TubeUserInfo;
import com.kwai.theater.framework.core.service.ServiceRegistry;

public class ProfileActivity extends BaseActivity {
    public BaseFragment profileFragment;
    public String userInfoJson;
    /**
     * Static copy of the JSON last passed to the TubeUserInfo overload of start; the other
     * overload never sets it.
     */
    public static String lastUserInfoJson = null;

    @InvokeBy(invokerClass = ServiceRegistry.class, methodId = "initComponentProxyForInvoker")
    public static void registerProxyComponent() {
        ServiceRegistry.register(ProxyFragmentActivity.FragmentActivity2.class, ProfileActivity.class);
    }

    public static void start(@NonNull Context context) {
        // Registration comes before the intent is built, because the intent targets the proxy
        // class that registration maps to this one.
        registerProxyComponent();

        Intent intent = new Intent(context, ProxyFragmentActivity.FragmentActivity2.class);
        // The logged-in user's info string is sent as is; if it is empty, onCreate finishes the
        // activity.
        intent.putExtra("tube_user_info", LoginManager.getInstance().getUserInfoStr());
        // FLAG_ACTIVITY_NEW_TASK lets start be called with a Context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void start(Context context, TubeUserInfo tubeUserInfo) {
        registerProxyComponent();

        Intent intent = new Intent(context, ProxyFragmentActivity.FragmentActivity2.class);
        intent.putExtra("tube_user_info", tubeUserInfo.toJson().toString());
        lastUserInfoJson = tubeUserInfo.toJson().toString();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public final boolean parseUserInfoIntent() {
        userInfoJson = getIntent().getStringExtra("tube_user_info");
        return !TextUtils.isEmpty(userInfoJson);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!parseUserInfoIntent()) {
            finish();
        } else {
            setContentView(MineLayoutIds.profile_activity);
            showProfileFragment();
            setStatusBar();
        }
    }

    public final void showProfileFragment() {
        profileFragment = new ProfileEditFragment();
        Bundle args = new Bundle();
        args.putString("tube_user_info", userInfoJson);
        profileFragment.setArguments(args);
        // commitAllowingStateLoss lets the replace go through even after the state has been saved,
        // so the transaction can be lost if the state is restored later.
        getSupportFragmentManager().beginTransaction().replace(MineIds.profile_fragment_container, profileFragment).commitAllowingStateLoss();
    }

    public final void setStatusBar() {
        CompactUtils.setStatusBarStyle(getActivity(), 0, true);
    }

    @Override
    public void onBackPressed() {
        // A fragment that returns true has consumed the press, so the activity stays open.
        if (profileFragment != null && profileFragment.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
