package com.kwai.theater.component.mine.page.presenter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.LinearLayout;

import com.kwai.theater.component.mine.R;
import com.kwai.theater.component.mine.page.mvp.MineNewCallerContext;
import com.kwai.theater.framework.core.model.PrimeTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The mine page's row of prime tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MinePrimePositionPresenterTest {
    @Test
    public void tabsShowAgainWhenBoundAgainWithTheSameList() {
        Application app = RuntimeEnvironment.getApplication();
        LinearLayout root = new LinearLayout(app);
        LinearLayout list = new LinearLayout(app);
        list.setId(R.id.mine_prime_tab_list);
        LinearLayout container = new LinearLayout(app);
        container.setId(R.id.prime_tab_container);
        list.addView(container);
        root.addView(list);
        PrimeTab tab = new PrimeTab();
        tab.title = "会员";
        MineNewCallerContext context = new MineNewCallerContext();
        context.mMineResultData.primePosition.add(tab);

        MinePrimePositionPresenter presenter = new MinePrimePositionPresenter();
        presenter.create(root);
        presenter.bind(context);
        presenter.unbind();
        presenter.bind(context);
        assertEquals(1, container.getChildCount());
    }
}
