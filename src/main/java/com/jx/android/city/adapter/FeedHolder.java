/*
 * Plain public fields with no logic; each view is null until assigned, and adapter is the only
 * final field, fixed when the holder is built.
 */
package com.jx.android.city.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Views of one feed card, found once and kept in the row's tag.
 */
class FeedHolder {

    public RelativeLayout headerLayout;
    public ImageView coverImage;
    public ImageView avatarBackground;
    public ImageView avatarImage;
    public ImageView sayHiButton;
    public ImageView followButton;
    public ImageView verifiedIcon;
    public ImageView photoOne;
    public ImageView photoTwo;
    public ImageView photoThree;
    public ImageView photoFour;
    public ImageView cardImage;
    public TextView usernameText;
    public TextView ageText;
    public TextView heightText;
    public TextView carText;
    public TextView salaryText;
    public TextView likeCountText;
    public TextView descriptionText;

    /**
     * Package-private, like the class, so only code in this adapter package can build or read
     * holders.
     */
    final FeedAdapter adapter;

    FeedHolder(FeedAdapter adapter){
        this.adapter = adapter;
    }
}
