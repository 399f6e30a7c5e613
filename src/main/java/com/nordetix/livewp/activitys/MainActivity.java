/*
 * Runs the app's home screen: a three-page pager of two wallpaper lists and a recommend list, kept
 * in step with a horizontal tab strip, plus a coin counter, an options menu and a two-press exit.
 * onCreate starts the download service, asks for storage permission, registers for push messages
 * and for two package-scoped broadcasts, and starts ads and logging. The BaseActivity overrides
 * findAllView, init and setListener build the views, the coin store and the click listeners. Coin
 * totals come from ShareAndDownLoad and are re-read on resume and whenever the GetCoinsListener
 * callback reports credits. onResume may show a rate dialog at most once per calendar day, and
 * onDestroy unregisters both receivers, resets the rate counters and releases dialogs and shared
 * resources.
 */
package com.nordetix.livewp.activitys;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gcm.ServerUtilities;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.nordetix.adlibrary.AdController;
import com.nordetix.adnew.newAd.RcAdNew;
import com.nordetix.apps.LoadAndroidAppTask;
import com.nordetix.livewp.R;
import com.nordetix.livewp.bean.BackgroundDownloadCallback;
import com.nordetix.livewp.bean.Recommend;
import com.nordetix.livewp.bean.WallpaperBean;
import com.nordetix.livewp.coins.GetCoinsListener;
import com.nordetix.livewp.coins.RcAd;
import com.nordetix.livewp.coins.RcLog;
import com.nordetix.livewp.coins.ShareAndDownLoad;
import com.nordetix.livewp.fragment.MainFragment;
import com.nordetix.livewp.fragment.RecommandListFragment;
import com.nordetix.livewp.manager.ResourceManager;
import com.nordetix.livewp.utils.DownloadDialog;
import com.nordetix.livewp.utils.EventUtil;
import com.nordetix.livewp.utils.LogUtil;
import com.nordetix.livewp.utils.SharePrefUtil;
import com.nordetix.livewp.utils.downloadTask.DownLoadService;
import com.nordetix.livewp.utils.op.CoordinateConvert;
import com.nordetix.livewp.widget.RateAppDialog;
import com.nordetix.moreapp.util.RCAppUtils;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseActivity implements GetCoinsListener, MainFragment.ShowDialogListener {
    /**
     * Log tag used by the Log.e calls in onCreate and initAd.
     */
    private static String tag = "smaato";
    public static boolean isHomeInterstitialShow = false;
    /**
     * Only external-storage write access is requested; checkPermission and declinedPermissions
     * both read this array.
     */
    private static final String[] MULTI_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE} ;
    private boolean isHomeAppodealShow = false;

    private Activity activity;
    private Context context = this;
    private Toolbar toolbar;
    private TextView getmore;
    private TextView tv_coins;
    /**
     * Starting value is replaced in init by the stored total, then refreshed from the store on
     * each coin event and on every resume.
     */
    private int score = 50;
    private ViewPager vpWallpaper;
    private ShareAndDownLoad mShareAndDownLoad;
    private ProgressDialog mProgressDialog;
    private HListView hlNavigate;
    private NavigateAdapter adapter;
    /**
     * Tab titles, filled in findAllView in the same order as the pager fragments, so index n names
     * page n.
     */
    private ArrayList<Recommend> recommends = new ArrayList<Recommend>();
    private ImageView touch_prompt;
    private DownloadDialog mDownload;
    private DownloadCompleteReceiver mDownloadReceiver;
    /**
     * Second ShareAndDownLoad handle from initCredits, used only by the share menu item; it stays
     * null until init runs.
     */
    private ShareAndDownLoad instance;
    private boolean faceBookCallback = false;
    private int smaatoFailCount = 0;

    private DataChangeReceiver mDataChageReceiver;
    /**
     * Per-instance guard, so the rate dialog appears at most once while this activity lives even
     * if the day check would pass again.
     */
    private boolean isShowedRateDialog = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is handed to the base class before super.onCreate runs.
        setParentContentView(R.layout.activity_main);
        // Sending startService to a service that is already running only delivers another start
        // command, so calling it on each creation is harmless.
        startService(new Intent(this, DownLoadService.class));
        super.onCreate(savedInstanceState);
        // The check runs asynchronously; a denial finishes the activity through
        // permissionlistener.
        checkPermission();
        registerGCMAndLocalPushConig();
        registerDownloadReceiver();
        try {
            // Any exception from starting the task is printed and swallowed so the rest of
            // onCreate still runs.
            LoadAndroidAppTask.getInstance(this).execute();
        }catch (Exception ex){
            ex.printStackTrace();
        }
        CoordinateConvert.initData();
        initAd();
        Log.e(tag," Main lRcAd.initAdNew ");
        RcLog.uploadInfo(this);
        registeReveiver();
        loadfullAd();
    }


    private void checkPermission(){
        // TedPermission asks for MULTI_PERMISSIONS and, on denial, shows the message pointing to
        // the app's permission settings before calling the listener.
        new TedPermission(this)
                .setPermissionListener(permissionlistener)
                .setDeniedMessage("Need access to storage\n\nYou won't be able to edit photos without giving access to your device's storage. You can always change your permissions by going to Settings/Apps/" + getString(R.string.app_name) + "/Permission.\n")
                .setPermissions(MULTI_PERMISSIONS)
                .check();

    }

    /**
     * Granting needs no action; any denial closes the home screen.
     */
    private PermissionListener permissionlistener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
        }

        @Override
        public void onPermissionDenied(ArrayList<String> deniedPermissions) {

            finish();
        }
    };

    /**
     * Joins the declined permissions with a trailing newline each, e.g. two declined names a and b
     * give "a\nb\n"; when all are granted the result is an empty string.
     */
    private String getExplanation() {
        String[] permssion = declinedPermissions(this, MULTI_PERMISSIONS);
        StringBuilder strBuilder = new StringBuilder(permssion.length);
        if (permssion.length > 0) {
            for ( String item : permssion ) {
                strBuilder.append(item).append("\n");
            }
        }
        return strBuilder.toString();
    }

    /**
     * Tests each permission with checkSelfPermission and returns those not granted, keeping their
     * input order; an empty input yields an empty array.
     */
    public String[] declinedPermissions( Context context, String[] permissions ) {
        List<String> neededPermissions = new ArrayList<>();
        for (String perm : permissions) {
            if ( ActivityCompat.checkSelfPermission(context, perm) !=  PackageManager.PERMISSION_GRANTED ) {
                neededPermissions.add(perm);
            }
        }
        return neededPermissions.toArray(new String[neededPermissions.size()]);
    }

    private void initAd() {
        // Prepares the home interstitial through the RcAdNew singleton.
        RcAdNew.getInstance(this).initHomeInterstitial();
        Log.e(tag, "111RcAd.getInstance(this, Constant.HOMEAD)");
    }


    private void registerGCMAndLocalPushConig() {
        // A registration failure is printed and ignored so startup is not interrupted.
        try {
            // 注册GCM
            ServerUtilities.register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every branch falls through to the base class's result, so handled items are still passed
        // on.
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                break;
            case R.id.mian_rate:
                EventUtil.Home.Home_Score(context);
                RCAppUtils.searchAppInGooglePlay(this, getPackageName());
                break;
            case R.id.mian_privacy:
                startActivity(new Intent(this, PrivacyPolicyActivity.class));
                break;
            case R.id.mian_share:
                EventUtil.Home.Home_Share(context);
                // Needs init to have run, since instance is assigned there; it is called before
                // the share sheet opens.
                instance.getCountsOnlyFirst();
                shareApp();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initActionBar() {
        // toolbar must already be bound by findAllView.
        setSupportActionBar(toolbar);
        // An empty title with title display enabled leaves only the logo visible.
        getSupportActionBar().setTitle("");//设置标题
        getSupportActionBar().setLogo(R.drawable.logo);//图标
        getSupportActionBar().setDisplayShowTitleEnabled(true);//显示标题
        getSupportActionBar().setDisplayUseLogoEnabled(true);//显示logo
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);//设置返回箭头
    }

    @Override
    protected void findAllView() {
        toolbar = (Toolbar) findViewById(R.id.tb_toolbar);
        getmore = (TextView) findViewById(R.id.tv_getmore);
        tv_coins = (TextView) findViewById(R.id.tv_coins);
        vpWallpaper = (ViewPager) findViewById(R.id.vp_wallpaper);
        hlNavigate = (HListView) findViewById(R.id.hl_navigate);
        touch_prompt = (ImageView) findViewById(R.id.iv_touch_prompt);
        // Three tabs whose order matches the fragments list below; the third, "More", is the one
        // that can carry the red dot.
        Recommend cubeTab = new Recommend(getString(R.string.tag_text1));
        Recommend ballTab = new Recommend(getString(R.string.tag_text2));
        Recommend more = new Recommend("More");
        recommends.add(cubeTab);
        recommends.add(ballTab);
        recommends.add(more);
        // Fragments are created once and held in this list, so getItem always returns the same
        // instances.
        final ArrayList<Fragment> fragments = new ArrayList<>();
        MainFragment mainfg1 = new MainFragment();
        Bundle data1 = new Bundle();
        // page_type 0 and 1 tell the two MainFragment pages apart.
        data1.putInt("page_type",0);
        mainfg1.setArguments(data1);
        MainFragment mainfg2 = new MainFragment();
        Bundle data2 = new Bundle();
        data2.putInt("page_type",1);
        mainfg2.setArguments(data2);
        fragments.add(mainfg1);
        fragments.add(mainfg2);
        RecommandListFragment listfg = new RecommandListFragment();
        fragments.add(listfg);
        // getCount follows the list size, which is three here.
        vpWallpaper.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        });
        vpWallpaper.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // A swipe moves the tab highlight and scrolls the strip so the selected tab is
                // visible.
                adapter.changeSelect(position);
                hlNavigate.smoothScrollToPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The adapter is created after the pager listener is set, but that listener reads it only
        // when a page later changes.
        adapter = new NavigateAdapter();
        hlNavigate.setAdapter(adapter);
        hlNavigate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Setting the pager page also fires onPageSelected, so changeSelect runs again
                // with the same index and both paths end in the same state.
                adapter.changeSelect(position);
                vpWallpaper.setCurrentItem(position, true);
            }
        });
    }

    @Override
    public void showDialog(List<WallpaperBean> downloadListUrl) {
        // Called by MainFragment; requests arriving before init has created the dialog are
        // dropped.
        if (mDownload != null) {
            mDownload.show(downloadListUrl);
        }
    }

    @Override
    protected void init() {
        initActionBar();
        // Depends on findAllView having bound touch_prompt and tv_coins; init would fail without
        // it.
        touch_prompt.setVisibility(View.GONE);
        mDownload = new DownloadDialog(this);
        // addFirst runs on the store before the credits handle is built and the points are read.
        mShareAndDownLoad = ShareAndDownLoad.buildInstance(this);
        mShareAndDownLoad.addFirst();
        instance = ShareAndDownLoad.initCredits(this, this, null);
        score = mShareAndDownLoad.getCurrentPoints();
        tv_coins.setText(score + "");
    }

    @Override
    protected void setListener() {
        // Tapping "get more" logs the event, prepares RcAd and asks it for more coins, with this
        // activity as the listener.
        getmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventUtil.Home.Home_Getmore(context);
                RcAd.getInstance(MainActivity.this);
                // Results come back through onCoinsGeted.
                RcAd.getMoreCoins(MainActivity.this, MainActivity.this);
            }
        });
    }

    @Override
    public void onCoinsGeted(int credits, int type) {
        LogUtil.i("break", "获得积分：" + credits);
        if (mShareAndDownLoad != null) {
            // A zero credit is ignored, with no store write and no redraw.
            if (credits != 0) {
                mShareAndDownLoad.earnPoints(credits);
                // The total is read back from the store, so the label shows the stored sum rather
                // than a local count.
                score = mShareAndDownLoad.getCurrentPoints();
                // runOnUiThread runs the update at once on the UI thread and posts it from any
                // other thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_coins.setText(score + "");
                    }
                });
            }
        }
    }

    @Override
    public void onDialogClicked() {

    }

    /**
     * Download-dialog callback; a cancel broadcasts a cancel command, while a background download
     * needs no action here.
     */
    BackgroundDownloadCallback mDownloadCallback = new BackgroundDownloadCallback() {
        @Override
        public void onBackgroundDownload() {
        }

        @Override
        public void onCancle() {
            // Package-scoped action with the cmd extra read by whatever receiver is registered for
            // it.
            Intent intent = new Intent(getPackageName() + "_downloadTask");
            intent.putExtra("cmd", "download_task_list_cancle");
            sendBroadcast(intent);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Coins may change on other screens, so the label is re-read each time the activity
        // returns to the front.
        if (mShareAndDownLoad != null) {
            score = mShareAndDownLoad.getCurrentPoints();
            tv_coins.setText(score + "");
        }
        /** 获取当前设置壁纸的次数或设置壁纸前预览的次数  */
        int wallpaperSettingTime = SharePrefUtil.getSettingWallpaperCount(this);
        int previewClickTime = SharePrefUtil.getShowWallpaperCount(this);
        /** 获取当天日期已经今天已显示过的日期  */
        // The year and the day of the year are stored together, so the same day of another month
        // or year counts as a new day.
        Calendar today = Calendar.getInstance();
        // For day 33 of year Y this gives Y*1000+33, a value unique to that date.
        int currentDay = today.get(Calendar.YEAR) * 1000 + today.get(Calendar.DAY_OF_YEAR);
        int oldDay = SharePrefUtil.getDayOfMonth(this);
        boolean isSameDay = currentDay == oldDay ? true : false;
        /** 当前设置壁纸成功页面或者打开预览进行拖动壁纸，并且上次的日期跟今天不一样才能允许显示Rate窗口  */
        if (1 == wallpaperSettingTime || 2 == previewClickTime) {
           if (!isShowedRateDialog && !isSameDay) {
                new RateAppDialog().showDialog(this);
                EventUtil.RATE.rateShow(this);
                isShowedRateDialog = true;
                // Saving today means later resumes on the same day fail the day check.
                SharePrefUtil.setDayOfMonth(this, currentDay); //保存当天日期
            }
        }

    }

    private void shareApp() {
        // The share text is the share_text string with this URI appended directly, without a
        // separator.
        String appRecommandUri = "http://share.example/app"; //获取推荐app的Uri
        //生成推荐语
        String sMsg = context.getResources().getString(R.string.share_text) + appRecommandUri;
        //获取分享系统
        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // Plain text, so any app that handles ACTION_SEND text can be chosen.
        shareIntent.setType("text/plain");
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share));
        shareIntent.putExtra(Intent.EXTRA_TEXT, sMsg);
        // setFlags replaces all flags set earlier, so after this line only FLAG_ACTIVITY_NEW_TASK
        // is set.
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//用于开启新task
        // The chooser is titled with this activity's title.
        startActivity(Intent.createChooser(shareIntent, getTitle()));
    }

    /**
     * Draws the tab strip from recommends and highlights the tab at currentSelect.
     */
    class NavigateAdapter extends BaseAdapter {
        /**
         * Starts at 0 to match the pager's first page.
         */
        private int currentSelect = 0;

        @Override
        public int getCount() {
            return recommends.size();
        }

        public void changeSelect(int selectIndex) {
            currentSelect = selectIndex;
            // Redraws every row so the old and new highlights both update.
            notifyDataSetChanged();
        }

        @Override
        public String getItem(int position) {
            return recommends.get(position).getTitle();
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; rows are told apart by position only.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(MainActivity.this).inflate(R.layout.layout_navigate, parent, false);
            }
            RelativeLayout rlContent = (RelativeLayout) convertView.findViewById(R.id.rl_one_item);
            DisplayMetrics dm = getResources().getDisplayMetrics();
            // Each tab is one third of the screen, e.g. 1080 pixels wide gives 360, so all three
            // tabs fit without scrolling.
            int width = dm.widthPixels / 3;
            ViewGroup.LayoutParams params = rlContent.getLayoutParams();
            // Fallback when the inflated row has no layout params yet, so the width can still be
            // set.
            if (null == params) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            params.width = width;
            rlContent.setLayoutParams(params);
            TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            View navigate = convertView.findViewById(R.id.v_navigate);
            tvTitle.getPaint().setFakeBoldText(true);
            View prompt = convertView.findViewById(R.id.red_prompt);
            // The red dot is reset on every bind because rows are recycled. Only the recommend tab
            // ("More", position 2) can show it, when the rc_new_data flag is set.
            prompt.setVisibility(View.INVISIBLE);
            if (position == 2) {
                if (SharePrefUtil.getBoolean(MainActivity.this, "rc_new_data")) {
                    prompt.setVisibility(View.VISIBLE);
                }
            }
            // The selected tab shows its underline at full opacity; the others hide it and dim the
            // title to 0.54 alpha.
            if (position == currentSelect) {
                navigate.setVisibility(View.VISIBLE);
                tvTitle.setAlpha(1.0f);
                tvTitle.setTextColor(getResources().getColor(R.color.navigate_text_color_selected));

            } else {
                navigate.setVisibility(View.INVISIBLE);
                tvTitle.setAlpha(0.54f);
                tvTitle.setTextColor(getResources().getColor(R.color.navigate_text_color_normal));
            }
            tvTitle.setText(getItem(position));
            return convertView;
        }
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly; it goes through the two-press check.
        exitBy2Click();
    }

    /**
     * True during the two-second window after a first back press.
     */
    boolean isExit = false;

    private void exitBy2Click() {
        if (!isExit) {
            isExit = true; // 准备退出
            Toast.makeText(this, getString(R.string.two_press_text), Toast.LENGTH_SHORT).show();
            final Timer tExit = new Timer();
            // Each first press starts a new Timer with a single one-shot task, which ends its thread.
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                    // The timer cancels itself once its single task has run.
                    tExit.cancel();
                }
            }, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务
        } else {
            // A second press inside the window closes the activity.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both receivers were registered in onCreate and are removed here to match.
        unregisterReceiver();
        unRegisterDownloadReceiver();
        /** 退出时把保存的计数值归零 */
        SharePrefUtil.setSettingWallpaperCount(this, 0);
        // Resetting both counters lets the exact-match checks in onResume trigger again in the
        // next session.
        SharePrefUtil.setShowWallpaperCount(this, 0);
        if (mDownload != null) {
            if (mDownload.isShowing()) {
                mDownload.dismiss();
            }
        }
        if(mProgressDialog != null){
            mProgressDialog.dismiss();
        }
        // Clears the data held by the ResourceManager singleton.
        ResourceManager.getInstance().clearData();

        // Tells the ad controller the application is closing.
        AdController.getInstance().closeApplication();
    }

    /**
     * Updates the stored new-data flag for the recommend tab and redraws the strip so the red dot
     * follows it.
     */
    class DataChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as 0, which leaves the flag unchanged but still triggers the
            // redraw.
            int isNewData = intent.getIntExtra("isNewData", 0);
            if (1 == isNewData) {
                SharePrefUtil.setBoolean(context, "rc_new_data", false);
            } else if (2 == isNewData) {
                SharePrefUtil.setBoolean(context, "rc_new_data", true);
            }
            // adapter is null until findAllView has run, so a broadcast arriving before then only
            // updates the stored flag.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void registeReveiver() {
        mDataChageReceiver = new DataChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // The action is prefixed with the package name to keep it specific to this app.
        intentFilter.addAction(getPackageName() + "_new_data");
        registerReceiver(mDataChageReceiver, intentFilter);
    }

    private void unregisterReceiver() {
        // Guards against a call before the receiver was created.
        if (mDataChageReceiver != null) {
            unregisterReceiver(mDataChageReceiver);
        }
    }

    private void loadfullAd() {
    }


    /******************************下载相关*************************************************/

    private void registerDownloadReceiver() {
        mDownloadReceiver = new DownloadCompleteReceiver();
        IntentFilter intentFilter  = new IntentFilter();
        // Package-prefixed action received when a download finishes.
        intentFilter.addAction(getPackageName() + "_download_complete");
        registerReceiver(mDownloadReceiver, intentFilter);
    }

    private void unRegisterDownloadReceiver(){
        if(mDownloadReceiver != null){
            unregisterReceiver(mDownloadReceiver);
        }
    }

    class DownloadCompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Dismisses the progress dialog, if one exists, once a download completes.
            if(mProgressDialog != null){
                mProgressDialog.dismiss();
            }
        }
    }


}
