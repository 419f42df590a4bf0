// Stand-in for Play In-App Review's ReviewInfo: the ticket for one review flow (never issued here).
package com.google.android.play.core.review;

public abstract class ReviewInfo {
}
