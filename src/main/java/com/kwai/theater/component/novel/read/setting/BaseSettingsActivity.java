/*
 * Template for a settings screen. Subclasses supply a title and fill a list of entries. This base
 * inflates the layout, wires the back button, and binds each entry into entry_container in list
 * order. entryList owns the current entries: each one gets onResume forwarded on every resume and
 * release on destroy or rebind. rebind rebuilds the whole list through getEntries, so new entries
 * read fresh state.
 */
package com.kwai.theater.component.novel.read.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.novel.home.R;
import com.kwai.theater.component.novel.read.setting.entry.BaseEntry;
import com.kwai.theater.framework.base.compact.swipe.SwipeBackBaseActivity;
import com.kwai.theater.framework.base.compact.utils.AppImmersiveUtils;
import com.velbeno.utility.CollectionUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class BaseSettingsActivity extends SwipeBackBaseActivity {
  public LinearLayout entryContainer;
  public List<BaseEntry> entryList;
  private View mBackView;
  public Bundle params;
  public TextView titleBar;

  public abstract void getEntries(List<BaseEntry> list);

  public abstract String getTitle();

  /**
   * An override must still provide entry_container, theater_settings_back and
   * theater_settings_title, because onCreate looks them up by id and casts them.
   */
  public int getLayout() {
    return R.layout.settings;
  }

  @Override
  public void onCreate(@Nullable Bundle bundle) {
    if (PatchProxy.applyVoidOneRefs(bundle, this, BaseSettingsActivity.class, "1")) {
      return;
    }
    super.onCreate(bundle);
    AppImmersiveUtils.startImmersiveMode(getActivity(), 0, true);
    setContentView(getLayout());
    this.entryContainer = (LinearLayout) findViewById(R.id.entry_container);
    this.mBackView = findViewById(R.id.theater_settings_back);
    this.mBackView.setOnClickListener(view -> onBackPressed());
    TextView textView = (TextView) findViewById(R.id.theater_settings_title);
    this.titleBar = textView;
    textView.setText(getTitle());
    // Entries are requested only after setContentView and the container lookup, because bindView
    // needs entryContainer to exist.
    ArrayList arrayList = new ArrayList();
    getEntries(arrayList);
    this.entryList = arrayList;
    Iterator it = arrayList.iterator();
    while (it.hasNext()) {
      ((BaseEntry) it.next()).bindView(this.entryContainer);
    }
  }

  @Override
  public void onDestroy() {
    if (PatchProxy.applyVoid(this, BaseSettingsActivity.class, "4")) {
      return;
    }
    super.onDestroy();
    List<BaseEntry> list = this.entryList;
    // Guards against a null list, as happens when onCreate returned early through PatchProxy.
    if (list != null && !list.isEmpty()) {
      for (BaseEntry entry : this.entryList) {
        entry.release();
      }
    }
  }

  @Override
  public void onResume() {
    if (PatchProxy.applyVoid(this, BaseSettingsActivity.class, "2")) {
      return;
    }
    super.onResume();
    // Relies on entryList having been set by onCreate, which runs before onResume in the activity
    // lifecycle.
    for (BaseEntry entry : this.entryList) {
      entry.onResume();
    }
  }

  public void rebind() {
    if (PatchProxy.applyVoid(this, BaseSettingsActivity.class, "3")) {
      return;
    }
    // Old views are removed first so the new entries' views are not appended after them.
    this.entryContainer.removeAllViews();
    if (!CollectionUtils.isEmpty(this.entryList)) {
      Iterator it = this.entryList.iterator();
      while (it.hasNext()) {
        ((BaseEntry) it.next()).release();
      }
    }
    ArrayList arrayList = new ArrayList();
    getEntries(arrayList);
    this.entryList = arrayList;
    Iterator it2 = arrayList.iterator();
    while (it2.hasNext()) {
      ((BaseEntry) it2.next()).bindView(this.entryContainer);
    }
  }
}
