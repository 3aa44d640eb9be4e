/*
 * Steps through a list of image hashes passed in the intent, drawing each through
 * FileCash.readSVGFromId into one ImageView. A progress bar shows the 1-based position. The left
 * and right buttons move one image back or forward, and stepping before the first or past the last
 * leaves through onBackPressed, which tries an interstitial first.
 */
package com.talmelin.pixelart.lib.ux;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talmelin.pixelart.lib.R;
import com.talmelin.pixelart.lib.lib.FileCash;
import com.google.android.gms.ads.AdView;

import java.util.List;

public class HtdActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds a string ArrayList of image hashes.
     */
    public static final String EX_COLOR_IMAGES = "color image ID";
    public static final String EX_COLOR_IMAGE_NAME = "color image NAME";

    private ImageView img;
    private FileCash fc;
    private List<String> imgHash;
    /**
     * A 1-based position in imgHash; the hash read is at thImgId - 1.
     */
    private int thImgId;
    private ProgressBar pb;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_htd);

        findViewById(R.id.top_bar_check).setVisibility(View.GONE);
        findViewById(R.id.top_bar_menu).setVisibility(View.GONE);

        Bundle b = getIntent().getExtras();
        imgHash = b.getStringArrayList(EX_COLOR_IMAGES);
        String imgName = b.getString(EX_COLOR_IMAGE_NAME);

        TextView t = findViewById(R.id.top_bar_title);
        t.setText(imgName);


        findViewById(R.id.img_left).setOnClickListener(this);
        findViewById(R.id.img_right).setOnClickListener(this);
        findViewById(R.id.top_bar_back).setOnClickListener(this);

        pb = findViewById(R.id.img_pb);
        // The maximum equals the list size, so the last image fills the bar.
        pb.setMax(imgHash.size());
        fc = new FileCash(this);
        thImgId = 1;
        img = findViewById(R.id.img_image);
        showAd();
        // With an empty list, 1 exceeds the size and the screen goes back at once.
        showImage(1);

        initInter();
    }

    private void showAd() {
        if (!isSubscription()) {
            FrameLayout f = findViewById(R.id.app_banner);
            initBanner(f);
        }
    }

    private void initInter() {
        getSp().getInt("inter inc", 0);
        initInterstitial();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_left) {
            showImage(thImgId - 1);
        } else if (id == R.id.img_right) {
            showImage(thImgId + 1);
        } else if (id == R.id.top_bar_back) {
            onBackPressed();
        }
    }

    private void showImage(int id) {
        // Example with 3 hashes: pressing right at 3 asks for 4, which exceeds the size, and going
        // left from 1 gives 0; both go back instead of showing an image.
        if (id == 0) {
            onBackPressed();
            return;
        }
        if (id > imgHash.size()) {
            onBackPressed();
            return;
        }

        thImgId = id;

        pb.setProgress(thImgId);
        try {
            // A load failure is printed, and the previous bitmap stays while the position and
            // progress have already moved.
            img.setImageBitmap(fc.readSVGFromId(imgHash.get(thImgId - 1)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onBackPressed() {
        // Tries the interstitial before the normal back handling.
        showInterstitial();
        super.onBackPressed();
    }
}
