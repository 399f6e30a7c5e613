/*
 * Shows a scrolling list of the entries returned by WallpaperInfoManager.getBallList() and opens
 * PreviewActivity when a row that has a name is tapped. It also builds a combined wallpaper list,
 * mWallpaperList, from three sources: wallpapers bundled with the app, wallpapers stored in two
 * database tables, and a remote JSON feed. onCreate seeds that list from the bundled and stored
 * entries and merges promoted entries into it. initReq repeats the work on a pool thread after a
 * POST to the feed, reconciling the response with both tables and queuing new or changed entries
 * on backgroundDownloadList. A broadcast receiver lives only as long as the view and redraws the
 * list adapter when download tasks report progress, and the two adapters render ball-list rows and
 * WallpaperBean grid cells.
 */
package com.nordetix.livewp.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gcm.MetaHelper;
import com.nordetix.livewp.MyApplication;
import com.nordetix.livewp.R;
import com.nordetix.livewp.activitys.PreviewActivity;
import com.nordetix.livewp.bean.WallpaperBean;
import com.nordetix.livewp.bean.rcresponse.BaseResponse;
import com.nordetix.livewp.dao.WallpaperDaoImpl;
import com.nordetix.livewp.dao.WallpaperListRecommendDaoImpl;
import com.nordetix.livewp.manager.LockManager;
import com.nordetix.livewp.manager.WallpaperInfoManager;
import com.nordetix.livewp.utils.DensityUtil;
import com.nordetix.livewp.utils.EventUtil;
import com.nordetix.livewp.utils.FileUtil;
import com.nordetix.livewp.utils.SharePrefUtil;
import com.nordetix.livewp.utils.ZipThreadPool;
import com.nordetix.livewp.utils.downloadTask.DownLoadService;
import com.nordetix.livewp.utils.downloadTask.TaskInfo;
import com.nordetix.livewp.widget.LableViewLayout;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BallFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Tag used by every log call in this fragment.
     */
    private static final String TAG = "MAIN";

    /**
     * Sent by initReq only when the rebuilt list is non-empty; LOAD_FAILED is sent when the feed
     * returned nothing.
     */
    private static final int LOAD_SUCCESS = 1001;

    private static final int LOAD_FAILED = 1002;

    private ListView listView;

    private WallpaperDaoImpl mWallpaperDaoImpl;

    private WallpaperListRecommendDaoImpl mListRecommendDaoImpl;

    /**
     * Bound to listView in onCreateView, and redrawn by onResume and by the download receiver.
     */
    private MyAdapterNew mListAdapter;

    /**
     * Full-width row size computed once in onCreateView; MyAdapterNew sets this same instance on
     * every row image.
     */
    private RelativeLayout.LayoutParams mian_layoutParams;

    /**
     * Two-column cell size computed in onCreateView and applied to each cell root by
     * TrueLoveAdapter.
     */
    private ViewGroup.LayoutParams layoutParams;

    /**
     * 锁状态的Icon
     */
    private Drawable lockIcon;

    /**
     * 非锁状态的Icon
     */
    private Drawable unLockIcon;

    private SwipeRefreshLayout mRefreshLayout;

    /**
     * Stays null when the host activity does not implement ShowDialogListener, because onAttach
     * swallows the failed cast.
     */
    private ShowDialogListener mListener;

    /**
     * Stored network entries come first, then bundled ones, with promoted entries merged in;
     * resizeNetRecommendData replaces this reference, and initReq rebuilds the list from the pool
     * thread.
     */
    private List<WallpaperBean> mWallpaperList = new ArrayList<WallpaperBean>();

    /**
     * Bundled entries built once in onCreate; initReq restarts mWallpaperList from this list
     * before adding network data.
     */
    private List<WallpaperBean> mLocalList = new ArrayList<WallpaperBean>();

    /**
     * 待后台下载的壁纸列表
     */
    private LinkedList<WallpaperBean> backgroundDownloadList = new LinkedList<WallpaperBean>();

    /**
     * 推广列表
     */
    private List<WallpaperBean> mWallpaperListRecommend = new ArrayList<WallpaperBean>();

    /**
     * The no-argument constructor binds this handler to the Looper of the thread that constructs
     * the fragment, so file deletions posted by the update methods run on that thread, not on the
     * pool thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }

    };

    /**
     * Created in registerTaskReceiver; onDestroyView unregisters it through
     * unRegisterTaskReceiver.
     */
    private DownloadTaskReceiver mTaskReceiver;

    /**
     * Tests only the lowest bit, so negative numbers work too: 5 and -3 give true, 4 gives false.
     */
    private boolean isOdd(int aInNum) {
        boolean isOdd = false;
        if ((aInNum & 1) != 0) {
            isOdd = true;
        }
        return isOdd;
    }

    /**
     * 把网络中的推广数据放入服务器数据中
     */
    private void resizeNetRecommendData(List<WallpaperBean> localRecommendList) {
        // Promoted entries fill slots 1 and 2 of every group of four in the result (indexes 1, 2,
        // 5, 6, 9, 10 and so on), and any that cannot be placed are appended. Null or empty input
        // leaves mWallpaperList untouched; otherwise it is replaced by a new list, so holders of
        // the old reference keep the old contents.
        if (localRecommendList != null && localRecommendList.size() > 0) {
            ArrayList<WallpaperBean> wdList = new ArrayList<WallpaperBean>();
            wdList.addAll(mWallpaperList);
            int recommendSize = localRecommendList.size();
            int totalSize = localRecommendList.size() + mWallpaperList.size();
            // i walks result positions from 1; oddIndex and evenIndex are the next free slots;
            // recommendIndex counts slot hits and recordIndex counts actual insertions, which are
            // always taken from the front of the promoted list.
            int i = 0, oddIndex = 1, evenIndex = 2, recommendIndex = 0, recordIndex = 0;
            for (; i < totalSize; ) {
                i++;
                if (isOdd(i)) {
                    if (i == oddIndex) {
                        // Because && binds tighter than ||, the test means recommendIndex <
                        // min(recommendSize, mWallpaperList.size()). When it fails, the slot index
                        // is not advanced, so i never reaches that slot again. Example: wallpapers
                        // [A,B,C] and promoted R0..R4 give a total of 8; i=1 puts R0 at 1, i=2
                        // puts R1 at 2, i=5 puts R2 at 5 (the end), and i=6 fails because 3 is not
                        // below 3.
                        if (recommendSize <= mWallpaperList.size()
                                && recommendIndex <= recommendSize - 1 || recommendSize > mWallpaperList.size()
                                && recommendIndex <= mWallpaperList.size() - 1) {
                            WallpaperBean wb = localRecommendList.get(recommendIndex);
                            wdList.add(oddIndex, wb);
                            oddIndex += 4;
                            recordIndex++;
                        }
                        recommendIndex++;
                    }
                } else {
                    if (i == evenIndex) {
                        if (recommendSize <= mWallpaperList.size()
                                && recommendIndex <= recommendSize - 1 || recommendSize > mWallpaperList.size()
                                && recommendIndex <= mWallpaperList.size() - 1) {
                            WallpaperBean wb = localRecommendList.get(recommendIndex);
                            wdList.add(evenIndex, wb);
                            evenIndex += 4;
                            recordIndex++;
                        }
                        recommendIndex++;
                    }
                }
            }
            // 如果是越界了就不连接,直接加到最后面
            while (recordIndex < recommendSize) {
                wdList.add(localRecommendList.get(recordIndex));
                recordIndex++;
            }
            mWallpaperList = wdList;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (ShowDialogListener) activity;
        } catch (ClassCastException e) {

        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The DAOs are created before use; the resulting order is stored network entries, then
        // bundled entries, then promoted entries merged in by resizeNetRecommendData.
        mLocalList.clear();
        mWallpaperDaoImpl = new WallpaperDaoImpl(getActivity());
        mListRecommendDaoImpl = new WallpaperListRecommendDaoImpl(getActivity());
        mLocalList.addAll(getAssertsWallpaperList());
        mWallpaperList.addAll(mLocalList);
        List<WallpaperBean> localList = mWallpaperDaoImpl.getNetAppList(MyApplication.getApplication()
                .getApplicationContext());
        // Index 0 puts stored network wallpapers ahead of the bundled ones.
        mWallpaperList.addAll(0, localList);

        List<WallpaperBean> localRecommendList = mListRecommendDaoImpl.getNetAppList(MyApplication.getApplication()
                .getApplicationContext());
        resizeNetRecommendData(localRecommendList);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = View.inflate(getActivity(), R.layout.fragment_main, null);

        mRefreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.sf_root);

        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setColorSchemeResources(R.color.refresh_color1, R.color.refresh_color2);
        mRefreshLayout.setProgressViewOffset(false, 0, DensityUtil.dip2px(getActivity(), 24.0f));
        // The refresh spinner is shown as soon as the view is built.
        mRefreshLayout.setRefreshing(true);

        int windowWidth = DensityUtil.getWindowWidth(getActivity());
        // 一屏显示两列
        int size = getResources().getDimensionPixelSize(R.dimen.grid_image_spaceing);
        // Two columns with three gaps (both edges and the middle): a 1080px window with 20px
        // spacing gives w = (1080 - 60) / 2 = 510 and a cell height of (int)(510 * 1.4166666) =
        // 722.
        int w = (windowWidth - size * 3) / 2;
        // For a 1080px window, (int)(1080 * 0.6944444) truncates to 749.
        int mian_height = (int) (windowWidth * 0.6944444f);
        mian_layoutParams = new RelativeLayout.LayoutParams(windowWidth, mian_height);
        layoutParams = new RelativeLayout.LayoutParams(w, (int) (w * 1.4166666f));
        listView = (ListView) root.findViewById(R.id.gv_listview);
        mListAdapter = new MyAdapterNew();
        listView.setAdapter(mListAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the list from getBallList, the same list MyAdapterNew reads, so
                // it maps directly to the tapped row.
                WallpaperInfoManager localWallpaperManager = WallpaperInfoManager.getInstance();
                ArrayList<WallpaperInfoManager.WallpaperDetail> list = localWallpaperManager.getBallList();
                WallpaperInfoManager.WallpaperDetail wallpaperDetail = list.get(position);
                // Rows without a name show no text in MyAdapterNew, and tapping them does nothing
                // here.
                if (!TextUtils.isEmpty(wallpaperDetail.getWpName())) {
                    EventUtil.Home.Home_Wallpaper(getActivity(), wallpaperDetail.getWpName());
                    Intent intent = new Intent(getActivity(), PreviewActivity.class);

                    // The preview index is counted past the whole wallpaper list: with 10 entries
                    // in getWpList, tapping row 2 sends 12.
                    intent.putExtra("currentPosition", localWallpaperManager.getWpList().size() + position);
                    intent.putExtra("assertName", wallpaperDetail.getWpName());
                    intent.putExtra("shortUrl", wallpaperDetail.getWpShareUri());
                    intent.putExtra("isDownload", false);
                    intent.putExtra("packageName", wallpaperDetail.getPackageName());
                    startActivity(intent);
                }

            }
        });
        // Lock and unlock icons loaded once here and set on cells by TrueLoveAdapter.
        lockIcon = getResources().getDrawable(R.drawable.icon_locked);
        unLockIcon = getResources().getDrawable(R.drawable.icon_unlocked);

        // Registered each time a view is built and unregistered in onDestroyView, so there is one
        // registration per view.
        registerTaskReceiver();

        return root;
    }

    @Override
    public void onRefresh() {
    }

    /**
     * Reconciles the promoted table with the promoted entries from the feed by id and md5, queues
     * new or changed entries for download, and saves a rebuilt list only when something changed;
     * it returns whether anything changed.
     */
    private boolean updateRecommendListChange(final List<WallpaperBean> local, List<WallpaperBean> web) {

        List<WallpaperBean> noChangeValueList = new ArrayList<WallpaperBean>();

        List<WallpaperBean> changeValueList = new ArrayList<WallpaperBean>();

        boolean isChange = false;

        for (int i = 0; i < web.size(); i++) {
            WallpaperBean newApp = web.get(i);
            boolean isContain = false;

            for (int j = 0; j < local.size(); j++) {
                WallpaperBean localApp = local.get(j);
                // A matching id with a different md5 deletes the stored file and treats the web
                // entry as new; a matching md5 keeps the stored bean. If local holds the same id
                // twice, the later match decides isContain.
                if (localApp.getId() == newApp.getId()) {
                    Log.e(TAG, "推广----壁纸ID一样");
                    if (!localApp.getMd5().equals(newApp.getMd5())) {
                        // 不相等需要先删除文件
                        isContain = false;
                        final String delFile = localApp.getLocalDir();
                        Log.e(TAG, "推广----壁纸MD5值和本地存储的不一样");
                        // Runs on the handler's thread; any deletion still pending when
                        // onDestroyView clears the handler is dropped.
                        mHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                FileUtil.deleteFile(delFile);
                            }
                        });
                    } else {
                        isContain = true;
                        noChangeValueList.add(localApp);
                    }
                }
            }
            if (!isContain) {
                // 新数据
                isChange = true;
                Log.e(TAG, "推广----有新数据要更新...");
                backgroundDownloadList.add(newApp);
                changeValueList.add(newApp);
            }

        }
        // The saved list has new entries first, then unchanged stored ones, and stored ids absent
        // from web are left out. Example: local {1:a, 2:b} and web {1:a, 3:c} save [web 3, local
        // 1] and return true. When every web entry matched unchanged, nothing is saved.
        if (isChange) {
            List<WallpaperBean> resultList = new ArrayList<WallpaperBean>();
            resultList.addAll(noChangeValueList);
            if (changeValueList.size() > 0) {
                resultList.addAll(0, changeValueList);
            }
            mListRecommendDaoImpl.saveWallpaperList(resultList);
        }
        return isChange;

    }

    /**
     * Unlike the promoted version, a matching id always counts as contained: changed entries are
     * updated in place with updateWallpaperInfo, not re-added, and stored entries missing from web
     * are kept. Returns true when any id is new or any md5 differs.
     */
    private boolean updateDataChange(List<WallpaperBean> local, List<WallpaperBean> web) {
        List<WallpaperBean> sampleValueChange = new ArrayList<WallpaperBean>();
        List<WallpaperBean> newListValue = new ArrayList<WallpaperBean>();

        boolean isChange = false;

        for (int i = 0; i < web.size(); i++) {
            WallpaperBean newApp = web.get(i);

            boolean isContain = false;

            // 找到本地列表中ID相同的,对比MD5,如果不相同就删除本地的,使用网络的
            for (int j = 0; j < local.size(); j++) {
                WallpaperBean localApp = local.get(j);

                if (localApp.getId() == newApp.getId()) {
                    isContain = true;

                    Log.e(TAG, "壁纸ID一样");
                    // The network bean is kept so its URLs, size and md5 can be written over the
                    // stored row below.
                    if (!localApp.getMd5().equals(newApp.getMd5())) {
                        // 不相等需要先删除文件
                        isChange = true;
                        final String delFile = localApp.getLocalDir();
                        Log.e(TAG, "壁纸MD5值和本地存储的不一样");
                        sampleValueChange.add(newApp);
                        mHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                FileUtil.deleteFile(delFile);
                            }
                        });
                    }
                }
            }
            if (!isContain) {
                // 新数据
                isChange = true;
                Log.e(TAG, "有新数据要更新...");
                backgroundDownloadList.add(newApp);
                newListValue.add(newApp);
            }
        }

        // Changed entries join the download queue after all the new ones.
        for (WallpaperBean wb : sampleValueChange) {
            backgroundDownloadList.add(wb);
            mWallpaperDaoImpl.updateWallpaperInfo(wb.getId(), wb.getLocalDir(), wb.getMd5(), wb.getSize(),
                    wb.getDownloadUrl(), wb.getPreviewUrl());
        }

        // New ids go ahead of the stored list, which is re-read so it includes the updates above.
        // Example: stored [1, 2] and web [3, 1] with id 1 unchanged save [3, 1, 2].
        if (newListValue.size() > 0) {
            List<WallpaperBean> tmpWbList = mWallpaperDaoImpl.getNetAppList(MyApplication.getApplication()
                    .getApplicationContext());
            List<WallpaperBean> resultList = new ArrayList<WallpaperBean>();
            resultList.addAll(tmpWbList);
            resultList.addAll(0, newListValue);
            mWallpaperDaoImpl.saveWallpaperList(resultList);
        }
        return isChange;
    }

    private void initReq() {
        // The whole refresh runs as a ZipThreadPool task, so the HTTP call, the database work and
        // every write to mWallpaperList happen on that pool thread.
        ZipThreadPool.getInstance().addTask(new Runnable() {

            @Override
            public void run() {

                // This call runs before the request, whatever the outcome of the fetch.
                mWallpaperDaoImpl.delWallpaperInfo(1);

                String jsonStr = getWallpaperJson();
                Log.e(TAG, "jsonStr:" + jsonStr);
                // A null or empty response, which getWallpaperJson returns on any network failure,
                // only sends LOAD_FAILED and leaves mWallpaperList unchanged.
                if (!TextUtils.isEmpty(jsonStr)) {
                    // The list restarts from the bundled entries; stored or network entries are
                    // prepended below, and promoted entries are merged last.
                    mWallpaperList.clear();
                    mWallpaperList.addAll(mLocalList);

                    // This must run before the promoted update below, because parsing refills
                    // mWallpaperListRecommend as a side effect.
                    List<WallpaperBean> netList = getWallpaperListFromJson(jsonStr);

                    // 数据库查询下
                    List<WallpaperBean> localRecommendList = mListRecommendDaoImpl
                            .getNetAppList(MyApplication.getApplication().getApplicationContext());
                    List<WallpaperBean> localList = mWallpaperDaoImpl.getNetAppList(MyApplication.getApplication()
                            .getApplicationContext());
                    // An empty table counts as a first run: every network entry is queued and
                    // saved unchanged. A null list falls through to the comparison branch.
                    if (localList != null && localList.size() == 0) {
                        // 保存壁纸信息到数据库中去,并加到下载列表中
                        if (netList != null && netList.size() > 0) {
                            Log.e(TAG, "第一次,存储网络数据");
                            for (WallpaperBean wb : netList) {
                                backgroundDownloadList.add(wb);
                            }
                            mWallpaperDaoImpl.saveWallpaperList(netList);
                        }
                        mWallpaperList.addAll(0, netList);
                    } else {
                        // 先对比下数据是否有变化
                        boolean isChange = updateDataChange(localList, netList);
                        if (isChange) {
                            Log.e(TAG, "数据有改变,准备重新查询数据库");
                            // 数据库有变化,重新查询数据库
                            mWallpaperList.addAll(0, mWallpaperDaoImpl.getNetAppList(MyApplication.getApplication()
                                    .getApplicationContext()));
                        } else {
                            Log.e(TAG, "数据没有改变,直接用查询完数据库的数据");
                            mWallpaperList.addAll(0, localList);
                        }
                    }

                    // 更新推广列表
                    if (mWallpaperListRecommend != null && mWallpaperListRecommend.size() > 0) {
                        updateRecommendListChange(localRecommendList, mWallpaperListRecommend);
                    }

                    // Queried again so the merge uses what updateRecommendListChange saved.
                    List<WallpaperBean> recommendQueryList = mListRecommendDaoImpl
                            .getNetAppList(MyApplication.getApplication().getApplicationContext());
                    resizeNetRecommendData(recommendQueryList);

                    if (mWallpaperList != null && mWallpaperList.size() > 0) {
                        mHandler.sendEmptyMessage(LOAD_SUCCESS);
                    }
                } else {
                    mHandler.sendEmptyMessage(LOAD_FAILED);
                }

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws rows from the adapter's list each time the fragment resumes.
        mListAdapter.notifyDataSetChanged();
    }

    /**
     * 获取本地壁纸信息
     */
    private List<WallpaperBean> getAssertsWallpaperList() {
        List<WallpaperBean> wList = new ArrayList<WallpaperBean>();
        WallpaperInfoManager localWallpaperManager = WallpaperInfoManager.getInstance();
        ArrayList<WallpaperInfoManager.WallpaperDetail> wpList = localWallpaperManager.getWpList();
        int wallpaperNum = wpList.size();

        for (int i = 0; i < wallpaperNum; i++) {
            WallpaperBean wb = new WallpaperBean();
            wb.setShortUrl(wpList.get(i).getWpShareUri());
            wb.setDownload(false);
            wb.setAssertFileName(wpList.get(i).getWpName());
            wb.setPreviewUrl(wpList.get(i).getWpPreviewPhotoID() + "");
            wb.setIsClick(1);
            wb.setType(0);
            wList.add(wb);
        }

        return wList;
    }

    private String getWallpaperJson() {
        String jsonString = null;
        JSONObject json = new JSONObject();
        // A JSONException here is only printed, so the body is sent with whatever keys were added
        // before it.
        try {
            json.put("appId", MetaHelper.getRCAppId(getActivity()));
            json.put("country", MetaHelper.getCountry());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        Log.e(TAG, json.toString());

        HttpURLConnection conn = null;
        OutputStream output = null;
        InputStream is = null;
        try {
            URL url = new URL("http://wallpaper.example/RcStickerWeb/wallpaper/getWallPapers.do");
            // A POST with 5-second connect and read timeouts; the JSON body is sent as UTF-8.
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.addRequestProperty("Content-Type", "application/json;charset=UTF-8");
            byte[] bodyBytes = json.toString().getBytes("UTF-8");
            output = conn.getOutputStream();
            output.write(bodyBytes);
            is = conn.getInputStream();
            InputStreamReader reader = new InputStreamReader(is, "UTF-8");
            StringBuilder builder = new StringBuilder();
            char[] readChars = new char[1024];
            int result = -1;
            // Reads the response in chunks of up to 1024 chars until end of stream.
            while ((result = reader.read(readChars, 0, 1024)) != -1) {
                String temp = new String(readChars, 0, result);
                builder.append(temp);
            }

            jsonString = builder.toString();
            reader.close();

        } catch (ConnectException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // output or is may still be null if the connection failed early; the broad catch
            // absorbs that as well as any close error.
            try {
                output.close();
            } catch (Exception e1) {

            }
            try {
                is.close();
            } catch (Exception e1) {

            }
            if (conn != null) {
                conn.disconnect();
            }
        }

        return jsonString;
    }

    public List<WallpaperBean> getWallpaperListFromJson(String jsonStr) {
        List<WallpaperBean> wallpaperList = new ArrayList<WallpaperBean>();

        // Cleared on every call, so the promoted list reflects only the latest response.
        mWallpaperListRecommend.clear();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);

            int stat = jsonObject.getInt("stat");
            // Any other stat gives an empty result and no promoted entries.
            if (stat == BaseResponse.STAT_OK) {
                // 获取成功
                JSONArray array = jsonObject.getJSONArray("list");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);

                    // Every field is required: a missing key throws JSONException, which ends the
                    // loop and keeps only the entries parsed before it.
                    String previewUrl = object.getString("previewUrl");

                    String zipUrl = object.getString("zipUrl");
                    String shortUrl = object.getString("shortUrl");
                    int id = object.getInt("id");
                    int size = object.getInt("size");
                    String md5 = object.getString("md5");
                    int type = object.getInt("type");
                    String packageName = object.getString("packageName");

                    WallpaperBean wallpaper = new WallpaperBean();
                    wallpaper.setId(id);
                    wallpaper.setMd5(md5);
                    wallpaper.setDownloadUrl(zipUrl);
                    wallpaper.setPreviewUrl(previewUrl);
                    wallpaper.setShortUrl(shortUrl);
                    wallpaper.setSize(size);
                    // isDownload true marks network entries, so TrueLoveAdapter reads their lock
                    // key from the download URL instead of the bundled asset name.
                    wallpaper.setDownload(true);
                    wallpaper.setType(type);
                    wallpaper.setPackageName(packageName);

                    // type 1 entries go only to the promoted list and are not part of the returned
                    // list.
                    if (type == 1) {
                        // 推广
                        mWallpaperListRecommend.add(wallpaper);
                    } else {
                        wallpaperList.add(wallpaper);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return wallpaperList;
    }

    /**
     * 接口响应事件
     */
    public interface ShowDialogListener {
        /**
         * Implemented by the host activity, which onAttach stores in mListener.
         */
        void showDialog(List<WallpaperBean> wbList);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mHandler != null) {
            // Passing null removes every pending message and runnable, including file deletions
            // posted by the update methods that have not run yet.
            mHandler.removeCallbacksAndMessages(null);
        }
        mWallpaperListRecommend.clear();
        unRegisterTaskReceiver();
    }

    private void registerTaskReceiver() {
        mTaskReceiver = new DownloadTaskReceiver();
        // Listens for the package-specific download task action and the cancel action.
        IntentFilter filter = new IntentFilter(getActivity().getPackageName() + "_downloadTask");
        filter.addAction("download_task_list_cancle");
        getActivity().registerReceiver(mTaskReceiver, filter);

    }

    private void unRegisterTaskReceiver() {
        // unregisterReceiver goes through getActivity(), so this relies on the fragment still
        // being attached when onDestroyView runs.
        if (mTaskReceiver != null) {
            getActivity().unregisterReceiver(mTaskReceiver);
        }
    }

    class DownloadTaskReceiver extends BroadcastReceiver {
        public DownloadTaskReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // Dispatches on the cmd extra, not on the action: start invalidates the adapter so
                // the ListView rebuilds its rows, update, succ and error only ask for a redraw,
                // and the cancel command empties the download queue.
                String cmd = intent.getStringExtra("cmd");
                if (cmd.equals("start")) {
                    mListAdapter.notifyDataSetInvalidated();
                } else if (cmd.equals("update")) {
                    // 更新
                    mListAdapter.notifyDataSetChanged();
                } else if (cmd.equals("succ")) {
                    mListAdapter.notifyDataSetChanged();

                } else if (cmd.equals("error")) {
                    mListAdapter.notifyDataSetChanged();
                } else if (cmd.equals("download_task_list_cancle")) {
                    if (backgroundDownloadList != null) {
                        backgroundDownloadList.clear();
                    }
                }
            }
        }

    }

    /**
     * Renders WallpaperBean cells from its own copy of the list passed to bindData, so later edits
     * to the source list show only after bindData runs again.
     */
    class TrueLoveAdapter extends BaseAdapter {

        private List<WallpaperBean> tmpList = new ArrayList<WallpaperBean>();

        public void bindData(List<WallpaperBean> wbList) {
            tmpList.clear();
            tmpList.addAll(wbList);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return tmpList.size();
        }

        @Override
        public Object getItem(int position) {
            return tmpList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ProgressBar pb_downloadProgress;
            View downloadFrame;
            ImageView lock_view;
            LableViewLayout lableViewLayout;
            // Recycled views keep their previous state, so every visibility, image and label below
            // is set again for each position.
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.grid_item, null);
            }

            // 设置条目高度
            RelativeLayout root = (RelativeLayout) convertView.findViewById(R.id.iv_imageview_root);
            root.setLayoutParams(layoutParams);
            pb_downloadProgress = (ProgressBar) convertView.findViewById(R.id.pb_loading);
            downloadFrame = convertView.findViewById(R.id.v_loading_bg);
            pb_downloadProgress.setVisibility(View.INVISIBLE);
            downloadFrame.setVisibility(View.INVISIBLE);
            // 锁view
            lock_view = (ImageView) convertView.findViewById(R.id.iv_lock_view);
            SimpleDraweeView imageview = (SimpleDraweeView) convertView.findViewById(R.id.iv_imageview);
            imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
            WallpaperBean wb = (WallpaperBean) getItem(position);
            lableViewLayout = (LableViewLayout) convertView.findViewById(R.id.item_lableview);
            boolean isUnlocked;
            if (wb.isDownload()) {
                String url = wb.getDownloadUrl();

                // The lock key is the last path segment of the download URL without its extension;
                // for example, a/b/ocean.zip gives ocean.
                String lockName = url.substring(url.lastIndexOf("/") + 1);
                lockName = lockName.substring(0, lockName.lastIndexOf("."));

                isUnlocked = LockManager.getLockState(getContext(), lockName);
                imageview.setImageURI(Uri.parse(wb.getPreviewUrl()));
                // An entry that cannot be clicked always shows its label; otherwise the label is
                // hidden once a download state is recorded for the lock key.
                if (wb.getIsClick() == 0) {
                    // 表示此item不能点击
                    lableViewLayout.setVisibility(View.VISIBLE);

                } else {
                    if (SharePrefUtil.getDownloadState(getActivity(), lockName)) {
                        lableViewLayout.setVisibility(View.INVISIBLE);
                    } else {
                        lableViewLayout.setVisibility(View.VISIBLE);
                    }
                }

                // Progress is shown only while a new data request is flagged, and then only if a
                // download task with this id exists and has not failed.
                if (SharePrefUtil.isNewDataReq(getActivity())) {
                    pb_downloadProgress.setVisibility(View.VISIBLE);
                    downloadFrame.setVisibility(View.VISIBLE);
                    int id = wb.getId();
                    boolean hasTask = false;
                    boolean hasError = false;
                    for (TaskInfo info : DownLoadService.getTaskListData()) {
                        // Task ids are strings and are parsed for comparison with the bean's int
                        // id.
                        if (id == Integer.parseInt(info.getTaskID())) {
                            pb_downloadProgress.setProgress(info.getProgress());
                            hasTask = true;
                            hasError = info.isError();
                            break;
                        }
                    }
                    if (!hasTask || hasError) {
                        pb_downloadProgress.setVisibility(View.INVISIBLE);
                        downloadFrame.setVisibility(View.INVISIBLE);
                    }
                }
                // Type 1 forces a visible HOT label; other types are only restyled as NEW and keep
                // the visibility chosen above.
                if (wb.getType() == 1) {
                    lableViewLayout.setVisibility(View.VISIBLE);
                    lableViewLayout.setLabelBackgroundColor(getResources().getColor(R.color.lable_3d_bg_color));
                    lableViewLayout.setLabelText("HOT");
                } else {
                    lableViewLayout.setLabelBackgroundColor(getResources().getColor(R.color.lable_2d_bg_color));
                    lableViewLayout.setLabelText("NEW");
                }
            } else {
                Uri uri = Uri.parse("res://" + getActivity().getPackageName() + "/" + wb.getPreviewUrl());
                imageview.setImageURI(uri);
                lableViewLayout.setVisibility(View.INVISIBLE);
                isUnlocked = LockManager.getLockState(getContext(), wb.getAssertFileName());
                // The detail is looked up by adapter position, so this relies on the item at each
                // position matching WallpaperInfoManager's detail at the same index.
                if (!TextUtils.isEmpty(WallpaperInfoManager.getInstance().getWallpaperDetail(position).getPackageName())) {
                    lableViewLayout.setVisibility(View.VISIBLE);
                    lableViewLayout.setLabelBackgroundColor(getResources().getColor(R.color.lable_3d_bg_color));
                    lableViewLayout.setLabelText("HOT");
                } else {
                    lableViewLayout.setVisibility(View.INVISIBLE);
                }
            }
            // 控制锁
            if (wb.getIsClick() == 1) {
                if (lableViewLayout.getVisibility() == View.INVISIBLE) {
                    // 没有new hot标识 设置锁状态匹配
                    if (isUnlocked) {
                        lock_view.setImageDrawable(unLockIcon);
                    } else {
                        lock_view.setImageDrawable(lockIcon);
                    }
                } else {
                    lock_view.setImageDrawable(null);
                }
            } else {
                lock_view.setImageDrawable(null);
            }

            return convertView;
        }

    }


    class MyAdapterNew extends BaseAdapter {

        /**
         * Replaced in the constructor by the list that getBallList returns.
         */
        private ArrayList<WallpaperInfoManager.WallpaperDetail> tmpList = new ArrayList<WallpaperInfoManager.WallpaperDetail>();

        public MyAdapterNew() {
            WallpaperInfoManager localWallpaperManager = WallpaperInfoManager.getInstance();
            tmpList = localWallpaperManager.getBallList();
        }

        @Override
        public int getCount() {
            return tmpList.size();
        }

        @Override
        public Object getItem(int position) {

            return tmpList.get(position);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.listitem_main, null);
            }
            WallpaperInfoManager.WallpaperDetail wallpaperDetail = tmpList.get(position);

            SimpleDraweeView listitem_img = (SimpleDraweeView) convertView.findViewById(R.id.iv_mian_listitem_img);
            // Every row shares the full-width params computed in onCreateView.
            listitem_img.setLayoutParams(mian_layoutParams);
            listitem_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Uri uri = Uri.parse("res://" + getActivity().getPackageName() + "/" + wallpaperDetail.getWpPreviewPhotoID());
            listitem_img.setImageURI(uri);

            TextView listitem_text = (TextView) convertView.findViewById(R.id.tv_mian_listitem_text);

            // The row text shows the description, but only when the entry has a name; entries
            // without a name hide the text entirely.
            if (TextUtils.isEmpty(wallpaperDetail.getWpName())) {
                listitem_text.setVisibility(View.GONE);
            } else {
                listitem_text.setVisibility(View.VISIBLE);
                listitem_text.setText(wallpaperDetail.getWpDes());
            }


            return convertView;
        }
    }


}
