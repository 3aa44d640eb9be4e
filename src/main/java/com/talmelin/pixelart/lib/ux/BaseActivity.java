/*
 * Abstract base activity that, on creation, opens the shared preferences file, creates SpStorage
 * and BillingValue, initializes Mobile Ads and registers test devices. It then offers helpers for
 * banner, interstitial and rewarded ads, links and subscription state. Ad unit ids are not
 * literals: each is stored in preferences as an int resource id and turned into a string when an
 * ad loads. Interstitial and rewarded ads follow a load-then-show order. An init method starts an
 * asynchronous load that fills a field, the show method uses that field only when it is non-null,
 * and the field is cleared after use, so each show needs a fresh load.
 */
package com.talmelin.pixelart.lib.ux;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.talmelin.pixelart.lib.R;
import com.talmelin.pixelart.lib.lib.SpStorage;
import com.talmelin.pixelart.lib.lib.billing.BillingValue;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity {
private  final String TAG_ = "lol";
    /**
     * Public so that BillingManager and BillingValue can read and write purchase state through
     * this activity.
     */
    public SpStorage storage;
    private  SharedPreferences sp;
    /**
     * Created in onCreate, but initBilling must still be called before any BillingManager exists;
     * isSubscription works without it.
     */
    public BillingValue billingValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // sp and storage open the same private file, so keys written through storage can be read
        // through getSp.
        sp = getSharedPreferences("sp key", Context.MODE_PRIVATE);
        storage = new SpStorage(getApplicationContext());
        // BillingValue gets the application context for the billing client and this activity for
        // launching the purchase flow.
        billingValue = new BillingValue(getApplicationContext(), this);

        // The completion listener is empty, so ad loads started later do not wait for
        // initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        initTestDevice();
    }

    /**
     * Registers the emulator and a device id held in string resources as test devices; the
     * configuration applies to every later ad request.
     */
    private void initTestDevice(){
        List<String> testDeviceIds = new ArrayList<String>();
        testDeviceIds.add(AdRequest.DEVICE_ID_EMULATOR);
        testDeviceIds.add(getResources().getString(R.string.tad_));
        RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);
    }

    private AdView mAdView;
    /**
     * The ad unit id is read as an int under "ads banner id", with 0 as the default, and resolved
     * through getResourceString, which yields null for 0. Each call creates a new AdView, adds it
     * to frameLayout before loading and replaces the mAdView reference.
     */
    public void initBanner(FrameLayout frameLayout){
        mAdView = new AdView(this);
        mAdView.setAdUnitId(getResourceString(getSp().getInt("ads banner id", 0)));
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdListener(new AdListener() {
            public void onAdFailedToLoad(LoadAdError errorCode) {
                // Code to be executed when an ad request fails.
                int code = errorCode.getCode();

                log(errorCode.getMessage());
                if (code == AdRequest.ERROR_CODE_INTERNAL_ERROR) {
                    log("ERROR_CODE_INTERNAL_ERROR");
                }

                else if (code == AdRequest.ERROR_CODE_INVALID_REQUEST) {
                    log("ERROR_CODE_INVALID_REQUEST");
                }

                else if (code == AdRequest.ERROR_CODE_NETWORK_ERROR) {
                    log("ERROR_CODE_NETWORK_ERROR");
                }

                else if (code == AdRequest.ERROR_CODE_NO_FILL) {
                    log("ERROR_CODE_NO_FILL");
                }
                else{
                    log("XZ error");
                }
            }

            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }

        });
        frameLayout.addView(mAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    //==============================================INTERSTITIAL
    private InterstitialAd mInterstitialAd;
    /**
     * Starts an asynchronous load using the resource id stored under "ads interstitial id". Any
     * exception thrown while resolving the id or starting the load is printed, and mInterstitialAd
     * is left as it was.
     */
    public void initInterstitial(){
        try {


        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this,getSpString("ads interstitial id"), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                // The mInterstitialAd reference will be null until
                // an ad is loaded.
                mInterstitialAd = interstitialAd;
                Log.i(TAG_, "onAdLoaded");
                // Must run after the assignment above, because interstitialCallback dereferences
                // mInterstitialAd.
                interstitialCallback();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Handle the error
                Log.i(TAG_, loadAdError.getMessage());
                mInterstitialAd = null;
            }
        });
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    private void interstitialCallback(){
        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when fullscreen content is dismissed.
                Log.d(TAG_, "The ad was dismissed.");
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when fullscreen content failed to show.
                Log.d("TAG", "The ad failed to show.");
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Called when fullscreen content is shown.
                // Make sure to set your reference to null so you don't
                // show it a second time.
                mInterstitialAd = null;
                Log.d("TAG", "The ad was shown.");
            }
        });
    }

    /**
     * Returns true only when a loaded ad was handed to show. Callers get false both before the
     * first load finishes and after an ad has been shown.
     */
    public boolean showInterstitial(){
        if (mInterstitialAd != null) {
            mInterstitialAd.show(this);
            return true;
        }else {
            return false;
        }
    }

    //===========================================RewardedAdCallback
    private RewardedAd mRewardedAd;
    private VideoReward videoReward;
    /**
     * Keeps the reward listener, replacing any earlier one, and loads the ad whose resource id is
     * stored under "ads video".
     */
    public void initVideo(VideoReward videoReward){
        this.videoReward = videoReward;

        AdRequest adRequest = new AdRequest.Builder().build();

        RewardedAd.load(this, getSpString("ads video"),
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.d(TAG_, loadAdError.getMessage());
                        mRewardedAd = null;
                    }

                    @Override
                    public void onAdLoaded(RewardedAd rewardedAd) {
                        mRewardedAd = rewardedAd;
                        Log.d(TAG_, "Ad was loaded.");
                        // Called only after mRewardedAd is assigned, since videoCallback
                        // dereferences it.
                        videoCallback();
                    }
                });
    }

    private void videoCallback(){
        mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                // Called when ad is shown.
                Log.d("lol", "Ad was shown.");
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when ad fails to show.
                Log.d("lol", "Ad failed to show.");
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when ad is dismissed.
                // Don't forget to set the ad reference to null so you
                // don't show the ad a second time.
                Log.d("lol", "Ad was dismissed.");
                // Unlike the interstitial, the rewarded reference is cleared on dismissal, not
                // when the ad is shown.
                mRewardedAd = null;
            }
        });
    }

    /**
     * If no ad has loaded, this only logs. Otherwise the reward callback runs the stored
     * VideoReward, when one is set, once the user earns the reward.
     */
    public void showVideo(){
        if (mRewardedAd != null) {
            mRewardedAd.show(this, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    // Handle the reward.
                    Log.d("lol", "The user earned the reward.");
                    if(videoReward!=null){
                        videoReward.videoReward();
                    }
                }
            });
        } else {
            Log.d("lol", "The rewarded ad wasn't ready yet.");
        }
    }

    public interface  VideoReward{
        void videoReward();
    }

    //=============================================END
    public SharedPreferences getSp(){
        return sp;
    }

    /**
     * The stored int is treated as a string resource id, with 0 as the default when the key is
     * absent.
     */
    public String getSpString(String key){
       return getResources().getString(sp.getInt(key, 0));
    }

    /**
     * Reads a raw string value, returning an empty string when the key is absent.
     */
    public String getSpStringSt(String key){
        return sp.getString(key, "");
    }

    /**
     * Opens the link with whichever app handles ACTION_VIEW for that Uri.
     */
    public void showLink(String link) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        startActivity(browserIntent);
    }

    /**
     * Reads the "is purchase" flag that BillingManager.okPayAll sets. It is false until a purchase
     * is acknowledged or restored, and nothing in this activity resets it.
     */
    public boolean isSubscription(){
        return  billingValue.isSKU();
    }

    /**
     * 0 is the default when no id is stored, and it maps to null instead of being looked up.
     */
    public String getResourceString(int id){
        if(id==0){
            return null;
        }else {
            return getResources().getString(id);
        }
    }

    /**
     * All helper logs go under the single TAG_ tag.
     */
    public void log(String m){
        Log.d(TAG_, m);
    }

}
