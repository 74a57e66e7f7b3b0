package marvel.media.otgusbdriver.splash.adapter;

import android.content.Context;

import java.util.ArrayList;

import marvel.media.otgusbdriver.splash.model.AppList;

/**
 * The exit screen's grid of other apps; its cells are the home screen's rows.
 */
public class AppListAdapterExit extends AppListAdapterSplash1 {
    /**
     * Same cells and taps as the home screen's list; only the type differs.
     */
    public AppListAdapterExit(Context context, ArrayList<AppList> appList) {
        super(context, appList);
    }
}
