/*
 * Stand-in for the 5x games SDK (review.GCReview: the store's review prompt), written from the calls of this project's 5x extension.
 */
package com.fivexgames.sdk.review

import android.app.Activity
import android.app.AlertDialog
import com.fivexgames.sdk.Errors

interface GCReviewListener {
    fun reviewSuccess()
    fun reviewFailed(error: Errors)
}

object GCReview {
    fun review(activity: Activity, listener: GCReviewListener) {
        if (activity.isFinishing) {
            listener.reviewFailed(Errors(410, "activity is finishing"))
            return
        }
        AlertDialog.Builder(activity).setTitle("Rate this game").setPositiveButton(android.R.string.ok, null).show()
        listener.reviewSuccess()
    }
}
