package sl;

import android.app.Activity;
import android.view.View;

/**
 * What a presenter offers to the code it hosts: its activity and the view it binds.
 */
public interface PresenterHost {
    Activity getActivity();

    void doBindView(View rootView);
}
