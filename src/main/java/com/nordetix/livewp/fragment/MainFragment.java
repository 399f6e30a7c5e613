/*
 * Shows a scrolling list of wallpaper banners for one category (page_type): rows come first from
 * the local database, then from a POST request whose reply replaces the stored rows only when it
 * differs. onCreateView builds the views, fills the adapter from the database, sends postRequest
 * and registers a broadcast receiver. The Volley callbacks onSuccess, onFail and onError stop the
 * refresh spinner, and onSuccess runs checkDBDataChange before rewriting the database and adapter.
 * The receiver redraws the list on download-task broadcasts and is unregistered in onDestroyView,
 * so those two calls must stay paired. Tapping a row opens PreviewActivity with that row's data.
 */
package com.nordetix.livewp.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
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
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nordetix.livewp.R;
import com.nordetix.livewp.activitys.PreviewActivity;
import com.nordetix.livewp.bean.WallpaperBean;
import com.nordetix.livewp.bean.rcrequest.WPDataRequest;
import com.nordetix.livewp.bean.rcresponse.BaseResponse;
import com.nordetix.livewp.bean.rcresponse.WPDataResponse;
import com.nordetix.livewp.dao.WallpaperDaoImpl;
import com.nordetix.livewp.dao.WallpaperListRecommendDaoImpl;
import com.nordetix.livewp.db.cube.WPDataOperate;
import com.nordetix.livewp.manager.LockManager;
import com.nordetix.livewp.manager.WallpaperInfoManager;
import com.nordetix.livewp.utils.DensityUtil;
import com.nordetix.livewp.utils.GsonUtil;
import com.nordetix.livewp.utils.HttpTools;
import com.nordetix.livewp.utils.LogUtil;
import com.nordetix.livewp.utils.SharePrefUtil;
import com.nordetix.livewp.utils.downloadTask.DownLoadService;
import com.nordetix.livewp.utils.downloadTask.TaskInfo;
import com.nordetix.livewp.volley.VolleyHelper;
import com.nordetix.livewp.volley.VolleyRequestListener;
import com.nordetix.livewp.widget.LableViewLayout;
import com.nordetix.moreapp.util.RCAppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

//主界面管理
@SuppressWarnings("unchecked")
public class MainFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, VolleyRequestListener {
    private static final String TAG = "MAIN";
    private ListView listView;
    /**
     * Cell size for the two-column grid drawn by TrueLoveAdapter; computed once in onCreateView.
     */
    private ViewGroup.LayoutParams layoutParams;
    /**
     * Target of resizeNetRecommendData, which replaces this reference with a newly built list
     * rather than editing it in place.
     */
    private List<WallpaperBean> mWallpaperList = new ArrayList<>();
    private List<WallpaperBean> mLocalList = new ArrayList<>();
    /**
     * Emptied when the receiver gets the "download_task_list_cancle" command.
     */
    private LinkedList<WallpaperBean> backgroundDownloadList = new LinkedList<>();
    /**
     * Loaded in onCreateView after the adapter is attached; TrueLoveAdapter.getView uses it and
     * unLockIcon to show lock state.
     */
    private Drawable lockIcon;
    private Drawable unLockIcon;

    /**
     * Stays null when the host activity does not implement ShowDialogListener.
     */
    private ShowDialogListener mListener;
    private MyAdapterNew mListAdapter;
    private WallpaperDaoImpl mWallpaperDaoImpl;
    private List<WallpaperBean> mWallpaperListRecommend = new ArrayList<>();
    private WallpaperListRecommendDaoImpl mListRecommendDaoImpl;
    private DownloadTaskReceiver mTaskReceiver;
    /*
	 * 内部通讯接口
	 */
    public interface ShowDialogListener {
        void showDialog(List<WallpaperBean> wbList);
    }

    /**
     * Tests the lowest bit, so negative odd numbers also count as odd; for example 5 gives true
     * and 4 gives false.
     */
    private boolean isOdd(int integer) {
        return (integer & 1) != 0;
    }

    /**
     * Merges recommendList into mWallpaperList. It walks positions 1 to M+R and inserts one
     * recommendation at odd slots 1, 5, 9… and one at even slots 2, 6, 10… while fewer than min(R,
     * M) slots have been matched, then appends whatever is left. With M=6 and R=4 the result is w0
     * r0 r1 w1 w2 r2 r3 w3 w4 w5. Null or empty input leaves mWallpaperList untouched.
     */
    private void resizeNetRecommendData(
            List<WallpaperBean> recommendList) {
        if (recommendList != null && recommendList.size() > 0) {
            ArrayList<WallpaperBean> wdList = new ArrayList<WallpaperBean>();
            wdList.addAll(mWallpaperList);
            int recommendSize = recommendList.size();
            int allSize = recommendList.size() + mWallpaperList.size();
            //记次并且插入位置递增常量
            int recordpos = 0;
            // Advances on every matched slot, whether or not an insert happens, and doubles as the
            // index into recommendList.
            int localDataNum = 0;
            int evenLocalPos = 2;
            int oddLocalPos = 1;
            for (int i = 0; i < allSize; i++) {
                int tmpPos = i + 1;
                boolean isOnum = isOdd(tmpPos);
                if (isOnum) {
                    // Each matched slot moves four ahead, because the two inserts in each group
                    // shift later items; this keeps the repeating group own, recommended,
                    // recommended, own.
                    if (tmpPos == oddLocalPos) {
                        // Both alternatives reduce to localDataNum < min(recommendSize,
                        // mWallpaperList.size()). For example, with M=1 and R=3 only r0 is placed
                        // here, and r1 and r2 are appended below, giving w0 r0 r1 r2.
                        if ((recommendSize <= mWallpaperList.size() && localDataNum <= recommendSize - 1) ||
                                (recommendSize > mWallpaperList.size() && localDataNum <= mWallpaperList.size() - 1)) {
                            //插入数据
                            WallpaperBean wb = recommendList
                                    .get(localDataNum);
                            wdList.add(oddLocalPos, wb);
                            //改变和插入位置
                            oddLocalPos = oddLocalPos + 4;
                            //改变recordpos
                            recordpos++;
                        }
                        localDataNum++;
                    }
                } else {
                    // Mirrors the odd branch for slots 2, 6, 10…, sharing localDataNum, so odd and
                    // even inserts take consecutive recommendations.
                    if (tmpPos == evenLocalPos) {
                        if ((recommendSize <= mWallpaperList.size() && localDataNum <= recommendSize - 1) ||
                                (recommendSize > mWallpaperList.size() && localDataNum <= mWallpaperList.size() - 1)) {
                            //插入数据
                            WallpaperBean wb = recommendList
                                    .get(localDataNum);
                            wdList.add(evenLocalPos, wb);
                            //改变和插入位置
                            evenLocalPos = evenLocalPos + 4;
                            //改变recordpos
                            recordpos++;
                        }
                        localDataNum++;
                    }
                }
            }
            //把剩余的推荐数据追加到末尾
            while (recordpos < recommendSize) {
                wdList.add(recommendList.get(recordpos));
                recordpos++;
            }
            mWallpaperList = wdList;
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // 用于不是所有的activity都实现了ShowDialogListener接口 因此要进行强制转换
        try {
            mListener = (ShowDialogListener) activity;
        } catch (ClassCastException e) {
            // cannot ignore, but do nothing;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private int page_type = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The creator must supply arguments. page_type falls back to 0 when the key is absent, and
        // it selects both the database rows and the request type.
        page_type = getArguments().getInt("page_type", 0);
        View root = View.inflate(getActivity(), R.layout.fragment_main, null);
        mRefreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.sf_root);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setColorSchemeResources(R.color.refresh_color1, R.color.refresh_color2);
        mRefreshLayout.setProgressViewOffset(false, 0, DensityUtil.dip2px(getActivity(), 24));
        // The spinner starts on and is turned off only by the network callbacks.
        mRefreshLayout.setRefreshing(true);
        int windowWidth = DensityUtil.getWindowWidth(getActivity());
        int spaceing = getResources().getDimensionPixelSize(R.dimen.grid_image_spaceing);
        // Two columns with three gaps of spacing: with a 1080 px window and 12 px spacing, width
        // is (1080-36)/2 = 522 and the cell height is (int)(522*1.4166666) = 739.
        int width = (windowWidth - spaceing * 3) / 2;
        // Full-width banner height for MyAdapterNew rows; for a 1080 px window the cast truncates
        // 749.99995 to 749.
        int mian_height = (int) (windowWidth * 0.6944444f);
        mian_layoutParams = new RelativeLayout.LayoutParams(windowWidth, mian_height);
        layoutParams = new RelativeLayout.LayoutParams(width, (int) (width * 1.4166666f));
        listView = (ListView) root.findViewById(R.id.gv_listview);
        // Cached rows show immediately. refleshData ignores a null or empty list, so an empty
        // database leaves the list blank until the request answers.
        ArrayList<WPDataResponse.WPDataDetail> wpList = WPDataOperate.getInstance(getActivity()).getWPList(page_type);


        mListAdapter = new MyAdapterNew();
        mListAdapter.refleshData(wpList);
        listView.setAdapter(mListAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListAdapter != null) {
                    List<WPDataResponse.WPDataDetail> list = mListAdapter.getList();
                    // The position indexes the adapter's live list directly, because no header
                    // views are added to this ListView.
                    WPDataResponse.WPDataDetail wpDataDetail = list.get(position);
                    Intent intent = new Intent(getActivity(),
                            PreviewActivity.class);
                    intent.putExtra("wpDataDetail", wpDataDetail);
                    intent.putExtra("currentPosition", position);
                    intent.putExtra("wp_type", page_type);
                    startActivity(intent);
                }
            }
        });
        // The reply arrives later through onSuccess, onFail or onError, which all end the refresh
        // animation.
        postRequest();
        lockIcon = getResources().getDrawable(R.drawable.icon_locked);
        unLockIcon = getResources().getDrawable(R.drawable.icon_unlocked);
        registerTaskReceiver();
        return root;
    }

    /**
     * Does only default handling; onDestroyView clears its queue.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    private SwipeRefreshLayout mRefreshLayout;
    private static final int LOAD_SUCCESS = 0x3e9;//1001
    private static final int LOAD_FAILED = 0x3ea;//1002


    /**
     * Asks for up to 20 wallpapers of page_type starting at id 0. The flag 0 passed last comes
     * back as httpFlag in the callbacks. If the app id lookup throws, the trace is printed and the
     * request is sent without an app id.
     */
    private void postRequest() {
        String url = "http://api.example/StickerWeb/3d/wallpaper.do";
        WPDataRequest data = new WPDataRequest();
        try {
            data.setAppId(RCAppUtils.getRCAdId(getActivity()));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        data.setType(page_type);
        data.setMinId(0);
        data.setCount(20);
        String json = GsonUtil.objectToJson(data);
        LogUtil.e("json==" + json);
        VolleyHelper.Request_Post(getActivity(), this, url, json, 0);
    }


    @Override
    public void onRefresh() {
        refreshStatus(true);
        postRequest();

    }

    /**
     * Posts the change to the layout's queue, so it runs on the UI thread after pending work,
     * whichever thread calls this.
     */
    private void refreshStatus(final boolean isOpen) {
        mRefreshLayout.post(new Runnable() {

            @Override
            public void run() {
                mRefreshLayout.setRefreshing(isOpen);
            }
        });
    }

    @Override
    public void onSuccess(String response, int httpFlag) {
        LogUtil.e("response==" + response);
        // The spinner stops before parsing, so a reply that fails to parse or has a bad stat still
        // ends the refresh.
        refreshStatus(false);
        WPDataResponse wpDataResponse = GsonUtil.jsonToBean(response, WPDataResponse.class);
        if (null != wpDataResponse && wpDataResponse.getStat() == BaseResponse.STAT_OK) {
            List<WPDataResponse.WPDataDetail> list = wpDataResponse.getList();
            // The database and adapter are rewritten only when the reply differs from the stored
            // rows. checkDBDataChange may sort list in place first, so a changed reply of the same
            // length is stored and shown in descending id order.
            if (checkDBDataChange(list)) {
                WPDataOperate.getInstance(getActivity()).clearWPTypeListDb(page_type);
                WPDataOperate.getInstance(getActivity()).getWPList(page_type);
                WPDataOperate.getInstance(getActivity()).insertWPListData(list, page_type);
                if (null != mListAdapter) {
                    mListAdapter.refleshData(list);
                }
            }

        }
    }

    @Override
    public void onFail(String response, int httpFlag) {
        // A server-side failure only stops the spinner; the cached rows stay on screen.
        refreshStatus(false);
    }

    @Override
    public void onError(VolleyError error, int httpFlag) {
        refreshStatus(false);
        // A toast appears only when there is no network; other errors pass silently.
        checkNet();
    }


    /**
     * Returns true when either list is null, when the sizes differ, or when, after both are sorted
     * by descending id, any pair is unequal under WPDataDetail.equals. Both lists are sorted in
     * place, including the caller's. Example: stored ids {3,1,2} and reply ids {1,2,3} both become
     * 3,2,1, so only equals on matching ids decides the result.
     */
    public boolean checkDBDataChange(List<WPDataResponse.WPDataDetail> requestList) {
        boolean isChange = false;
        ArrayList<WPDataResponse.WPDataDetail> wpList = WPDataOperate.getInstance(getActivity()).getWPList(page_type);
        //检查数
        if (requestList == null || wpList == null) {
            isChange = true;
            return isChange;
        }
        if (requestList.size() != wpList.size()) {
            isChange = true;
            return isChange;
        }
        //检查数据
        Collections.sort(requestList, new ComparatorWPListSort());
        Collections.sort(wpList, new ComparatorWPListSort());

        for (int i = 0; i < requestList.size(); i++) {
            WPDataResponse.WPDataDetail wpDataDetail1 = requestList.get(i);
            WPDataResponse.WPDataDetail wpDataDetail2 = wpList.get(i);
            if (!wpDataDetail1.equals(wpDataDetail2)) {
                isChange = true;
                return isChange;
            }
        }
        return isChange;
    }

    private void checkNet() {
        if (!HttpTools.hasNetWork(getActivity())) {
            Toast.makeText(getActivity(), "Check your connection and try again", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // mListAdapter is created in onCreateView, which runs before onResume, so it is set here;
        // rows are redrawn in case lock or download state changed.
        mListAdapter.notifyDataSetChanged();
    }

    private List<WallpaperBean> getAssertsWallpaperList() {
        List<WallpaperBean> wList = new ArrayList<WallpaperBean>();
        // 获取到本地的壁纸列表(assets文件夹)
        WallpaperInfoManager localWallpaperManager = WallpaperInfoManager
                .getInstance();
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

    /**
     * Grid adapter for WallpaperBean items. bindData copies the given list, so later changes to
     * the caller's list do not appear until bindData is called again.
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
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.grid_item,
                        null);
            }
            RelativeLayout root = (RelativeLayout) convertView.findViewById(R.id.iv_imageview_root);
            root.setLayoutParams(layoutParams);
            ProgressBar pb = (ProgressBar) convertView.findViewById(R.id.pb_loading);
            View downloadFrame = convertView.findViewById(R.id.v_loading_bg);
            // Progress and its frame are hidden on every bind, because recycled views keep the
            // previous row's visibility.
            pb.setVisibility(View.INVISIBLE);
            downloadFrame.setVisibility(View.INVISIBLE);
            ImageView lock_view = (ImageView) convertView.findViewById(R.id.iv_lock_view);
            SimpleDraweeView imageview = (SimpleDraweeView) convertView.findViewById(R.id.iv_imageview);
            imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
            WallpaperBean wb = (WallpaperBean) getItem(position);
            LableViewLayout lable_view = (LableViewLayout) convertView.findViewById(R.id.item_lableview);

            boolean isUnlocked;
            if (wb.isDownload()) {
                String url = wb.getDownloadUrl();
                // The lock key is the download URL's last segment without its extension; for
                // example, ".../files/wave.zip" gives "wave".
                String lockName = url.substring(url.lastIndexOf("/") + 1);
                lockName = lockName.substring(0, lockName.lastIndexOf("."));
                isUnlocked = LockManager.getLockState(getContext(), lockName);
                //更新使用到的图片本地地址
                imageview.setImageURI(Uri.parse(wb.getPreviewUrl()));
                // The label shows when the item was never clicked (isClick 0) or when no download
                // state is stored under the lock key.
                if (wb.getIsClick() == 0 || !SharePrefUtil.getDownloadState(getActivity(), lockName)) {
                    lable_view.setVisibility(View.VISIBLE);
                } else {
                    lable_view.setVisibility(View.INVISIBLE);
                }
                // Progress stays visible only when isNewDataReq is set and a task whose numeric id
                // equals the bean id exists and has not failed.
                if (SharePrefUtil.isNewDataReq(getActivity())) {
                    pb.setVisibility(View.VISIBLE);
                    downloadFrame.setVisibility(View.VISIBLE);
                    int id = wb.getId();
                    boolean hasTask = false;
                    boolean isError = false;
                    for (TaskInfo info : DownLoadService.getTaskListData()) {
                        if (id == Integer.parseInt(info.getTaskID())) {
                            pb.setProgress(info.getProgress());
                            hasTask = true;
                            isError = info.isError();
                            break;
                        }
                    }
                    if (!hasTask || isError) {
                        pb.setVisibility(View.INVISIBLE);
                        downloadFrame.setVisibility(View.INVISIBLE);
                    }
                }

                // Type 1 forces a visible HOT label; any other type only sets the NEW colour and
                // text and keeps the visibility chosen above.
                if (wb.getType() == 1) {
                    lable_view.setVisibility(View.VISIBLE);
                    lable_view.setLabelBackgroundColor(getResources().getColor(R.color.lable_3d_bg_color));
                    lable_view.setLabelText("HOT");
                } else {
                    lable_view.setLabelBackgroundColor(getResources().getColor(R.color.lable_2d_bg_color));
                    lable_view.setLabelText("NEW");
                }
            } else {
                //对本地地址进行转换才能正确设置
                Uri uri = Uri.parse("res://" + getActivity().getPackageName() + "/" + wb.getPreviewUrl());
                imageview.setImageURI(uri);
                lable_view.setVisibility(View.INVISIBLE);
                isUnlocked = LockManager.getLockState(getContext(), wb.getAssertFileName());

                // Reads WallpaperInfoManager's detail at the same position, so this relies on the
                // adapter's order matching that manager's list.
                if (!TextUtils.isEmpty(WallpaperInfoManager.getInstance().getWallpaperDetail(position).getPackageName())) {
                    lable_view.setVisibility(View.VISIBLE);
                    lable_view.setLabelBackgroundColor(getResources().getColor(R.color.lable_3d_bg_color));
                    lable_view.setLabelText("HOT");
                } else {
                    lable_view.setVisibility(View.INVISIBLE);
                }
            }
            // A lock icon appears only for clickable items whose label is hidden; otherwise the
            // icon is cleared so a recycled view does not keep an old one.
            if (wb.getIsClick() == 1) {
                if (lable_view.getVisibility() == View.INVISIBLE) {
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

    private RelativeLayout.LayoutParams mian_layoutParams;

    class MyAdapterNew extends BaseAdapter {

        private ArrayList<WPDataResponse.WPDataDetail> tmpList = new ArrayList<>();

        /**
         * Null or empty input is ignored and the previous rows stay, so an empty reply never
         * blanks the list.
         */
        public void refleshData(List<WPDataResponse.WPDataDetail> wbList) {
            if (wbList != null && wbList.size() > 0) {
                tmpList.clear();
                tmpList.addAll(wbList);
                notifyDataSetChanged();
            }
        }

        /**
         * Returns the adapter's own list, not a copy; the click handler reads it by position.
         */
        public List<WPDataResponse.WPDataDetail> getList() {
            return tmpList;
        }

        @Override
        public int getCount() {
            return tmpList.size();
        }

        @Override
        public Object getItem(int i) {
            return tmpList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = View.inflate(getActivity(), R.layout.listitem_main, null);
            }
            WPDataResponse.WPDataDetail wallpaperDetail = tmpList.get(i);
            SimpleDraweeView listitem_img = (SimpleDraweeView) view.findViewById(R.id.iv_mian_listitem_img);
            // Every row gets the banner size computed in onCreateView.
            listitem_img.setLayoutParams(mian_layoutParams);
            listitem_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            //处理网络地址传递给url
            Uri uri = Uri.parse(wallpaperDetail.getPreviewUrl());
            listitem_img.setImageURI(uri);
            TextView listitem_text = (TextView) view.findViewById(R.id.tv_mian_listitem_text);
            listitem_text.setVisibility(View.VISIBLE);
            listitem_text.setText(wallpaperDetail.getName());

            return view;
        }
    }

    /**
     * Acts on the "cmd" extra of download broadcasts: "start" invalidates the list, "update",
     * "succ" and "error" redraw it, and "download_task_list_cancle" empties
     * backgroundDownloadList.
     */
    class DownloadTaskReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String cmd = intent.getStringExtra("cmd");
                if (cmd.equals("start")) {
                    mListAdapter.notifyDataSetInvalidated();
                } else if (cmd.equals("update")) {
                    mListAdapter.notifyDataSetChanged();
                } else if (cmd.equals("succ")) {
                    mListAdapter.notifyDataSetChanged();
                } else if (cmd.equals("error")) {
                    mListAdapter.notifyDataSetChanged();
                } else if (cmd.equals("download_task_list_cancle")) {
                    if (null != backgroundDownloadList)
                        backgroundDownloadList.clear();
                }

            }
        }

    }

    /**
     * Listens for two actions: the package name followed by "_downloadTask", and
     * "download_task_list_cancle". Each onCreateView registers a new receiver, which onDestroyView
     * must unregister.
     */
    private void registerTaskReceiver() {
        mTaskReceiver = new DownloadTaskReceiver();
        IntentFilter filter = new IntentFilter(getActivity().getPackageName()
                + "_downloadTask");
        filter.addAction("download_task_list_cancle");
        getActivity().registerReceiver(mTaskReceiver, filter);
    }

    private void unRegisterTaskReceiver() {
        if (mTaskReceiver != null)
            getActivity().unregisterReceiver(mTaskReceiver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //释放内存
        if (mHandler != null) {
            // Drops pending messages and callbacks so none run after the view is gone.
            mHandler.removeCallbacksAndMessages(null);
        }
        mWallpaperListRecommend.clear();
        unRegisterTaskReceiver();
    }

    /**
     * Orders details by id, largest first; a pair that is not both WPDataDetail compares as equal.
     * For example, ids 7 and 3 give -1, so 7 sorts before 3.
     */
    private class ComparatorWPListSort implements Comparator {

        @Override
        public int compare(Object obj1, Object obj2) {
            int tempValue = 0;
            if (obj1 instanceof WPDataResponse.WPDataDetail && obj2 instanceof WPDataResponse.WPDataDetail) {
                if (((WPDataResponse.WPDataDetail) obj1).getId() > ((WPDataResponse.WPDataDetail) obj2).getId()) {
                    tempValue = -1;
                } else if (((WPDataResponse.WPDataDetail) obj1).getId() < ((WPDataResponse.WPDataDetail) obj2).getId()) {
                    tempValue = 1;
                } else {
                    tempValue = 0;
                }
            }
            return tempValue;
        }
    }
}
