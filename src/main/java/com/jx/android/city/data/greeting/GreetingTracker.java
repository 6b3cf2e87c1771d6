/*
 * Puts a user id into UserManager's tracker on every call and into its sent ids only once, through
 * one shared instance built when the class loads.
 */
package com.jx.android.city.data.greeting;

import com.jx.android.city.UserManager;

/**
 * Tracks users greeted in kf mode through the chat service: each one goes into the user manager's
 * tracker, whose chats skip the daily limit, and its greeted set, as the local kf branch of
 * GreetingSender does, so lists show them greeted.
 */
public class GreetingTracker {

    private static final GreetingTracker instance = new GreetingTracker();

    public static GreetingTracker getInstance() {
        return instance;
    }

    public void track(String userId) {
        UserManager manager = UserManager.getInstance();
        manager.tracker.track(userId);
        // addSentId is called only when isSentId does not already report the id, so repeated track
        // calls leave the sent ids unchanged.
        if (!manager.isSentId(userId)) {
            manager.addSentId(userId);
        }
    }
}
