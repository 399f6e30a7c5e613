package com.nordetix.livewp.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nordetix.livewp.R;
import com.nordetix.livewp.bean.DismissCallback;

/**
 * The progress of one wallpaper download: its name, a bar and the percent. Only the close control
 * closes it, and the callback is told, so the caller can stop the download.
 */
public class DownloadDialog extends Dialog {

    private final TextView mName;
    private final ProgressBar mProgressBar;
    private final TextView mPercent;
    private DismissCallback mCallback;

    public DownloadDialog(Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_download);
        setCancelable(false);
        mName = (TextView) findViewById(R.id.tv_download_name);
        mProgressBar = (ProgressBar) findViewById(R.id.pb_download);
        mPercent = (TextView) findViewById(R.id.tv_download_percent);
        findViewById(R.id.tv_download_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mCallback != null) {
                    mCallback.onClose();
                }
            }
        });
    }

    public void addCallback(DismissCallback callback) {
        mCallback = callback;
    }

    /** A new download of that wallpaper: its name at 0%. */
    public void initDownload(String wallpaperName) {
        mName.setText(wallpaperName);
        updateProgress(0);
    }

    public void updateProgress(int percent) {
        mProgressBar.setProgress(percent);
        mPercent.setText(percent + "%");
    }
}
