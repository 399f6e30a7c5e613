/*
 * Shows a share dialog with Facebook, Instagram, system-share and close buttons, plus a checkbox
 * whose state is stored in the "Share" preferences under "shareType". The layout is inflated in
 * the constructor, so showType and isCheckNoShow can be called before the dialog is shown;
 * onCreate then attaches it. Each button click calls the matching listener method, if any, and
 * then dismisses the dialog. setShareClickListener must be called before a share button can be
 * clicked.
 */
package com.nordetix.livewp.zview;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.nordetix.livewp.R;

public class ShareDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    public final static int DIALOG_THEME = R.style.Theme_Dialog_Custom;
    private View mView;
    private SharePhotoClickLinstener mLinstener;
    private SharedPreferences mSharedPreferences;
    private String prefsName = "Share";
    private boolean mType = false;
    private LinearLayout mLinear;

    /**
     * Each callback receives the dialog itself, so the caller can act on it without holding its
     * own reference.
     */
    public interface SharePhotoClickLinstener {
        void OnShareFaceBook(ShareDialog dialog);

        void OnShareInstagram(ShareDialog dialog);

        void OnShareSystem(ShareDialog dialog);

    }

    public void setShareClickListener(SharePhotoClickLinstener linstener) {
        mLinstener = linstener;
    }

    public ShareDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        init();
    }

    private void init() {
        // The preference is read once here with a default of false, so a fresh install reports the
        // checkbox as unchecked.
        mSharedPreferences = mContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        mType = mSharedPreferences.getBoolean("shareType", false);
        Log.e("mType", " " + mType);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        mView = inflater.inflate(R.layout.content_main, null);
        mView.findViewById(R.id.share_facebook).setOnClickListener(this);
        mView.findViewById(R.id.share_instagram).setOnClickListener(this);
        mView.findViewById(R.id.share_system).setOnClickListener(this);
        mView.findViewById(R.id.close).setOnClickListener(this);
        CheckBox checkbox = (CheckBox) mView.findViewById(R.id.checkbox);
        // Each toggle is written at once with commit, which is synchronous, so a later
        // isCheckNoShow call sees the new value.
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences.Editor edit = mSharedPreferences.edit();
                Log.e("mType===", " " + isChecked);
                if (isChecked) {
                    edit.putBoolean("shareType", true);
                } else {
                    edit.putBoolean("shareType", false);
                }
                edit.commit();
            }
        });
        mLinear = (LinearLayout) mView.findViewById(R.id.share_linear);
    }

    /**
     * Reads the stored preference on every call rather than the value cached in init, so a toggle
     * made while the dialog is open is reflected.
     */
    public boolean isCheckNoShow() {
        return mSharedPreferences.getBoolean("shareType", false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view built in the constructor is attached only here, when the dialog is first
        // created.
        setContentView(mView);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Only 0 shows the share_linear row; any other value, such as 1 or -1, hides it.
     */
    public void showType(int type) {
        if (type == 0) {
            mLinear.setVisibility(View.VISIBLE);
        } else {
            mLinear.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_facebook: {
                mLinstener.OnShareFaceBook(ShareDialog.this);
                break;
            }
            case R.id.share_instagram: {
                mLinstener.OnShareInstagram(ShareDialog.this);
                break;
            }
            case R.id.share_system: {
                mLinstener.OnShareSystem(ShareDialog.this);
                break;
            }
            // The close button and any other view fall through to here and only dismiss the
            // dialog.
            default:
                break;
        }
        // Dismissal follows the callback, so the listener runs while the dialog is still showing.
        dismiss();
    }
}
