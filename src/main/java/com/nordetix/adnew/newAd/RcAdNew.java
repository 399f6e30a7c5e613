/*
 * Manages full-screen interstitial ads from Smaato, the Facebook audience network library and
 * Google AdMob for three placements: home, back and edit. All state is static, so every caller
 * shares one set of ad objects, show flags and the current activity. Building the singleton
 * creates one Smaato interstitial and starts loading it; that interstitial requests a new ad after
 * each display and after each failed load. The Facebook methods build each placement's ad once,
 * reload it on every call, and show it as soon as it loads unless that placement's Smaato or
 * Facebook flag is already set; on error code 1001 the back and edit slots fall back to a
 * preloaded AdMob ad. Every request, impression and click is reported through EventUtil, with the
 * event group picked from smaatoType and adPosition.
 */
package com.nordetix.adnew.newAd;

import android.app.Activity;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.nordetix.adlibrary.adManage.ADManager;
import com.nordetix.adnew.Constant;
import com.nordetix.adnew.utils.EventUtil;
import com.smaato.soma.interstitial.Interstitial;
import com.smaato.soma.interstitial.InterstitialAdListener;

/**
 * Every field except lastRequestTime is static, so the singleton mainly ties Smaato setup to the
 * first getInstance call; listeners read the static fields when their callbacks fire, not when
 * they were registered.
 */
public class RcAdNew{
    private static final String TAG = "RcAd";
    private static RcAdNew instance;
    /**
     * Replaced on every getInstance call after the first, so listeners that read it later report
     * events and show fallbacks against the most recently supplied activity.
     */
    public static Activity mActivity;
    /**
     * Created once in the constructor and bound to the activity passed on that first call; later
     * getInstance calls do not rebuild it.
     */
    private static Interstitial interstitial;
    private static String tag = "Ad";
    private static String tagSmaato = "Ad_tagSmaato";
    private static String tagFacebook = "Ad_tagFacebook";
    private static String tagAdMob = "Ad_tagAdMob";

    /**
     * Stays -1 until initSmaato runs; the values 1, 2 and 3 choose the home, back or edit branch
     * in onReadyToShow and in the three Smaato event helpers.
     */
    private static int smaatoType = -1;
    /**
     * Compared against the Constant BACKAD_* and SHAREAD_* values to pick an EventUtil group; a
     * value that matches none of them sends no event at all.
     */
    private static int adPosition = -1;

    /**
     * onReadyToShow shows the Smaato ad only while this is true, and it clears the flag before
     * showing, so one setting produces at most one automatic show.
     */
    private static boolean smaatoInterstitialAutoShow;

    /**
     * The Smaato and Facebook flags for a placement together stop a Facebook ad loading later from
     * being shown over an ad already displayed in that placement.
     */
    private static boolean smaatoHomeInterstitialShow;
    private static com.facebook.ads.InterstitialAd facebookHomeInterstitialAd;
    private static boolean facebookHomeInterstitialShow;
    private static InterstitialAd adMobHomeInterstitialAd;

    private static boolean smaatoBackInterstitialShow;
    private static com.facebook.ads.InterstitialAd facebookBackInterstitialAd;
    private static boolean facebookBackInterstitialShow;
    private static InterstitialAd adMobBackInterstitialAd;
    /**
     * Set when the Facebook error fallback shows the AdMob back ad.
     */
    private static boolean admonBackInterstitialShow;

    private static boolean smaatoEditInterstitialShow;
    private static com.facebook.ads.InterstitialAd facebookEditInterstitialAd;
    private static boolean facebookEditInterstitialShow;
    private static InterstitialAd adMobEditInterstitialAd;
    private static boolean admonEditInterstitialShow;

    /**
     * Set to System.currentTimeMillis at each Smaato load request: at init, after each show, and
     * after a failed load that leaves no ad ready.
     */
    private long lastRequestTime = 0;

    /**
     * Runs once, on the first getInstance call; the activity is stored before initSmaato because
     * the Smaato interstitial and its event helpers need it.
     */
    private RcAdNew(Activity activity) {
        mActivity = activity;
        initSmaato(mActivity);
    }

    /**
     * The first call builds the instance and starts the Smaato load; later calls only swap
     * mActivity, so the Smaato interstitial keeps the first activity while the Facebook and AdMob
     * paths use the newest.
     */
    public static RcAdNew getInstance(Activity activity) {
        if (instance == null) {
            instance = new RcAdNew(activity);
        } else {
            mActivity = activity;
        }
        return instance;
    }

    //smaato
    private void initSmaato(final Activity activity) {
        // Defaults the Smaato placement to home (1) only when nothing has set it yet, so an
        // earlier value in the static field is kept.
        if(smaatoType ==-1){
           smaatoType = 1;
        }
        interstitial = new Interstitial(activity);
        interstitial.getAdSettings().setPublisherId(Constant.SMAATO_PUBLISHERID);
        interstitial.getAdSettings().setAdspaceId(Constant.ADSPACEID);
        // The listener reads the static flags when each callback fires, so it sees whatever
        // placement state exists at that moment.
        interstitial.setInterstitialAdListener(new InterstitialAdListener() {

            @Override
            public void onReadyToShow() {
                // 如果没有show过
                if (smaatoInterstitialAutoShow){
                    // Cleared before show so a second ready callback cannot show the same
                    // interstitial again.
                    smaatoInterstitialAutoShow =false;
                    // The placement's flag is set before show(), so a Facebook ad that loads
                    // afterwards for that placement sees it and stays hidden.
                    if(smaatoType==1){
                        smaatoHomeInterstitialShow = true;
                        Log.e(tagSmaato, "000smaatoHomeInterstitial show");
                    }else if(smaatoType==2){
                        smaatoBackInterstitialShow = true;
                        Log.e(tagSmaato, "000smaatoBackInterstitial show");
                    }else if(smaatoType==3){
                        smaatoEditInterstitialShow = true;
                        Log.e(tagSmaato, "000smaatoEditInterstitial show");
                    }
                    interstitial.show();
                }
            }

            @Override

            public void onWillShow() {               //view impression
                // An impression is counted first; then the next ad is requested at once, so one is
                // already loading for the next show.
                smaatoImpressionUmeng(activity);
                // Each show triggers exactly one new request, logged by smaatoRequestUmeng and
                // stamped in lastRequestTime like the init request.
                interstitial.asyncLoadNewBanner(); //after show request
                Log.e(tagSmaato, "000smaatoInterstitial after show requst");
                smaatoRequestUmeng(activity);
                lastRequestTime = System.currentTimeMillis();
            }

            @Override
            public void onWillOpenLandingPage() {
                Log.e(tagSmaato, "000smaatoHomeInterstitial onWillOpenLandingPage  click");
                // A landing-page open is the only click signal here, so Smaato clicks are counted
                // from it.
                smaatoClickUmeng(activity);
            }

           @Override
           public void onWillClose() {

           }

            @Override
            public void onFailedToLoadAd() {
                Log.e(tagSmaato, "000smaatoHomeInterstitial onFailed");
                // Retries only when no ad is ready, so a failure after a good ad has loaded does
                // not discard it; repeated failures each send a new request with no delay between
                // them.
                if (!interstitial.isInterstitialReady()) {
                    interstitial.asyncLoadNewBanner();
                    smaatoRequestUmeng(activity);
                    Log.e(tagSmaato, "000smaatoInterstitial onFailed requst");
                    lastRequestTime = System.currentTimeMillis();
                }
            }
       });
        // The first Smaato request goes out during construction, so an ad can be loading before
        // any placement asks for one.
        interstitial.asyncLoadNewBanner();
        smaatoRequestUmeng(activity);
        Log.e(tagSmaato, "000smaatoInterstitial init requst");
        lastRequestTime = System.currentTimeMillis();
    }


    //home
    public void initHomeInterstitial() {
        // The home entry point hands the whole job to ADManager, passing only the activity last
        // given to getInstance.
        ADManager.getInstance().showAD(mActivity);
    }

    private void initFaceBookHomeInterstitial(String intersititialKey) {
        // Reset on every call so the next onAdLoaded may show again, even if an earlier home ad
        // was shown.
        facebookHomeInterstitialShow = false;
        // The ad object is built only on the first call; later calls reuse it even if given a
        // different key, because the key is read only here.
        if (facebookHomeInterstitialAd == null) {
            facebookHomeInterstitialAd = new com.facebook.ads.InterstitialAd(mActivity, intersititialKey);
            facebookHomeInterstitialAd.setAdListener(new com.facebook.ads.InterstitialAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // The identity check makes the listener act only on callbacks from the current
                    // home ad object.
                    if (ad == facebookHomeInterstitialAd) {
                        if (adError.getErrorCode() == 1001) {

                        }
                        Log.e(tagFacebook, "000 facebookHomeInterstitialAd failed to load: " + adError.getErrorMessage());
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    if (ad == facebookHomeInterstitialAd) {
                        Log.e(tagFacebook, "000 facebookHomeInterstitialAd loaded.");
                        // Shows only if neither Smaato nor Facebook has shown for home; the flag
                        // is set before show() so a repeated load callback cannot show twice.
                        if (!smaatoHomeInterstitialShow &&!facebookHomeInterstitialShow){
                            facebookHomeInterstitialShow = true;
                            facebookHomeInterstitialAd.show();
                            EventUtil.HomeFullscreen.FB_impression(mActivity);
                            Log.e(tagFacebook, "facebookHomeInterstitialAd show");
                        }
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                    Log.e(tagFacebook, "000facebookHomeInterstitialAd Clicked");
                    EventUtil.HomeFullscreen.FB_click(mActivity);
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                }
            });
        }
        // Runs on every call, even when the ad object already exists, so each call sends a fresh
        // load and one request event.
        facebookHomeInterstitialAd.loadAd();
        EventUtil.HomeFullscreen.FB_request(mActivity);
    }

    private void initAdmobHomeInterstitial(String intersititialKey) {
        // Built and loaded once; later calls with the ad already present do nothing, and no other
        // path here requests a new AdMob home ad.
        if (adMobHomeInterstitialAd == null){
            adMobHomeInterstitialAd = new InterstitialAd(mActivity);
            adMobHomeInterstitialAd.setAdUnitId(intersititialKey);
            // A freshly built ad is neither loading nor loaded, so in practice this sends the
            // request right at creation.
            if (!adMobHomeInterstitialAd.isLoading() && !adMobHomeInterstitialAd.isLoaded()) {
                AdRequest adRequest = new AdRequest.Builder().build();
                adMobHomeInterstitialAd.loadAd(adRequest);
                EventUtil.HomeFullscreen.AdmobNoFloor_request(mActivity);
            }

            // Registered after loadAd; the callbacks only log, except that leaving the app is
            // counted as a click.
            adMobHomeInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    Log.e(tagAdMob, "000 adMobHomeInterstitial onAdFailedToLoad!"+i);
                }

                @Override
                public void onAdLeftApplication() {
                    EventUtil.HomeFullscreen.AdmobNoFloor_click(mActivity);
                    Log.e(tagAdMob, "000 adMobHomeInterstitial onAdLeftApplication!");
                }

                @Override
                public void onAdOpened() {
                    Log.e(tagAdMob, "000 adMobHomeInterstitial onAdOpened!");
                }

                @Override
                public void onAdLoaded() {
                    Log.e(tagAdMob, "000 adMobHomeInterstitial onAdLoaded!");
                }
            });
        }
    }


    //home back
    public void initBackInterstitial(int position) {
        // The back entry point also delegates to ADManager; position does not reach adPosition on
        // this path.
        ADManager.getInstance().showAD(mActivity);
    }

    private void initFaceBookBackInterstitial(String intersititialKey) {
        // Reset each call so a Facebook back ad that loads now may be shown.
        facebookBackInterstitialShow = false;
        if (facebookBackInterstitialAd == null) {
            facebookBackInterstitialAd = new com.facebook.ads.InterstitialAd(mActivity, intersititialKey);
            facebookBackInterstitialAd.setAdListener(new com.facebook.ads.InterstitialAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    if (ad == facebookBackInterstitialAd) {
                        Log.e(tagFacebook, "000 facebookBackInterstitial onError" + adError.getErrorMessage());
                        // Only error code 1001 triggers the fallback, and only while neither
                        // Smaato nor Facebook has shown for the back placement.
                        if (adError.getErrorCode() == 1001 && !smaatoBackInterstitialShow && !facebookBackInterstitialShow) {
                            // Posted to the UI thread because AdMob expects show() to be called
                            // there; the checks inside run when the runnable executes.
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The fallback needs the AdMob back ad to exist and be fully
                                    // loaded; otherwise the error ends with only the log line.
                                    if (adMobBackInterstitialAd != null && adMobBackInterstitialAd.isLoaded()) {
                                        admonBackInterstitialShow = true;
                                        adMobBackInterstitialAd.show();
                                        // adPosition is read when the runnable runs, so the
                                        // impression goes to the group current at that moment,
                                        // e.g. BACKAD_EDIT_TO_HOME maps to EditToHomeFullscreen.
                                        if (adPosition == Constant.BACKAD_EDIT_TO_HOME) {
                                            EventUtil.EditToHomeFullscreen.AdmobNoFloor_impression(mActivity);
                                        } else if (adPosition == Constant.BACKAD_SHARE_TO_EDIT) {
                                            EventUtil.ShareBackFullscreen.AdmobNoFloor_impression(mActivity);
                                        } else if (adPosition == Constant.BACKAD_SHARE_TO_HOME) {
                                            EventUtil.ShareToHomeFullscreen.AdmobNoFloor_impression(mActivity);
                                        }
                                        Log.e(tagAdMob, "000adMobBackInterstitial Show");
                                    }
                                }
                            });
                        }
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    if (ad == facebookBackInterstitialAd) {
                        Log.e(tagFacebook, "000 facebookBackInterstitial loaded.");
                        // Same guard as home: the first load shows, and the flag set before show()
                        // blocks a second one.
                        if (!smaatoBackInterstitialShow && !facebookBackInterstitialShow) {
                            facebookBackInterstitialShow = true;
                            facebookBackInterstitialAd.show();
                            // Example: with adPosition equal to BACKAD_SHARE_TO_EDIT, the
                            // impression is logged as ShareBackFullscreen.FB_impression.
                            if (adPosition == Constant.BACKAD_EDIT_TO_HOME) {
                                EventUtil.EditToHomeFullscreen.FB_impression(mActivity);
                            } else if (adPosition == Constant.BACKAD_SHARE_TO_EDIT) {
                                EventUtil.ShareBackFullscreen.FB_impression(mActivity);
                            } else if (adPosition == Constant.BACKAD_SHARE_TO_HOME) {
                                EventUtil.ShareToHomeFullscreen.FB_impression(mActivity);
                            }
                            Log.e(tagFacebook, "000facebookBackInterstitialAd Show");
                        }
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                    Log.e(tagFacebook, "000facebookBackInterstitialAd Clicked");
                    // Clicks use the same mapping from adPosition to event group as impressions
                    // and requests.
                    if (adPosition == Constant.BACKAD_EDIT_TO_HOME) {
                        EventUtil.EditToHomeFullscreen.FB_click(mActivity);
                    } else if (adPosition == Constant.BACKAD_SHARE_TO_EDIT) {
                        EventUtil.ShareBackFullscreen.FB_click(mActivity);
                    } else if (adPosition == Constant.BACKAD_SHARE_TO_HOME) {
                        EventUtil.ShareToHomeFullscreen.FB_click(mActivity);
                    }
                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                }
            });
        }
        // Reloads on every call; the request event below uses the adPosition current at call time.
        facebookBackInterstitialAd.loadAd();

        if (adPosition == Constant.BACKAD_EDIT_TO_HOME) {
            EventUtil.EditToHomeFullscreen.FB_request(mActivity);
        } else if (adPosition == Constant.BACKAD_SHARE_TO_EDIT) {
            EventUtil.ShareBackFullscreen.FB_request(mActivity);
        } else if (adPosition == Constant.BACKAD_SHARE_TO_HOME) {
            EventUtil.ShareToHomeFullscreen.FB_request(mActivity);
        }
    }

    private void initAdmobBackInterstitial(String intersititialKey) {
        // Built once, so the key from the first call sticks and the request goes out only at
        // creation; after a fallback show, nothing here loads another.
        if (adMobBackInterstitialAd == null) {
            adMobBackInterstitialAd = new InterstitialAd(mActivity);
            adMobBackInterstitialAd.setAdUnitId(intersititialKey);

            // The request event is chosen by adPosition at creation time; positions outside the
            // three back constants are not counted.
            if (!adMobBackInterstitialAd.isLoading() && !adMobBackInterstitialAd.isLoaded()) {
                AdRequest adRequest = new AdRequest.Builder().build();
                adMobBackInterstitialAd.loadAd(adRequest);
                if (adPosition == Constant.BACKAD_EDIT_TO_HOME) {
                    EventUtil.EditToHomeFullscreen.AdmobNoFloor_request(mActivity);
                } else if (adPosition == Constant.BACKAD_SHARE_TO_EDIT) {
                    EventUtil.ShareBackFullscreen.AdmobNoFloor_request(mActivity);
                } else if (adPosition == Constant.BACKAD_SHARE_TO_HOME) {
                    EventUtil.ShareToHomeFullscreen.AdmobNoFloor_request(mActivity);
                }
            }

            // The listener only logs, except that onAdLeftApplication records a click under the
            // current adPosition.
            adMobBackInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    Log.e(tagAdMob, "000 adMobBackInterstitial onAdFailedToLoad!" + i);
                }

                @Override
                public void onAdLeftApplication() {
                    Log.e(tagAdMob, "000  adMobBackInterstitial onAdLeftApplication!");
                    if (adPosition == Constant.BACKAD_EDIT_TO_HOME) {
                        EventUtil.EditToHomeFullscreen.AdmobNoFloor_click(mActivity);
                    } else if (adPosition == Constant.BACKAD_SHARE_TO_EDIT) {
                        EventUtil.ShareBackFullscreen.AdmobNoFloor_click(mActivity);
                    } else if (adPosition == Constant.BACKAD_SHARE_TO_HOME) {
                        EventUtil.ShareToHomeFullscreen.AdmobNoFloor_click(mActivity);
                    }
                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdLoaded() {
                    Log.e(tagAdMob, "000 adMobBackInterstitial onAdLoaded!");
                }
            });
        }
    }


    //edit
    public void initEditInterstitial(int position) {
        // The edit entry point likewise delegates to ADManager with the current activity.
        ADManager.getInstance().showAD(mActivity);
    }

    private void initFaceBookEditInterstitial(String intersititialKey) {
        // Reset each call so an edit ad that loads after this call can be shown.
        facebookEditInterstitialShow = false;
        if (facebookEditInterstitialAd == null) {
            facebookEditInterstitialAd = new com.facebook.ads.InterstitialAd(mActivity, intersititialKey);
            facebookEditInterstitialAd.setAdListener(new com.facebook.ads.InterstitialAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    if (ad == facebookEditInterstitialAd) {
                        Log.e(tagFacebook, "000 facebookBackInterstitial onError" + adError.getErrorMessage());
                        // Same fallback rule as back, using the edit placement's Smaato and
                        // Facebook flags and its own AdMob ad.
                        if (adError.getErrorCode() == 1001 && !smaatoEditInterstitialShow && !facebookEditInterstitialShow) {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Nothing is shown unless the AdMob edit ad was created by
                                    // initAdmobEditInterstitial and has finished loading.
                                    if (adMobEditInterstitialAd != null && adMobEditInterstitialAd.isLoaded()) {
                                        admonEditInterstitialShow = true;
                                        adMobEditInterstitialAd.show();
                                        if (adPosition == Constant.BACKAD_EDIT_TO_HOME) {
                                            EventUtil.EditToHomeFullscreen.AdmobNoFloor_impression(mActivity);
                                        } else if (adPosition == Constant.BACKAD_SHARE_TO_EDIT) {
                                            EventUtil.ShareBackFullscreen.AdmobNoFloor_impression(mActivity);
                                        } else if (adPosition == Constant.BACKAD_SHARE_TO_HOME) {
                                            EventUtil.ShareToHomeFullscreen.AdmobNoFloor_impression(mActivity);
                                        }
                                        Log.e(tagAdMob, "000adMobBackInterstitial Show");
                                    }
                                }
                            });
                        }
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    if (ad == facebookEditInterstitialAd) {
                        Log.e(tagFacebook, "000 facebookEditInterstitialAd loaded.");
                        // At most one Facebook edit ad is shown until the next
                        // initFaceBookEditInterstitial call resets the flag.
                        if (!smaatoEditInterstitialShow && !facebookEditInterstitialShow) {
                            facebookEditInterstitialShow = true;
                            facebookEditInterstitialAd.show();
                            // Facebook edit events use the SHAREAD_* constants:
                            // SHAREAD_EDIT_TO_SHARE maps to EditToShareFullscreen and SHAREAD_SAVE
                            // to ShareSaveFullscreen.
                            if (adPosition == Constant.SHAREAD_EDIT_TO_SHARE) {
                                EventUtil.EditToShareFullscreen.FB_impression(mActivity);
                            } else if (adPosition == Constant.SHAREAD_SAVE) {
                                EventUtil.ShareSaveFullscreen.FB_impression(mActivity);
                            }
                            Log.e(tagFacebook, "000facebookEditInterstitialAd Show");
                        }
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                    Log.e(tagFacebook, "000facebookEditInterstitialAd Clicked");
                    if (adPosition == Constant.SHAREAD_EDIT_TO_SHARE) {
                        EventUtil.EditToShareFullscreen.FB_click(mActivity);
                    } else if (adPosition == Constant.SHAREAD_SAVE) {
                        EventUtil.ShareSaveFullscreen.FB_click(mActivity);
                    }
                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                }
            });
        }
        // As with the other placements, every call reloads the one shared edit ad object.
        facebookEditInterstitialAd.loadAd();

        if (adPosition == Constant.SHAREAD_EDIT_TO_SHARE) {
            EventUtil.EditToShareFullscreen.FB_request(mActivity);
        } else if (adPosition == Constant.SHAREAD_SAVE) {
            EventUtil.ShareSaveFullscreen.FB_request(mActivity);
        }
    }

    private void initAdmobEditInterstitial(String intersititialKey) {
        // Built and requested once; later calls leave the existing ad and its listener unchanged.
        if (adMobEditInterstitialAd == null) {
            adMobEditInterstitialAd = new InterstitialAd(mActivity);
            adMobEditInterstitialAd.setAdUnitId(intersititialKey);
            // A new ad is neither loading nor loaded, so this request goes out at creation.
            if (!adMobEditInterstitialAd.isLoading() && !adMobEditInterstitialAd.isLoaded()) {
                AdRequest adRequest = new AdRequest.Builder().build();
                adMobEditInterstitialAd.loadAd(adRequest);
            }
            adMobEditInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    Log.e(tagAdMob, "000 adMobBackInterstitial onAdFailedToLoad!" + i);
                }

                @Override
                public void onAdLeftApplication() {
                    Log.e(tagAdMob, "000  adMobBackInterstitial onAdLeftApplication!");
                    // Clicks are counted through onAdLeftApplication under the group matching the
                    // current adPosition.
                    if (adPosition == Constant.BACKAD_EDIT_TO_HOME) {
                        EventUtil.EditToHomeFullscreen.AdmobNoFloor_click(mActivity);
                    } else if (adPosition == Constant.BACKAD_SHARE_TO_EDIT) {
                        EventUtil.ShareBackFullscreen.AdmobNoFloor_click(mActivity);
                    } else if (adPosition == Constant.BACKAD_SHARE_TO_HOME) {
                        EventUtil.ShareToHomeFullscreen.AdmobNoFloor_click(mActivity);
                    }
                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdLoaded() {
                    Log.e(tagAdMob, "000 adMobBackInterstitial onAdLoaded!");
                }
            });
        }
    }


    //smaato
    private void smaatoRequestUmeng(Activity mActivity) {
        // The activity parameter hides the static field, so this null check tests the argument.
        // smaatoType 1 always uses the home group; 2 and 3 look up adPosition, e.g. type 2 with
        // BACKAD_SHARE_TO_HOME gives ShareToHomeFullscreen.Smaato_request.
        if (mActivity != null) {
            if (smaatoType == 1) {
                EventUtil.HomeFullscreen.Smaato_request(mActivity);
            } else if (smaatoType == 2) {
                if (adPosition == Constant.BACKAD_EDIT_TO_HOME) {
                    EventUtil.EditToHomeFullscreen.Smaato_request(mActivity);
                } else if (adPosition == Constant.BACKAD_SHARE_TO_EDIT) {
                    EventUtil.ShareBackFullscreen.Smaato_request(mActivity);
                } else if (adPosition == Constant.BACKAD_SHARE_TO_HOME) {
                    EventUtil.ShareToHomeFullscreen.Smaato_request(mActivity);
                }
            } else if (smaatoType == 3) {
                if (adPosition == Constant.SHAREAD_EDIT_TO_SHARE) {
                    EventUtil.EditToShareFullscreen.Smaato_request(mActivity);
                } else if (adPosition == Constant.SHAREAD_SAVE) {
                    EventUtil.ShareSaveFullscreen.Smaato_request(mActivity);
                }
            }
        }
    }

    private void smaatoImpressionUmeng(Activity mActivity) {
        // Called from onWillShow before the next request, using the same smaatoType and adPosition
        // dispatch as the request helper.
        if (mActivity != null) {
            if (smaatoType == 1) {
                EventUtil.HomeFullscreen.Smaato_impression(mActivity);
            } else if (smaatoType == 2) {
                if (adPosition == Constant.BACKAD_EDIT_TO_HOME) {
                    EventUtil.EditToHomeFullscreen.Smaato_impression(mActivity);
                } else if (adPosition == Constant.BACKAD_SHARE_TO_EDIT) {
                    EventUtil.ShareBackFullscreen.Smaato_impression(mActivity);
                } else if (adPosition == Constant.BACKAD_SHARE_TO_HOME) {
                    EventUtil.ShareToHomeFullscreen.Smaato_impression(mActivity);
                }
            } else if (smaatoType == 3) {
                if (adPosition == Constant.SHAREAD_EDIT_TO_SHARE) {
                    EventUtil.EditToShareFullscreen.Smaato_impression(mActivity);
                } else if (adPosition == Constant.SHAREAD_SAVE) {
                    EventUtil.ShareSaveFullscreen.Smaato_impression(mActivity);
                }
            }
        }
    }

    private void smaatoClickUmeng(Activity mActivity) {
        // Called from onWillOpenLandingPage; for types 2 and 3 it picks the group from adPosition
        // the same way as the other two helpers.
        if (mActivity != null) {
            if (smaatoType == 1) {
                EventUtil.HomeFullscreen.Smaato_request(mActivity);
            } else if (smaatoType == 2) {
                if (adPosition == Constant.BACKAD_EDIT_TO_HOME) {
                    EventUtil.EditToHomeFullscreen.Smaato_click(mActivity);
                } else if (adPosition == Constant.BACKAD_SHARE_TO_EDIT) {
                    EventUtil.ShareBackFullscreen.Smaato_click(mActivity);
                } else if (adPosition == Constant.BACKAD_SHARE_TO_HOME) {
                    EventUtil.ShareToHomeFullscreen.Smaato_click(mActivity);
                }
            } else if (smaatoType == 3) {
                if (adPosition == Constant.SHAREAD_EDIT_TO_SHARE) {
                    EventUtil.EditToShareFullscreen.Smaato_click(mActivity);
                } else if (adPosition == Constant.SHAREAD_SAVE) {
                    EventUtil.ShareSaveFullscreen.Smaato_click(mActivity);
                }
            }
        }
    }
}
