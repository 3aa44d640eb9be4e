// Replacement for the five-stars review dialog, which no registry here serves: the members the app calls.
// It asks for a rating; at or above the upper bound it opens the store page, below it the negative
// listener or, when there is none, a mail to the given address; then the review listener.
package angtrim.com.fivestarslibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.RatingBar;

public class FiveStarsDialog {
    private static final String SP_NUM_OF_ACCESS = "numOfAccess";

    private final Context context;
    private final String supportEmail;
    private final SharedPreferences sp;
    private String rateText;
    private String title;
    private boolean forceMode;
    private int upperBound = 4;
    private NegativeReviewListener negativeReviewListener;
    private ReviewListener reviewListener;

    public FiveStarsDialog(Context context, String supportEmail) {
        this.context = context;
        this.supportEmail = supportEmail;
        this.sp = context.getSharedPreferences(context.getPackageName() + ".fivestars", Context.MODE_PRIVATE);
    }

    public FiveStarsDialog setRateText(String rateText) {
        this.rateText = rateText;
        return this;
    }

    public FiveStarsDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    /** In force mode every rating goes to the store page. */
    public FiveStarsDialog setForceMode(boolean forceMode) {
        this.forceMode = forceMode;
        return this;
    }

    public FiveStarsDialog setUpperBound(int upperBound) {
        this.upperBound = upperBound;
        return this;
    }

    public FiveStarsDialog setNegativeReviewListener(NegativeReviewListener listener) {
        this.negativeReviewListener = listener;
        return this;
    }

    public FiveStarsDialog setReviewListener(ReviewListener listener) {
        this.reviewListener = listener;
        return this;
    }

    /** Counts this request and shows the dialog once it has been asked for numberOfAccess times. */
    public void showAfter(int numberOfAccess) {
        int count = sp.getInt(SP_NUM_OF_ACCESS, 0) + 1;
        sp.edit().putInt(SP_NUM_OF_ACCESS, count).apply();
        if (count >= numberOfAccess) show();
    }

    private void show() {
        final RatingBar ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(rateText)
                .setView(ratingBar)
                .setPositiveButton("OK", (dialog, which) -> sendReview((int) ratingBar.getRating()))
                .setNegativeButton("Not now", null)
                .show();
    }

    private void sendReview(int stars) {
        if (forceMode || stars >= upperBound) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
        } else if (negativeReviewListener != null) {
            negativeReviewListener.onNegativeReview(stars);
        } else {
            Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + supportEmail));
            mail.putExtra(Intent.EXTRA_SUBJECT, "App report");
            context.startActivity(Intent.createChooser(mail, "Send mail"));
        }
        if (reviewListener != null) reviewListener.onReview(stars);
    }
}
