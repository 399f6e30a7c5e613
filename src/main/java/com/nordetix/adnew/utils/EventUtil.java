/*
 * Each nested class pairs one fixed event name with a private onEvent helper that sends a label to
 * GoogleAnalyticsUtil.reportEvents and then to MobclickAgent.onEvent. Every public method only
 * passes its own name, as a string, to that helper. The classes hold no state beyond the constant
 * names, so the methods can be called in any order and any number of times. The six classes each
 * repeat the same helper, so a change to how an event is sent has to be made in every one of them.
 */
package com.nordetix.adnew.utils;

import android.content.Context;

import com.nordetix.livewp.utils.GoogleAnalyticsUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * Ad events: one group per interstitial slot, each reporting its network's request, impression and click
 * under the group's name, to Google Analytics and to Umeng as the app's own EventUtil does.
 */
public class EventUtil {

    /** Home interstitial. */
    public static class HomeFullscreen {
        /**
         * The label strings repeat across groups, so this name is what keeps this slot's counts
         * apart from the other five. Changing it starts a new series in both reporters.
         */
        private static final String EVENT_NAME = "HomeFullscreen";

        /**
         * The Context goes to both reporters exactly as received, so the caller decides whether an
         * Activity or the application context is used.
         */
        private static void onEvent(Context ctx, String label) {
            // The label fills both places after the event name, so the Analytics entry carries the
            // same text twice.
            GoogleAnalyticsUtil.reportEvents(ctx, EVENT_NAME, label, label);
            // This call runs only after reportEvents returns, so an exception thrown above also
            // skips the Umeng event.
            MobclickAgent.onEvent(ctx, EVENT_NAME, label);
        }

        /**
         * Every label equals its method's name, so the name seen at the call site is the text that
         * shows up in the reports.
         */
        public static void Smaato_request(Context context) {
            onEvent(context, "Smaato_request");
        }

        public static void Smaato_impression(Context context) {
            onEvent(context, "Smaato_impression");
        }

        public static void FB_request(Context context) {
            onEvent(context, "FB_request");
        }

        public static void FB_impression(Context context) {
            onEvent(context, "FB_impression");
        }

        /**
         * Nothing here checks that a request or impression was sent first; each call counts on its
         * own.
         */
        public static void FB_click(Context context) {
            onEvent(context, "FB_click");
        }

        public static void AdmobNoFloor_request(Context context) {
            onEvent(context, "AdmobNoFloor_request");
        }

        public static void AdmobNoFloor_click(Context context) {
            onEvent(context, "AdmobNoFloor_click");
        }
    }

    /** Edit back to home (position 11). */
    public static class EditToHomeFullscreen {
        /**
         * This group and the four that follow send the same request, impression and click labels,
         * told apart only by this name.
         */
        private static final String EVENT_NAME = "EditToHomeFullscreen";

        /**
         * This helper is a copy of HomeFullscreen's, kept per group rather than shared.
         */
        private static void onEvent(Context ctx, String label) {
            GoogleAnalyticsUtil.reportEvents(ctx, EVENT_NAME, label, label);
            MobclickAgent.onEvent(ctx, EVENT_NAME, label);
        }

        public static void Smaato_request(Context context) {
            onEvent(context, "Smaato_request");
        }

        public static void Smaato_impression(Context context) {
            onEvent(context, "Smaato_impression");
        }

        /**
         * Sending twice counts twice; the caller has to avoid reporting one click more than once.
         */
        public static void Smaato_click(Context context) {
            onEvent(context, "Smaato_click");
        }

        public static void FB_request(Context context) {
            onEvent(context, "FB_request");
        }

        public static void FB_impression(Context context) {
            onEvent(context, "FB_impression");
        }

        public static void FB_click(Context context) {
            onEvent(context, "FB_click");
        }

        public static void AdmobNoFloor_request(Context context) {
            onEvent(context, "AdmobNoFloor_request");
        }

        public static void AdmobNoFloor_impression(Context context) {
            onEvent(context, "AdmobNoFloor_impression");
        }

        public static void AdmobNoFloor_click(Context context) {
            onEvent(context, "AdmobNoFloor_click");
        }
    }

    /** Share back to edit (position 21). */
    public static class ShareBackFullscreen {
        /**
         * Event name of this slot; the methods below are the same nine as in EditToHomeFullscreen.
         */
        private static final String EVENT_NAME = "ShareBackFullscreen";

        /**
         * This helper is a copy of the others; keep all six copies in step if the reporting call
         * changes.
         */
        private static void onEvent(Context ctx, String label) {
            GoogleAnalyticsUtil.reportEvents(ctx, EVENT_NAME, label, label);
            MobclickAgent.onEvent(ctx, EVENT_NAME, label);
        }

        public static void Smaato_request(Context context) {
            onEvent(context, "Smaato_request");
        }

        public static void Smaato_impression(Context context) {
            onEvent(context, "Smaato_impression");
        }

        public static void Smaato_click(Context context) {
            onEvent(context, "Smaato_click");
        }

        public static void FB_request(Context context) {
            onEvent(context, "FB_request");
        }

        public static void FB_impression(Context context) {
            onEvent(context, "FB_impression");
        }

        public static void FB_click(Context context) {
            onEvent(context, "FB_click");
        }

        public static void AdmobNoFloor_request(Context context) {
            onEvent(context, "AdmobNoFloor_request");
        }

        public static void AdmobNoFloor_impression(Context context) {
            onEvent(context, "AdmobNoFloor_impression");
        }

        public static void AdmobNoFloor_click(Context context) {
            onEvent(context, "AdmobNoFloor_click");
        }
    }

    /** Share to home (position 31). */
    public static class ShareToHomeFullscreen {
        /**
         * Event name of this slot; its labels cover the three prefixes and three steps.
         */
        private static final String EVENT_NAME = "ShareToHomeFullscreen";

        /**
         * Google report first, Umeng second, as in every group.
         */
        private static void onEvent(Context ctx, String label) {
            GoogleAnalyticsUtil.reportEvents(ctx, EVENT_NAME, label, label);
            MobclickAgent.onEvent(ctx, EVENT_NAME, label);
        }

        public static void Smaato_request(Context context) {
            onEvent(context, "Smaato_request");
        }

        public static void Smaato_impression(Context context) {
            onEvent(context, "Smaato_impression");
        }

        public static void Smaato_click(Context context) {
            onEvent(context, "Smaato_click");
        }

        public static void FB_request(Context context) {
            onEvent(context, "FB_request");
        }

        public static void FB_impression(Context context) {
            onEvent(context, "FB_impression");
        }

        public static void FB_click(Context context) {
            onEvent(context, "FB_click");
        }

        public static void AdmobNoFloor_request(Context context) {
            onEvent(context, "AdmobNoFloor_request");
        }

        public static void AdmobNoFloor_impression(Context context) {
            onEvent(context, "AdmobNoFloor_impression");
        }

        public static void AdmobNoFloor_click(Context context) {
            onEvent(context, "AdmobNoFloor_click");
        }
    }

    /** Edit to share (position 41). */
    public static class EditToShareFullscreen {
        /**
         * Event name of this slot; its labels use only the Smaato_ and FB_ prefixes.
         */
        private static final String EVENT_NAME = "EditToShareFullscreen";

        /**
         * This helper is the same two-reporter sequence as in the other groups.
         */
        private static void onEvent(Context ctx, String label) {
            GoogleAnalyticsUtil.reportEvents(ctx, EVENT_NAME, label, label);
            MobclickAgent.onEvent(ctx, EVENT_NAME, label);
        }

        public static void Smaato_request(Context context) {
            onEvent(context, "Smaato_request");
        }

        public static void Smaato_impression(Context context) {
            onEvent(context, "Smaato_impression");
        }

        public static void Smaato_click(Context context) {
            onEvent(context, "Smaato_click");
        }

        public static void FB_request(Context context) {
            onEvent(context, "FB_request");
        }

        public static void FB_impression(Context context) {
            onEvent(context, "FB_impression");
        }

        public static void FB_click(Context context) {
            onEvent(context, "FB_click");
        }
    }

    /** Share screen saves the picture (position 51). */
    public static class ShareSaveFullscreen {
        /**
         * Event name of this slot; like EditToShareFullscreen, it offers six labels.
         */
        private static final String EVENT_NAME = "ShareSaveFullscreen";

        /**
         * This helper is the same two-reporter sequence as in the other groups.
         */
        private static void onEvent(Context ctx, String label) {
            GoogleAnalyticsUtil.reportEvents(ctx, EVENT_NAME, label, label);
            MobclickAgent.onEvent(ctx, EVENT_NAME, label);
        }

        public static void Smaato_request(Context context) {
            onEvent(context, "Smaato_request");
        }

        public static void Smaato_impression(Context context) {
            onEvent(context, "Smaato_impression");
        }

        public static void Smaato_click(Context context) {
            onEvent(context, "Smaato_click");
        }

        public static void FB_request(Context context) {
            onEvent(context, "FB_request");
        }

        public static void FB_impression(Context context) {
            onEvent(context, "FB_impression");
        }

        /**
         * This is the last label of the file. Adding one means a new method here and, if it should
         * count for other slots too, one in each group.
         */
        public static void FB_click(Context context) {
            onEvent(context, "FB_click");
        }
    }
}
