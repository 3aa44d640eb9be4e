/*
 * Gives the asset reader its context, then hands the splash screen resource ids for the app name,
 * ad units, a social link and one more-app entry.
 */
package com.talmelin.htd.drawmagic;

import com.talmelin.pixelart.lib.fs.FcSingle;
import com.talmelin.pixelart.lib.ux.SplashActivity;

/**
 * The app's launcher: hands the colouring library the app's resources.
 */
public class MainActivity extends SplashActivity {

    @Override
    public void init() {
        // This comes first because FcSingle.readFile needs this context for every asset read.
        FcSingle.getInst().setContext(this);
        setApp_name(R.string.app_name);
        setAd_key(R.string.ad_key);
        setAd_bn(R.string.ad_bn);
        setAd_in(R.string.ad_in);
        setAd_video(R.string.ad_video);
        setFacebook_url(R.string.facebook_url);
        addMoreApp(2, R.string.more_app_name, R.string.more_app_url, R.drawable.more_app_icon);
    }
}
