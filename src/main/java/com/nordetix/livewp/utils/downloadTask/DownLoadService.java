/*
 * When started while idle, the service rebuilds the shared task list from both DAOs, queueing only
 * wallpapers that have a URL and are not yet on disk. It then works through them one at a time:
 * next() takes a task into current and starts the zip download, and the download callback turns
 * progress into broadcasts. The unzip handler either records the unpacked folder or marks an
 * error, and finishTask() broadcasts the outcome and starts the next task. An empty queue stops
 * the service, and cancel() empties everything and sets current to null so that late unzip
 * messages are ignored.
 */
package com.nordetix.livewp.utils.downloadTask;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.nordetix.livewp.Constant;
import com.nordetix.livewp.bean.DownloadCallback;
import com.nordetix.livewp.bean.WallpaperBean;
import com.nordetix.livewp.dao.WallpaperDaoImpl;
import com.nordetix.livewp.dao.WallpaperListRecommendDaoImpl;
import com.nordetix.livewp.utils.FileUtil;
import com.nordetix.livewp.utils.ZipUtils;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.HttpHandler;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Downloads, one after another, the stored server wallpapers (both DAO lists) whose files are not
 * on disk yet, and reports each on "<package>_downloadTask" with cmd start, update, succ or error.
 * The cmd "download_task_list_cancle" on the same action drops the list.
 */
public class DownLoadService extends Service {

    /**
     * Static so screens can read it through getTaskListData() without binding; a
     * CopyOnWriteArrayList iterator works on a snapshot, so a reader looping over it is not broken
     * by the clear() and add() calls here.
     */
    private static final List<TaskInfo> taskList = new CopyOnWriteArrayList<TaskInfo>();

    /**
     * Pending tasks only: poll() in next() removes the running one, though its TaskInfo stays in
     * taskList.
     */
    private final LinkedList<Task> queue = new LinkedList<Task>();
    private final FinalHttp mFinalHttp = new FinalHttp();
    private HttpHandler mHttpHandler;
    /**
     * Null means idle; onStartCommand and the unzip handler both test it.
     */
    private Task current;
    private BroadcastReceiver mCancelReceiver;

    /** The wallpapers being or waiting to be downloaded. */
    public static List<TaskInfo> getTaskListData() {
        return taskList;
    }

    private static class Task {
        WallpaperDaoImpl dao;
        WallpaperBean bean;
        TaskInfo info;
        String name;
    }

    private final Handler mUnZipHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // After cancel() current is null, so an unzip result arriving late is dropped.
            if (current == null) {
                return;
            }
            if (msg.what == ZipUtils.UNZIP_SUCCESS) {
                // Saves the folder the zip was unpacked into, built from the same name next() used
                // for the zip file.
                current.dao.updateWallpaperInfo(current.bean.getId(), Constant.ZIP_CACHE_DIR + "/" + current.name + "/");
                current.info.setProgress(100);
                finishTask("succ");
            } else if (msg.what == ZipUtils.UNZIP_FAILED) {
                current.info.setError(true);
                finishTask("error");
            }
        }
    };

    private final DownloadCallback mDownloadCallback = new DownloadCallback() {
        @Override
        public void onStart() {
            sendCmd("start");
        }

        @Override
        public void onLoading(long count, long loaded) {
            // Percent of bytes received, for example 500 of 2000 gives 100 * 500 / 2000 = 25; the
            // product is taken in long before the cast.
            current.info.setProgress((int) (100 * loaded / count));
            sendCmd("update");
        }

        // Nothing to do here, because the task only finishes when the unzip handler reports.
        @Override
        public void onSuccess() {
        }

        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            // A failed download is flagged and the queue moves on, so one bad wallpaper does not
            // stop the rest.
            current.info.setError(true);
            finishTask("error");
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        mCancelReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("download_task_list_cancle".equals(intent.getStringExtra("cmd"))) {
                    cancel();
                }
            }
        };
        // The service broadcasts its own start, update, succ and error commands on this same
        // action, so the receiver gets those too and acts only on the cancel command.
        registerReceiver(mCancelReceiver, new IntentFilter(getPackageName() + "_downloadTask"));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start request during a run is ignored, so the list is not rebuilt under the running
        // download.
        if (current == null) {
            taskList.clear();
            addTasks(new WallpaperDaoImpl(this));
            addTasks(new WallpaperListRecommendDaoImpl(this));
            next();
        }
        // The service is not restarted if the system kills it.
        return START_NOT_STICKY;
    }

    private void addTasks(WallpaperDaoImpl dao) {
        for (WallpaperBean wb : dao.getNetAppList(this)) {
            String url = wb.getDownloadUrl();
            // Skips entries with no URL and those whose local folder already holds the download.
            if (url == null || FileUtil.isWallpaperDownload(wb.getLocalDir())) {
                continue;
            }
            Task task = new Task();
            task.dao = dao;
            task.bean = wb;
            task.info = new TaskInfo(String.valueOf(wb.getId()));
            // the folder is named like the zip: ".../snow.zip" gives "snow"
            String file = url.substring(url.lastIndexOf("/") + 1);
            task.name = file.contains(".") ? file.substring(0, file.lastIndexOf(".")) : file;
            queue.add(task);
            taskList.add(task.info);
        }
    }

    private void next() {
        // poll() returns null once the queue is empty.
        current = queue.poll();
        if (current == null) {
            // With nothing left the service stops, and onDestroy unregisters the receiver.
            stopSelf();
            return;
        }
        // The zip goes to ZIP_CACHE_DIR/name.zip together with its md5; the unzip result comes
        // back to mUnZipHandler and progress to mDownloadCallback.
        mHttpHandler = ZipUtils.downloadZipFile(mFinalHttp, current.bean.getMd5(), current.bean.getDownloadUrl(),
                Constant.ZIP_CACHE_DIR + "/" + current.name + ".zip", mUnZipHandler, mDownloadCallback);
    }

    private void finishTask(String cmd) {
        // The outcome is broadcast before the next task's start broadcast.
        sendCmd(cmd);
        next();
    }

    private void cancel() {
        if (mHttpHandler != null) {
            // Stops the download in flight before the queue and list are emptied.
            mHttpHandler.stop();
        }
        queue.clear();
        taskList.clear();
        current = null;
        stopSelf();
    }

    private void sendCmd(String cmd) {
        Intent intent = new Intent(getPackageName() + "_downloadTask");
        intent.putExtra("cmd", cmd);
        sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(mCancelReceiver);
        if (mHttpHandler != null) {
            mHttpHandler.stop();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started only, never bound.
        return null;
    }
}
