// Replacement for the five-stars review dialog, which no registry here serves: the members the app calls.
package angtrim.com.fivestarslibrary;

public interface NegativeReviewListener {
    void onNegativeReview(int stars);
}
