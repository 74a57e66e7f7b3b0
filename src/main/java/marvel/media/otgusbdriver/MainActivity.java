/*
 * Shows device details and driver-related toggles in a list, and copies a bundled driver archive
 * to external storage on request. onCreate wires the views and listeners for each instance. On the
 * first creation in the process it also builds the Settings cache and starts the Player service.
 * onStart rebuilds the list rows, and onResume syncs the checkbox with the system USB debugging
 * flag. Tapping the extract button runs ExtractTask, which animates the progress bar, copies the
 * asset on a worker thread through StorageHelper, and then reports the outcome in the summary text
 * and button label. extractStatus is shared between the UI and the task, so a tap while a copy is
 * in progress is ignored.
 */
package marvel.media.otgusbdriver;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import marvel.media.otgusbdriver.ui.util.StatusBarHelper;
import marvel.media.otgusbdriver.model.DriverStates;
import marvel.media.otgusbdriver.model.DeviceInfo;
import marvel.media.otgusbdriver.util.StorageHelper;
import marvel.media.otgusbdriver.util.DeviceUtils;
import marvel.media.otgusbdriver.splash.activity.BaseActivity;
import marvel.media.otgusbdriver.splash.global.Globals;

public class MainActivity extends BaseActivity implements View.OnClickListener, DeviceInfoAdapter.OnItemClickListener {
    /**
     * Static, so it survives activity recreation within the same process; only the first onCreate
     * in the process builds the cache and starts the service.
     */
    private static boolean firstLaunch = true;
    /**
     * Static, so the service intent created on first launch outlives the activity instance that
     * made it.
     */
    private static Intent playerIntent;
    private TextView modelTextView;
    private CheckBox checkbox;
    private View custom1;
    private View custom2;
    private View custom3;
    List<DeviceInfo> items;
    DeviceInfoAdapter adapter;
    RecyclerView recyclerView;
    TextView infoTextView;
    TextView moreAppsView;
    TextView summaryView;
    ProgressBar progressBar;
    Button extractButton;
    StorageHelper storageHelper;
    /**
     * Written by ExtractTask on the main thread in onPreExecute and after the copy finishes, and
     * read by startExtraction. PROCESSING blocks a new task and IDLE allows one.
     */
    volatile DriverStates.Phase extractStatus;
    private List<DeviceInfo> pendingItems;
    RelativeLayout settingButtonLayout;
    private RelativeLayout linear;
    private TextView lltxt1;
    private LinearLayout nativeAdContainer;
    private RelativeLayout rl1;
    private RelativeLayout rl2;
    private RelativeLayout rl3;
    private CheckBox simpleCheckBox;
    private TextView summary1;
    private TextView title1;
    private TextView title2;
    private TextView title3;

    /**
     * Opens the system developer options screen; it is attached to the layout row that holds the
     * debugging checkbox.
     */
    class DevSettingsClickListener implements View.OnClickListener  {
        final MainActivity activity;

        DevSettingsClickListener(MainActivity activity) {
            this.activity = activity;

        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
            activity.startActivity(intent);
        }
    }

    /**
     * Launches Settings for a result with request code 1; onActivityResult then rebuilds the
     * settings cache.
     */
    class SettingsClickListener implements View.OnClickListener  {
        final MainActivity activity;

        SettingsClickListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(this.activity, Settings.class);
            this.activity.startActivityForResult(intent, 1);
        }
    }

    class TipClickListener implements View.OnClickListener {
        MainActivity activity;

        TipClickListener() {
        }

        @Override
        public void onClick(View v) {
            Toast.makeText(this.activity, "Tap on Mobile Button to Connect USB Driver", Toast.LENGTH_LONG).show();
        }
    }


    class CloseClickListener implements View.OnClickListener {
        MainActivity activity;

        CloseClickListener() {
        }

        @Override
        public void onClick(View view) {
            activity.finish();
        }
    }

    /**
     * Only the more-apps link and the extract button are handled; other view ids fall through and
     * do nothing. If startActivity throws for the link, for example because no app can open it, a
     * short toast is shown instead.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.more_apps:
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Globals.accountLink)));
                    return;
                } catch (Exception e) {
                    Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_SHORT).show();
                    return;
                }
            case R.id.extract:
                this.startExtraction();
                return;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        nativeAdContainer = this.findViewById(R.id.native_ad_container);
        showNativeAd1(nativeAdContainer);

        StatusBarHelper.setStatusBarColor(this, R.color.statusbar);
        this.extractStatus = DriverStates.Phase.IDLE;
        this.summaryView = findViewById(R.id.summary);
        this.moreAppsView = findViewById(R.id.more_apps);
        this.moreAppsView.setOnClickListener(this);
        this.progressBar = findViewById(R.id.progress);
        // Secondary progress is filled to the max_progress resource, so a full track shows behind
        // the primary progress that ExtractTask animates.
        this.progressBar.setSecondaryProgress(getResources().getInteger(R.integer.max_progress));
        this.extractButton = findViewById(R.id.extract);
        this.extractButton.setOnClickListener(this);
        this.items = new ArrayList<>();
        this.adapter = new DeviceInfoAdapter(this , this.items);
        this.adapter.setOnItemClickListener(this);
        this.recyclerView = findViewById(R.id.list);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.recyclerView.setAdapter(this.adapter);
        this.storageHelper = new StorageHelper(this);
        this.settingButtonLayout = findViewById(R.id.settingBtn);
        this.lltxt1 = findViewById(R.id.lltxt1);
        // modelTextView and lltxt1 refer to the same TextView. A manufacturer of "Acme" and a
        // model of "X1" display as "Acme X1".
        this.modelTextView = this.lltxt1;
        modelTextView.setText(Build.MANUFACTURER + " " + Build.MODEL);

        this.linear = findViewById(R.id.linear);
        this.simpleCheckBox = findViewById(R.id.checkbox);
        // This initial state is overwritten in onResume, which runs after onCreate and reflects
        // the real debugging setting.
        simpleCheckBox.setChecked(true);
        this.linear.setOnClickListener(new DevSettingsClickListener(this));
        this.settingButtonLayout.setOnClickListener(new SettingsClickListener(this));
        // Runs only once per process, so Settings.buildCache and startService are not repeated
        // when the activity is recreated.
        if (firstLaunch) {
            firstLaunch = false;
            Settings.buildCache(this);
            playerIntent = new Intent(this, Player.class);
            startService(playerIntent);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        int p;
        // The default of 0 leaves the box unchecked when the value is absent, and only exactly 1
        // checks it. Because this runs on every resume, returning from developer options shows the
        // new state.
        p = android.provider.Settings.Secure.getInt(getApplicationContext().getContentResolver(), android.provider.Settings.Global.ADB_ENABLED, 0);
        if (p == 1)
            simpleCheckBox.setChecked(true);
        else
            simpleCheckBox.setChecked(false);
    }

    /**
     * Rebuilding here refreshes the toggle states, such as USB debugging, each time the activity
     * becomes visible again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        loadItems();
    }

    /**
     * The request and result codes are ignored, so any returning result triggers a cache rebuild.
     */
    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        Settings.buildCache(this);
    }

    /**
     * Clears and refills the list the adapter was constructed with, then notifies the adapter. On
     * Nougat or newer the USB id row is left out, and on Marshmallow or newer the MTP row is left
     * out, so three to five rows appear; on API 24 the rows have ids 1, 3 and 5.
     */
    private void loadItems() {
        this.items.clear();
        // Ids run 1 to 5 in display order, and onItemClick acts only on 3, 4 and 5. The
        // first argument groups the rows: 0 for info, 1 for toggles, 2 for help.
        this.items.add(new DeviceInfo(0, 1, -7684864, getString(R.string.model), DeviceUtils.getDeviceName(), false));
        if (!DeviceUtils.isAtLeastNougat()) {
            this.items.add(new DeviceInfo(0, 2, -15292969, getString(R.string.usb_id), DeviceUtils.getUsbDeviceInfo(this), false));
        }
        this.items.add( new DeviceInfo(1, 3, -5812013, getString(R.string.usb_debugging), null, DeviceUtils.isAdbEnabled(this)));
        if (!DeviceUtils.isAtLeastMarshmallow()) {
            this.items.add( new DeviceInfo(1, 4, -22016, getString(R.string.mtp), null, DeviceUtils.isMtpEnabled(this)));
        }
        this.items.add( new DeviceInfo(2, 5, -1284799, getString(R.string.how_to_use), null, false));
        this.adapter.notifyDataSetChanged();
    }

    /**
     * A PROCESSING status means a task is already in flight, so repeated taps start no second
     * copy.
     */
    private void startExtraction() {
        if (this.extractStatus != DriverStates.Phase.PROCESSING) {
            new ExtractTask(this).execute();
        }
    }

    @Override
    public void onItemClick(int position) {
        // Logs the tapped position at error level under the tag "p".
        Log.e("p",position+"");
        // The switch uses the row's id rather than its position, because the USB id and MTP
        // rows are added only on some API levels and shift the later positions. Rows with id 1
        // or 2, or any other value, do nothing.
        switch ( items.get(position).id) {
            case 3:
                DeviceUtils.openDevelopmentSettings(this);
                return;
            case 4:
                DeviceUtils.openUsbSettings(this);
                return;
            case 5:
                DeviceUtils.openDocumentation(this);
                return;
        }
    }

    /**
     * Copies the driver asset off the main thread. onPreExecute marks the activity as processing
     * and starts the bar animation. doInBackground passes through extractInBackground to
     * performExtraction on a worker thread. onPostExecute passes through finishExtraction to
     * updateStatusText on the main thread, which resets the status to IDLE. The task keeps a
     * reference to the activity for its whole run.
     */
    class ExtractTask extends AsyncTask<Void,Void, DriverStates.CopyResult> {
        final MainActivity mainActivity;

        ExtractTask(MainActivity mainActivity) {
            this.mainActivity = mainActivity;
        }

        protected DriverStates.CopyResult extractInBackground(Void... voidArr) {
            return performExtraction(voidArr);
        }

        protected void finishExtraction(DriverStates.CopyResult copyResult) {
            super.onPostExecute(copyResult);
            updateStatusText(copyResult);
        }

        @Override
        protected DriverStates.CopyResult doInBackground(Void... voidArr) {
            return extractInBackground(voidArr);
        }

        @Override
        protected void onPostExecute(DriverStates.CopyResult copyResult) {
            finishExtraction(copyResult);
        }

        @Override
        protected void onPreExecute() {
            mainActivity.extractStatus = DriverStates.Phase.PROCESSING;
            // Animates the bar's progress property from 1 to 100 over 1500 ms with deceleration;
            // the animation is not tied to actual copy progress.
            ObjectAnimator animator = ObjectAnimator.ofInt(mainActivity.progressBar, "progress", 1, 100);
            animator.setDuration(1500);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.start();
            animator.addUpdateListener(new ExtractTask.ProgressUpdateListener(this));
            super.onPreExecute();
        }

        class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
            final ExtractTask task;

            ProgressUpdateListener(ExtractTask task) {
                this.task = task;
            }

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value is 1 only at the start of a run, so the button label returns
                // to the extract text whenever a new run begins, replacing any earlier done or
                // retry label.
                if ((int) animation.getAnimatedValue() == 1) {
                    this.task.mainActivity.extractButton.setText(R.string.extract);
                }
            }
        }

        /**
         * Checks run in order: storage mounted, then free space at the getDriverPath(false)
         * location against the size of adbdriver.zip. Only then is that directory created and the
         * asset copied to the getDriverPath(true) target. Each failed check returns its own result
         * before any later step runs, so nothing is created on a mount or space failure. On
         * success the copied file is passed to DeviceUtils.scanMediaFile.
         */
        protected DriverStates.CopyResult performExtraction(Void... voidArr) {
            if (!mainActivity.storageHelper.isStorageMounted()) {
                return DriverStates.CopyResult.NOT_MOUNTED;
            }
            String driverPath = mainActivity.storageHelper.getDriverPath(false);
            if (mainActivity.storageHelper.getAvailableSpace(driverPath) < mainActivity.storageHelper.getAssetSize("adbdriver.zip")) {
                return DriverStates.CopyResult.INSUFFICIENT_SPACE;
            }
            mainActivity.storageHelper.createDirectory(driverPath);
            String targetPath = mainActivity.storageHelper.getDriverPath(true);
            if (!mainActivity.storageHelper.copyAsset("adbdriver.zip", targetPath)) {
                return DriverStates.CopyResult.FAILED;
            }
            DeviceUtils.scanMediaFile(mainActivity, targetPath);
            return DriverStates.CopyResult.SUCCESS;
        }

        /**
         * SUCCESS sets the button to done and formats the saved_to message with the target path.
         * NOT_MOUNTED, INSUFFICIENT_SPACE and FAILED each set the button to retry and show their
         * own message.
         */
        protected void updateStatusText(DriverStates.CopyResult copyResult) {
            TextView summary = this.mainActivity.summaryView;
            String text;
            switch (copyResult) {
                case SUCCESS:
                    this.mainActivity.extractButton.setText(R.string.done);
                    text = this.mainActivity.getString(R.string.saved_to, this.mainActivity.storageHelper.getDriverPath(true));
                    summary.setText(text);
                    break;
                case NOT_MOUNTED:
                    this.mainActivity.extractButton.setText(R.string.retry);
                    text =this.mainActivity.getString(R.string.external_storage_not_ready);
                    summary.setText(text);
                    break;
                case INSUFFICIENT_SPACE:
                    this.mainActivity.extractButton.setText(R.string.retry);
                    text =this.mainActivity.getString(R.string.insufficient_space);
                    summary.setText(text);
                    break;
                case FAILED:
                    this.mainActivity.extractButton.setText(R.string.retry);
                    text =this.mainActivity.getString(R.string.fatal_error);
                    summary.setText(text);
                    break;
            }
            // Reset after the switch for every result, so startExtraction accepts the next tap and
            // a failed copy can be retried.
            this.mainActivity.extractStatus = DriverStates.Phase.IDLE;
        }
    }
}
