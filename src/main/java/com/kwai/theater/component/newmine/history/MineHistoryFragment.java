/*
 * Hosts the history page, which switches between a tube history child fragment and, when config
 * enables the novel module, a novel history child. Both children are created in onCreate and held
 * in mFragmentList by tab index. Label clicks call updatePosition, which selects the label, shows
 * the chosen child and hides the other through the child fragment manager.
 * InnerClassDataChangeEvent posts set per-tab has-data flags, which refreshEditLayout combines
 * with mCurPosition to show or hide the edit controls. Edit clicks go out as MineEditEvent over
 * EventBus, and the registrations made in onViewCreated are dropped in onDestroyView.
 */
package com.kwai.theater.component.newmine.history;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.api.core.fragment.KSFragmentManager;
import com.kwai.theater.api.core.fragment.KSFragmentTransaction;
import com.kwai.theater.component.base.home.FragmentUINotifier;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.newmine.history.novel.NovelHistoryDetailFragment;
import com.kwai.theater.component.newmine.history.tube.TubeHistoryDetailFragment;
import com.kwai.theater.component.newmine.history.tube.TubeHistoryDetailParam;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.config.config.ConfigManagerSingle;
import com.kwai.theater.framework.core.model.InnerClassDataChangeEvent;
import com.kwai.theater.framework.core.model.MineEditEvent;
import com.velbeno.gifshow.widget.DuplicatedClickFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

public class MineHistoryFragment extends BaseKSFragment {
   /**
    * Holds a transaction only while updatePosition builds it; it is set back to null right after
    * the commit.
    */
   private KSFragmentTransaction mCurTransaction = null;
   private KSFragmentManager mFragmentManager;
   /**
    * Index 0 is the tube history child and index 1 the novel child, which is added only when the
    * novel module is on, so the list holds one or two entries.
    */
   private final List<BaseKSFragment> mFragmentList = new ArrayList();
   private View mEditLayout;
   /**
    * Maps a tab index to its label so updatePosition can mark just the matching label as selected.
    */
   private final Map<Integer, TextView> mPositionMap = new HashMap();
   private TextView mTubeLabel;
   private TextView mNovelLabel;
   private ViewGroup mTitleContainer;
   private RelativeLayout mLabelContainer;
   private View mTubeEdit;
   /**
    * Current tab, 0 for tube and 1 for novel; read by refreshEditLayout and by the edit click to
    * pick the event's tab type.
    */
   private int mCurPosition;

   /**
    * Both flags start false, so the first refreshEditLayout call hides the edit controls until an
    * event reports data.
    */
   private boolean mTubeHistoryHasData = false;
   private boolean mNovelHistoryHasData = false;

   public static MineHistoryFragment newInstance() {
      Bundle args = new Bundle();
      MineHistoryFragment fragment = new MineHistoryFragment();
      fragment.setArguments(args);
      return fragment;
   }

   @Override
   public int getLayoutResId() {
      return R.layout.mine_history_fragment;
   }

   @Override
   public boolean enableLazy() {
      return false;
   }

   @Override
   public void onMainStart() {
   }

   @Override
   public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The children are built here, before any view exists, so mFragmentList is filled by the
      // time onViewCreated calls updatePosition(0).
      addTubeHistoryFragment();
      addNovelHistoryFragment();
   }

   @Override
   public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      mLabelContainer = (RelativeLayout) findViewById(R.id.ksad_history_title_bar);
      mTubeLabel = (TextView) findViewById(R.id.ksad_tube_history_title);
      mNovelLabel = (TextView) findViewById(R.id.ksad_novel_history_title);
      mEditLayout = findViewById(R.id.detail_edit);
      // These keys must match the tab indexes used by updatePosition and mFragmentList.
      mPositionMap.put(0, mTubeLabel);
      mPositionMap.put(1, mNovelLabel);
      mTitleContainer = (ViewGroup) findViewById(R.id.layout_title);
      mTubeEdit = findViewById(R.id.title_edit);
      // The tube label starts bold and the novel label plain, matching the tab that
      // updatePosition(0) selects below.
      mTubeLabel.getPaint().setFakeBoldText(true);
      mNovelLabel.setTypeface((Typeface) null, 0);
      // Runs after the views are found because it attaches listeners to them and may hide the
      // novel label and the label bar.
      handleAction();
      updatePosition(0);
      FragmentUINotifier.getInstance().register(mFragmentUIListener);
      mEditLayout.setOnClickListener(new DuplicatedClickFilter() {
         @Override
         public void doClick(View v) {
            // The tab type follows mCurPosition, so the edit request targets whichever history
            // list is visible.
            EventBus.getDefault().post(new MineEditEvent(true, mCurPosition == 0 ? "tube" : "novel", "history", false));
         }
      });
      // Registration pairs with the unregister in onDestroyView; events then arrive on the main
      // thread.
      EventBus.getDefault().register(this);
      mTubeEdit.setOnClickListener(new DuplicatedClickFilter() {
         @Override
         public void doClick(View v) {
            // This button sits in mTitleContainer, which replaces the label bar when the novel
            // module is off, so it always targets tube history.
            EventBus.getDefault().post(new MineEditEvent(true, "tube", "history", false));
         }
      });
   }

   @Subscribe(threadMode = ThreadMode.MAIN)
   public void onEvent(InnerClassDataChangeEvent event) {
      if (event == null) return;
      // Event ids are matched exactly as given, and any other id leaves both flags unchanged.
      if ("tub_history".equals(event.getEventId())) {
         mTubeHistoryHasData = event.getHasData();
         refreshEditLayout();
      } else if ("novel_history".equals(event.getEventId())) {
         mNovelHistoryHasData = event.getHasData();
         refreshEditLayout();
      }
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // Both registrations are undone here, so no callback reaches views that have been torn down.
      FragmentUINotifier.getInstance().unregister(mFragmentUIListener);
      EventBus.getDefault().unregister(this);
   }

   private void addTubeHistoryFragment() {
      TubeHistoryDetailParam param = new TubeHistoryDetailParam();
      param.enterSource = "BOTTOM";
      TubeHistoryDetailFragment fragment = TubeHistoryDetailFragment.newInstance(param);
      mFragmentList.add(fragment);
   }

   private void addNovelHistoryFragment() {
      // With the novel module off, no second child is added and index 1 has no entry in
      // mFragmentList.
      if (!ConfigManagerSingle.Companion.getInstance().getShowNovelModule()) return;
      // The novel child takes the tube parameter type with the same enter source.
      TubeHistoryDetailParam param = new TubeHistoryDetailParam();
      param.enterSource = "BOTTOM";
      NovelHistoryDetailFragment fragment = NovelHistoryDetailFragment.newInstance(param);
      mFragmentList.add(fragment);
   }

   private void handleAction() {
      mTubeLabel.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            mTubeLabel.getPaint().setFakeBoldText(true);
            mNovelLabel.setTypeface((Typeface) null, 0);
            updatePosition(0);
            logClick("history_tube");
         }
      });
      // The novel label gets a click listener only when the module is on; otherwise the label and
      // label bar become GONE (8) and the title container VISIBLE (0), leaving tube as the only
      // tab.
      if (ConfigManagerSingle.Companion.getInstance().getShowNovelModule()) {
         mNovelLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               mNovelLabel.getPaint().setFakeBoldText(true);
               mTubeLabel.setTypeface((Typeface) null, 0);
               updatePosition(1);
               logClick("history_novel");
            }
         });
      } else {
         mNovelLabel.setVisibility(8);
         mLabelContainer.setVisibility(8);
         mTitleContainer.setVisibility(0);
      }
   }

   /**
    * Expects position 0 or 1 with a matching entry in mFragmentList; it updates label selection,
    * child visibility and the edit controls in one pass.
    */
   public void updatePosition(int position) {
      for (Map.Entry<Integer, TextView> entry : mPositionMap.entrySet()) {
         if (entry.getValue() == null) continue;
         ((TextView) entry.getValue()).setSelected((entry.getKey()).intValue() == position);
      }
      mCurPosition = position;
      if (mFragmentManager == null) {
         // The child manager is fetched once and reused on later switches.
         mFragmentManager = getChildFragmentManager();
      }
      mCurTransaction = mFragmentManager.beginTransaction();
      // Tags are built from the layout id and the tab index, e.g. "android:switcher:" plus the
      // layout id plus ":1" for novel, so an already attached child is found and reused rather
      // than replaced again.
      String tubeTab = makeFragmentName(getLayoutResId(), 0);
      String novelTab = makeFragmentName(getLayoutResId(), 1);
      KSFragment tubeFragment = mFragmentManager.findFragmentByTag(tubeTab);
      KSFragment novelFragment = mFragmentManager.findFragmentByTag(novelTab);
      // A child is placed in its container only the first time its tab is chosen; the two children
      // use separate containers, so neither replaces the other.
      if (mCurPosition == 0) {
         if (tubeFragment == null) {
            tubeFragment = mFragmentList.get(position);
            mCurTransaction.replace(R.id.tube_collect_container, mFragmentList.get(position), tubeTab);
         }
      }
      if (mCurPosition == 1) {
         if (novelFragment == null) {
            novelFragment = mFragmentList.get(position);
            mCurTransaction.replace(R.id.tube_payed_container, novelFragment, novelTab);
         }
      }
      // Shows the selected child and hides the other only if it was found by tag; on the first
      // tube selection novelFragment is null and nothing is hidden.
      if (mCurPosition == 0) {
         mCurTransaction.show(tubeFragment);
         if (novelFragment != null) {
            mCurTransaction.hide(novelFragment);
         }
      }
      if (mCurPosition == 1) {
         if (tubeFragment != null) {
            mCurTransaction.hide(tubeFragment);
         }
         mCurTransaction.show(novelFragment);
      }
      // Lets the switch commit even after state is saved, at the cost that it may not survive a
      // state restore.
      mCurTransaction.commitAllowingStateLoss();
      mCurTransaction = null;
      refreshEditLayout();
   }

   private static String makeFragmentName(int viewId, long id) {
      return "android:switcher:" + viewId + ":" + id;
   }

   /**
    * With the novel module on, mEditLayout follows the current tab's has-data flag; with it off,
    * the tube tab's mTitleContainer, holding its own edit button, is toggled instead.
    */
   private void refreshEditLayout() {
      if (mCurPosition == 0) {
         if (ConfigManagerSingle.Companion.getInstance().getShowNovelModule()) {
            if (mTubeHistoryHasData) {
               mEditLayout.setVisibility(View.VISIBLE);
            } else {
               mEditLayout.setVisibility(View.GONE);
            }
         } else {
            if (mTubeHistoryHasData) {
               mTitleContainer.setVisibility(View.VISIBLE);
            } else {
               mTitleContainer.setVisibility(View.GONE);
            }
         }
      } else if (mCurPosition == 1) {
         if (mNovelHistoryHasData) {
            mEditLayout.setVisibility(View.VISIBLE);
         } else {
            mEditLayout.setVisibility(View.GONE);
         }
      }
   }

   private void logClick(String tabType) {
      // Reports the tab click with the tab type ("history_tube" or "history_novel") as the element
      // parameter.
      ConanLogReporter.logClickEvent(ClickMetaData.obtain().setPageName("TUBE_MY_PROFILE").setElementName("TUBE_MY_CONTENT_TAB")
              .setElementParams(ConanLogExpParam.obtain().setTabType(tabType).build()));
   }

   /**
    * With the novel module on, the whole label bar follows the show flag; otherwise the title
    * container shows only when both show is true and tube history has data, which is the same rule
    * refreshEditLayout applies.
    */
   private final FragmentUINotifier.Listener mFragmentUIListener = new FragmentUINotifier.Listener() {
      @Override
      public void onTitleBarAndTabChanged(boolean show) {
         if (ConfigManagerSingle.Companion.getInstance().getShowNovelModule()) {
            mLabelContainer.setVisibility(show ? View.VISIBLE : View.GONE);
         } else {
            mTitleContainer.setVisibility((show && mTubeHistoryHasData) ? View.VISIBLE : View.GONE);
         }
      }
   };
}
