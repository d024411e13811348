/*
 * Base for SDK fragments that adapt their layout to screen orientation. When the view is created,
 * the subclass builds its content first. Then the orientation is fixed either to landscape or to
 * the host's current orientation, depending on an SDK config value. Subclasses get
 * onOrientationChanged only when that value differs from the one stored in currentOrientation.
 */
package com.evlato.sdk.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evlato.sdk.TrackSDK;
import com.evlato.sdk.config.ConfigManager;

/**
 * 横竖屏Fragment
 */

public abstract class OrientationFragment extends Fragment {

    protected Context context;

    /**
     * Starts as landscape, so a fragment that stays landscape never receives onOrientationChanged
     * from onCreateView.
     */
    protected int currentOrientation = Configuration.ORIENTATION_LANDSCAPE;

    /**
     * Stores the context exactly as passed, while the Activity overload below stores the
     * application context instead.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity.getApplicationContext();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The content view exists before the orientation is set, so a subclass can adjust it
        // inside onOrientationChanged before it is returned.
        View view = createContentView();
        int screenOrientation = TrackSDK.mHostContext.getResources().getConfiguration().orientation;
        String game_screen_orientation = ConfigManager.getInstance().getString("game_orientation_landscape");
        // An empty config value forces landscape. Any other value follows the host's current
        // orientation: a host in portrait triggers onOrientationChanged(ORIENTATION_PORTRAIT), and
        // one in landscape triggers nothing.
        if ("".equals(game_screen_orientation)) {
            setOrientation(Configuration.ORIENTATION_LANDSCAPE);
        } else {
            setOrientation(screenOrientation);
        }
        return view;
    }

    protected abstract View createContentView();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public abstract void onOrientationChanged(int orientation);

    /**
     * Ignores repeated values, so calling this twice with the same orientation runs the subclass
     * callback at most once.
     */
    public void setOrientation(int orientation) {
        if (orientation != currentOrientation) {
            currentOrientation = orientation;
            onOrientationChanged(orientation);
        }
    }


}
