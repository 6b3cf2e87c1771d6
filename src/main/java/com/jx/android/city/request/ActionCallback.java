/*
 * FollowTask calls exactly one of these for each finished request, passing its action and tag back
 * unchanged.
 */
package com.jx.android.city.request;

/**
 * Result of a follow or unfollow request; requestCode is the action (1 follow, 2 unfollow) and
 * tag is the caller's own value.
 */
public interface ActionCallback {

    void onFollowToggled(int requestCode, Object tag);

    void onFollowToggleFailed(int requestCode, Object tag);
}
