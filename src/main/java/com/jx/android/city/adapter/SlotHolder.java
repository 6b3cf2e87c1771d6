/*
 * Keeps the seven views of one cell in a TripleCardAdapter row, filled by findViewById once at
 * inflate so later binds skip the lookups.
 */
package com.jx.android.city.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class SlotHolder {

    public RelativeLayout container;
    public ImageView avatarImage;
    public ImageView genderIcon;
    public ImageView statusIcon;
    public ImageView verifiedIcon;
    public TextView nameText;
    public TextView ageText;

    final TripleCardAdapter adapter;

    SlotHolder(TripleCardAdapter adapter){
        this.adapter = adapter;
    }
}
