/*
 * Shows a titled AlertDialog holding the rating bar; the first star value the user picks closes it
 * and logs an event through EventUtil before sending the user on. The dialog is kept in a field
 * because the listener, attached before the dialog exists, must dismiss it.
 */
package com.nordetix.livewp.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.RatingBar;

import com.nordetix.livewp.R;
import com.nordetix.livewp.utils.EventUtil;
import com.nordetix.livewp.utils.RateUtils;

/**
 * The rate prompt: five stars. Four or five open the store page, one to three the feedback mail.
 */
public class RateAppDialog {

    private AlertDialog mDialog;

    public void showDialog(final Activity activity) {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_rate, null);
        RatingBar ratingBar = (RatingBar) view.findViewById(R.id.rb_rate);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
                // Changes made by code and a zero rating are ignored, so the dialog stays open.
                if (!fromUser || rating < 1) {
                    return;
                }
                mDialog.dismiss();
                // The test is on the float, so any value above 3 goes to the store.
                if (rating > 3) {
                    EventUtil.RATE.score(activity);
                    RateUtils.score(activity);
                } else {
                    EventUtil.RATE.sendEmail(activity);
                    RateUtils.feedback(activity);
                }
            }
        });
        mDialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.rate_title)
                .setView(view)
                .setNegativeButton(R.string.rate_later, null)
                .show();
    }
}
