/*
 * Runs the coloring screen for one image. It loads a Pole by hash from FileCash, gives it to
 * ColorSurfaceView, and builds one color circle per entry of pole.colors. Picking a circle sets
 * the drawing color. When the surface reports a color that pole.testPixel accepts, that circle is
 * marked fixed; once every circle is fixed, the preview is saved and ShareActivity opens. For
 * non-subscribers, fill mode ("pouring") is limited by a "total pouring" counter in the "sp key"
 * preferences: each pour decrements it, and a rewarded video resets it to ADD_POURING. onPause
 * pauses the surface and saves the preview.
 */
package com.talmelin.pixelart.lib.ux;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.talmelin.pixelart.lib.R;
import com.talmelin.pixelart.lib.lib.FileCash;
import com.talmelin.pixelart.lib.ux.color.ColorCircleView;
import com.talmelin.pixelart.lib.ux.color.ColorSurfaceView;
import com.talmelin.pixelart.lib.ux.color.MyScaleListener;
import com.talmelin.pixelart.lib.ux.color.PenView;
import com.talmelin.pixelart.lib.ux.color.Pole;
import com.talmelin.pixelart.lib.ux.color.PouringDialog;
import com.talmelin.pixelart.lib.ux.color.PouringView;

import java.util.ArrayList;

public class ColorActivity extends BaseActivity implements View.OnClickListener, MyScaleListener {
    /**
     * Pour count granted by a rewarded video, and also the default when no counter is stored yet.
     */
    public static final int ADD_POURING = 30;
    public static final String EX_COLOR_IMAGE_ID = "color image ID";
    public static final String EX_COLOR_IMAGE_NAME = "color image NAME";

    private LinearLayout caColors;
    private ArrayList<ColorCircleView> circleViews;
    private ColorSurfaceView sView;
    private PenView penView;
    /**
     * Toggled by the pen button. While true, picking a circle also tints penView.
     */
    private boolean penTouch;
    private String imgHash;
    private String imgName;
    private Pole pole;
    /**
     * Makes shareImage run at most once per activity instance.
     */
    private boolean isShare;
    private PouringView pouringView;

    private ImageView mScaleBtn;
    /**
     * Skips the first onResume, so sView.onResume is only called when coming back after a pause.
     */
    private boolean onRestore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color);

        caColors = findViewById(R.id.ca_colors);
        penView = findViewById(R.id.ca_pen);
        pouringView = findViewById(R.id.ca_pouring);

        findViewById(R.id.ca_clear).setOnClickListener(this);
        findViewById(R.id.ca_pen).setOnClickListener(this);
        pouringView.setOnClickListener(this);

        findViewById(R.id.top_bar).setOnClickListener(this);
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        findViewById(R.id.top_bar_check).setOnClickListener(this);
        findViewById(R.id.top_bar_scale).setOnClickListener(this);
        findViewById(R.id.top_bar_menu).setVisibility(View.GONE);
        mScaleBtn = findViewById(R.id.top_bar_scale);
        mScaleBtn.setVisibility(View.VISIBLE);

        penTouch = false;
        isShare = false;

        Bundle b = getIntent().getExtras();
        // The launching intent must carry extras, otherwise b is null here.
        imgHash = b.getString(EX_COLOR_IMAGE_ID);
        imgName = b.getString(EX_COLOR_IMAGE_NAME);

        TextView t = findViewById(R.id.top_bar_title);
        t.setText(imgName);

        // Must come before loadPole, which hands the pole to sView.
        initColorSurfaceView();

        loadPole();

        findViewById(R.id.color_banner).setVisibility(View.GONE);

        if (!isSubscription()) {
            initBanner(findViewById(R.id.color_banner));
            initInter();
            initVideo(new VideoReward() {
                @Override
                public void videoReward() {
                    resetPour();
                }
            });
        } else {
            // Subscribers get pouring marked as free; aTouchPour also lets them pour without
            // touching the counter.
            pouringView.setIsFree(true);
        }
    }

    private void initColorSurfaceView() {
        sView = findViewById(R.id.color_surface_view);
        sView.setScaleListener(this);
        sView.setiTouchPoint(new ColorSurfaceView.ITouchPoint() {
            // Fixing a color is posted to the UI thread, so the surface may call this from another
            // thread.
            @Override
            public void touchPoint(int c) {
                if (pole.testPixel(c)) {
                    circleFixColor(c);
                }
            }

            @Override
            public boolean touchPour() {
                return aTouchPour();
            }
        });
    }


    private void initInter() {
        getSp().getInt("inter inc", 0);
        initInterstitial();
    }

    /**
     * Sets the counter to ADD_POURING instead of adding to it, so 0 becomes 30 and 5 also becomes
     * 30.
     */
    private void resetPour() {
        SharedPreferences pref = getSharedPreferences("sp key", Context.MODE_PRIVATE);
        pref.edit().putInt("total pouring", ColorActivity.ADD_POURING).commit();
        pouringView.setTotal(ColorActivity.ADD_POURING);
        pouringView.invalidate();
        Toast.makeText(this, R.string.rewed_show, Toast.LENGTH_SHORT).show();
    }

    public void loadPole() {
        pole = new FileCash(this).readPoleFromId(imgHash);

        sView.setPole(pole);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The circles are rebuilt on every resume, and their fixed state is re-derived from
        // pole.testPixel.
        circle();
        isSubscription();
        if (!onRestore) {
            onRestore = true;
        } else {
            sView.onResume();
        }
    }

    private void circle() {
        // Old circles are dropped from both the list and the layout, so no duplicates appear after
        // a resume.
        circleViews = new ArrayList<>();
        caColors.removeAllViews();
        View lm = findViewById(R.id.ca_h);
        ViewGroup.LayoutParams lp1 = lm.getLayoutParams();
        ViewGroup.LayoutParams lp;
        // Each circle is a square whose side equals the height of the ca_h view's layout params.
        lp = new LinearLayout.LayoutParams(lp1.height, lp1.height);

        int incId = 1;
        for (Integer c : pole.colors) {
            ColorCircleView i = new ColorCircleView(this);
            i.setLayoutParams(lp);
            i.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickCircle(v);
                }
            });
            // Circles are numbered from 1 in the order of pole.colors.
            i.setVal(incId++, c);
            circleViews.add(i);
            caColors.addView(i);

            if (pole.testPixel(c)) {
                i.setFix(true);
            }
        }
    }

    private void onClickCircle(View v) {
        pouringActive(false);
        ColorCircleView i = (ColorCircleView) v;
        // Fixed circles cannot be selected. Otherwise exactly one circle ends up active.
        if (i.isFix()) return;
        for (ColorCircleView cc : circleViews) {
            cc.setActive(false);
        }
        i.setActive(true);
        sView.setColor(i.getColor());
        if (penTouch) penView.setColor(i.getColor());
    }

    private void circleFixColor(final int c) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                circleFixColorR(c);
            }
        });
    }

    private void circleFixColorR(int c) {
        // isShow stays true only if every circle is fixed after marking; with no circles at all it
        // also stays true.
        boolean isShow = true;
        for (ColorCircleView cc : circleViews) {
            if (cc.getColor() == c) cc.setFix(true);
            if (!cc.isFix()) isShow = false;
        }
        if (isShow) shareImage();
    }


    @Override
    protected void onPause() {
        super.onPause();
        sView.onPause();
        // The preview is saved on every pause, so progress survives leaving the screen.
        new FileCash(this).savePreview(pole.preview, imgHash);
        isSubscription();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Every click first leaves pouring mode; the pouring button turns it back on below.
        pouringActive(false);

        if (id == R.id.ca_clear) {
            for (ColorCircleView cc : circleViews) {
                cc.setActive(false);
            }
            // White serves as the erase color, with no circle active.
            sView.setColor(Color.WHITE);
        } else if (id == R.id.top_bar_back) {
            onBackPressed();
        } else if (id == R.id.top_bar_check) {
            shareImage();
        } else if (id == R.id.top_bar_scale) {
            if (sView.isScaled()) {
                sView.scaleToMin();
                mScaleBtn.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_fullscreen));
            } else {
                sView.scaleToMax();
                mScaleBtn.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_fullscreen_exit));
            }
        } else if (id == R.id.ca_pen) {
            penTouch = !penTouch;
            int c = sView.getColor();

            // Turning the pen on adopts the current color unless it is white; turning it off
            // resets the pen to black.
            if (penTouch) {
                if (c != Color.WHITE) penView.setColor(c);
            } else penView.setColor(Color.BLACK);

            sView.setPen(penTouch);
        } else if (id == R.id.ca_pouring) {
            pouringActive(true);
        }
    }

    private void pouringActive(boolean isActive) {
        if (!isActive) {
            sView.setPouring(false);
            pouringView.setActive(false);
            return;
        }

        sView.setPouring(true);
        pouringView.setActive(true);

        for (ColorCircleView cc : circleViews) {
            cc.setActive(false);
        }

        penView.setColor(Color.BLACK);


        // Only warns on entering pouring mode when the counter is 0 or below; pouring stays
        // active, and aTouchPour refuses the actual pour.
        if (!isSubscription() && getSharedPreferences("sp key", Context.MODE_PRIVATE)
                .getInt("total pouring", ADD_POURING) <= 0) {
            new PouringDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickPourDialog(v.getId());
                }
            }).show();
        }
    }

    /**
     * Returns whether a pour may happen. Example: stored 1 becomes 0, is saved, and the pour is
     * allowed. On the next pour, 0 would become -1, so the dialog shows, false is returned, and
     * the stored value stays 0.
     */
    private boolean aTouchPour() {
        if (isSubscription()) {
            return true;
        }
        SharedPreferences pref = getSharedPreferences("sp key", Context.MODE_PRIVATE);
        int total = pref.getInt("total pouring", ADD_POURING);

        total--;
        if (total < 0) {
            new PouringDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickPourDialog(v.getId());
                }
            }).show();
            return false;
        } else {
            pref.edit().putInt("total pouring", total).commit();
            pouringView.setTotal(total);
            // The redraw is posted to the UI thread because this runs from the surface's callback.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pouringView.invalidate();
                }
            });
            return true;
        }
    }

    private void onClickPourDialog(int id) {
        // The video's reward callback, set in onCreate, calls resetPour.
        if (id == R.id.pour_video) {
            showVideo();

        } else if (id == R.id.pour_sub) {
            Intent i = new Intent(this, PayActivity.class);
            i.putExtra("lol", "lol");
            startActivity(i);


        } else if (id == R.id.pour_close) {

        }
    }

    /**
     * Saves the preview before leaving. finish removes this screen, so backing out of
     * ShareActivity does not return here.
     */
    private void shareImage() {
        if (!isShare) {
            isShare = true;
            new FileCash(this).savePreview(pole.preview, imgHash);
            Intent i = new Intent(this, ShareActivity.class);
            i.putExtra(ShareActivity.EX_IMAGE_ID, imgHash);
            i.putExtra(ShareActivity.EX_IMAGE_NAME, imgName);
            startActivity(i);
            finish();
        }
    }

    @Override
    public void onScale() {
        if (!sView.isScaled()) {
            mScaleBtn.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_fullscreen));
        } else {
            mScaleBtn.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_fullscreen_exit));
        }
    }

    @Override
    public void onBackPressed() {
        // Tries the interstitial before the normal back handling.
        showInterstitial();
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        isSubscription();
        super.onDestroy();
    }
}
