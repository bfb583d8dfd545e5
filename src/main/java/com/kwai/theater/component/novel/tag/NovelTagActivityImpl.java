package com.kwai.theater.component.novel.tag;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ksad.annotation.invoker.InvokeBy;
import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.novel.home.R;
import com.kwai.theater.framework.base.compact.BaseKSFragmentActivity;
import com.kwai.theater.framework.base.compact.utils.AppImmersiveUtils;
import com.kwai.theater.framework.core.service.SDKProxy;

/**
 * The books of one tag behind its proxy activity (opened by NovelComponentImpl.openNovelFilterPage):
 * hosts {@link NovelTagFragment}, handed the tag id, its name and the gender (1 or 2) in its arguments.
 */
public class NovelTagActivityImpl extends BaseKSFragmentActivity {
    private static final String EXTRA_TAG_ID = "tag_id";
    private static final String EXTRA_TAG_NAME = "tag_name";
    private static final String EXTRA_GENDER = "gender";

    @InvokeBy(invokerClass = SDKProxy.class, methodId = "initComponentProxyForInvoker")
    public static void init() {
        SDKProxy.putComponentProxy(ProxyFragmentActivity.NovelTagActivityProxy.class,
                NovelTagActivityImpl.class);
    }

    public static void launch(Context context, long tagId, String tagName, int gender) {
        init();
        Intent intent = new Intent(context, ProxyFragmentActivity.NovelTagActivityProxy.class);
        intent.putExtra(EXTRA_TAG_ID, tagId);
        intent.putExtra(EXTRA_TAG_NAME, tagName);
        intent.putExtra(EXTRA_GENDER, gender);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.novel_home_activity);
        Intent intent = getIntent();
        Bundle arguments = new Bundle();
        arguments.putLong(NovelTagFragment.TAG_ID, intent.getLongExtra(EXTRA_TAG_ID, 0));
        arguments.putString(NovelTagFragment.TAG_NAME, intent.getStringExtra(EXTRA_TAG_NAME));
        arguments.putInt(NovelTagFragment.GENDER, intent.getIntExtra(EXTRA_GENDER, 0));
        NovelTagFragment fragment = NovelTagFragment.newInstance();
        fragment.setArguments(arguments);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.ksad_fragment_container, fragment)
                .commitAllowingStateLoss();
        AppImmersiveUtils.startImmersiveMode(getActivity(), 0, true);
    }

    @Override
    public String getPageName() {
        return "NovelTagActivityImpl";
    }
}
