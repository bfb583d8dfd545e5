/*
 * Extra reader settings screen built on BaseSettingsActivity. It lists line spacing,
 * keep-screen-on time, and two toggles: single-touch paging and volume-key paging. launch
 * registers this class behind its proxy activity before starting that proxy. Both toggles write
 * straight to ReaderSharedPrefUtils.
 */
package com.kwai.theater.component.novel.read.setting;

import android.content.Context;
import android.content.Intent;

import com.ksad.annotation.invoker.InvokeBy;
import com.kuaishou.athena.reader_core.config.ReaderSharedPrefUtils;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.novel.home.R;
import com.kwai.theater.component.novel.read.setting.entry.BackgroundEntry;
import com.kwai.theater.component.novel.read.setting.entry.BaseEntry;
import com.kwai.theater.component.novel.read.setting.entry.SwitchEntry;
import com.kwai.theater.component.novel.read.setting.entry.TitleEntry;
import com.kwai.theater.component.novel.read.setting.presenter.KeepScreenOnTimePresenter;
import com.kwai.theater.component.novel.read.setting.presenter.LineSpacingPresenter;
import com.kwai.theater.framework.core.service.SDKProxy;

import java.util.List;

public class ReaderMoreSettingActivity extends BaseSettingsActivity {
  @Override
  public String getPageName() {
    return "ReaderMoreSettingActivity";
  }

  /**
   * Maps the proxy activity class to this class through SDKProxy, and launch depends on that
   * mapping.
   */
  @InvokeBy(invokerClass = SDKProxy.class, methodId = "initComponentProxyForInvoker")
  public static void init() {
    if (PatchProxy.applyVoid(null, ReaderMoreSettingActivity.class, "1")) {
      return;
    }
    SDKProxy.putComponentProxy(ProxyFragmentActivity.NovelReaderMoreSettingActivityProxy.class,
        ReaderMoreSettingActivity.class);
  }

  public static void launch(Context context) {
    if (PatchProxy.applyVoidOneRefs(context, null, ReaderMoreSettingActivity.class, "2")) {
      return;
    }
    // Registering here ensures the mapping exists before the proxy is started, even if init was
    // not run earlier.
    init();
    // The Intent targets the proxy class, not this activity directly.
    Intent intent = new Intent(context, ProxyFragmentActivity.NovelReaderMoreSettingActivityProxy.class);
    intent.addFlags(268435456);
    context.startActivity(intent);
  }

  @Override
  public void getEntries(List<BaseEntry> list) {
    if (PatchProxy.applyVoidOneRefs(list, this, ReaderMoreSettingActivity.class, "3")) {
      return;
    }
    // Entries are bound in list order, so this order is the on-screen order. Each section is a
    // title row followed by its content row.
    list.add(new TitleEntry("行间距", true));
    list.add(new BackgroundEntry(3).setLayoutId(R.layout.entry_line_spacing_setting_layout)
        .setBackgroundPresenter(new LineSpacingPresenter()));
    list.add(new TitleEntry("锁屏时间"));
    list.add(new BackgroundEntry(3).setLayoutId(R.layout.entry_keep_screen_on_time_layout)
        .setBackgroundPresenter(new KeepScreenOnTimePresenter()));
    list.add(new TitleEntry("其他"));
    // Switch states are read from preferences when the entries are built, so rebind picks up
    // changed values.
    boolean isSingleTouchMode = ReaderSharedPrefUtils.getInstance().isSingleTouchMode();
    list.add(new SwitchEntry("单手模式", "点击屏幕左侧翻下一页", 0, isSingleTouchMode,
        1,
        (entry, view) -> {
          // view.isSelected() is taken as the new state. It is saved first, then pushed into the
          // entry's enabled flag.
          ReaderSharedPrefUtils.getInstance().setSingleTouchMode(view.isSelected());
          entry.update().setEnabled(view.isSelected()).publish();
        }));
    boolean enableVolumeTurnPage = ReaderSharedPrefUtils.getInstance().getEnableVolumeTurnPage();
    // Styles 1 and 2 (EntryBackground) for the two adjacent switch rows.
    list.add(new SwitchEntry("音量键翻页", null, 0, enableVolumeTurnPage,
        2,
        (entry, view) -> {
          ReaderSharedPrefUtils.getInstance().setEnableVolumeTurnPage(view.isSelected());
          entry.update().setEnabled(view.isSelected()).publish();
        }));
  }

  @Override
  public String getTitle() {
    return "更多设置";
  }
}
