/*
 * Shows a paged help screen, one image and text pair at a time, taken from two parallel arrays
 * indexed by incId. The left and right buttons step through the pages and hide at the ends.
 */
package com.talmelin.pixelart.lib.ux;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmelin.pixelart.lib.R;

public class FaqActivity extends BaseActivity implements View.OnClickListener {
    private ImageView faqImg;
    private TextView faqText;

    /**
     * Parallel to txtId; both arrays are indexed by incId and must be the same length.
     */
    private int[] imgId = new int[]{
            R.drawable.fq_1,
            R.drawable.fq_2,
            R.drawable.fq_3,

    };

    private int[] txtId = new int[]{
            R.string.fq_1,
            R.string.fq_2,
            R.string.fq_3,
    };

    private int incId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);

        findViewById(R.id.top_bar_back).setOnClickListener(this);
        findViewById(R.id.top_bar_check).setVisibility(View.GONE);
        findViewById(R.id.top_bar_menu).setVisibility(View.INVISIBLE);
        TextView t = findViewById(R.id.top_bar_title);
        t.setText(R.string.title_faq);


        faqImg = findViewById(R.id.faq_img);
        faqText = findViewById(R.id.faq_text);
        findViewById(R.id.faq_bt_left).setOnClickListener(this);
        findViewById(R.id.faq_bt_right).setOnClickListener(this);

        // Starts at the first page. onResume redraws, so the current page is shown whenever the
        // screen returns.
        incId = 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
        showFAQId();
    }

    /**
     * Both buttons are shown first, then the one pointing past an end is hidden. With three pages,
     * 0 hides left, 2 hides right, and 1 keeps both, so clicks keep incId within 0 to 2.
     */
    private void showFAQId() {
        faqText.setText(txtId[incId]);
        faqImg.setImageResource(imgId[incId]);

        findViewById(R.id.faq_bt_right).setVisibility(View.VISIBLE);
        findViewById(R.id.faq_bt_left).setVisibility(View.VISIBLE);
        if (incId == 0) {
            findViewById(R.id.faq_bt_left).setVisibility(View.INVISIBLE);
        } else if (incId == imgId.length - 1) {
            findViewById(R.id.faq_bt_right).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.top_bar_back) {
            onBackPressed();
        } else if (id == R.id.faq_bt_left) {
            incId--;
            showFAQId();
        } else if (id == R.id.faq_bt_right) {
            incId++;
            showFAQId();
        }
    }
}
