// Stand-in for Google Mobile Ads, which no registry here serves: only the members the app calls.
// A plain visible view in the banner's size.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        float d = getResources().getDisplayMetrics().density;
        setMinimumHeight((int) (adSize.height * d));
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        LoadAdError error = AdRequest.check(adUnitId);
        if (adListener == null) return;
        if (error == null) adListener.onAdLoaded();
        else adListener.onAdFailedToLoad(error);
    }
}
