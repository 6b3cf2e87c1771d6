/*
 * Binds a list of UserRow entries, each holding up to three UserInfo2 users, to rows of three
 * equal square cells. A row is inflated from item_status_slot_triple once per recycled view. Its
 * three cells are looked up into SlotHolders, grouped in a TripleHolder kept as the view's tag.
 * Each getView then binds the three cells again from the row at that position. A missing user
 * hides its cell. A present one gets an avatar, a gender background, status and badge icons, name,
 * age and a listener that opens the user's page.
 */
package com.jx.android.city.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jx.android.city.AppConfig;
import com.jx.android.city.R;
import com.jx.android.city.bean.UserInfo2;
import com.jx.android.city.bean.UserRow;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class TripleCardAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private DisplayImageOptions displayOptions;
    /**
     * Each element must be a UserRow, because getView casts it; getItem returns the element as it
     * is.
     */
    private List items;

    /**
     * Package-visible because the slot click listeners read it and cast it to Activity, so an
     * Activity context is needed for them to navigate.
     */
    Context context;
    private ImageLoader imageLoader;

    public TripleCardAdapter(Context context, List items) {
        super();
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
        imageLoader = ImageLoader.getInstance();
        initDisplayOptions();
    }

    /**
     * An empty URI and a failed load both show ic_empty, and loading shows ic_avatar_loading.
     * Bitmaps are cached in memory and on disk and decoded as RGB_565.
     */
    private void initDisplayOptions() {
        displayOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_empty)
                .showImageOnLoading(R.drawable.ic_avatar_loading)
                .showImageOnFail(R.drawable.ic_empty)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * Ids are positions, so they are not stable across inserts or removals.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Only a fresh inflate looks up views and sizes the cells; a recycled row reuses the
     * TripleHolder from its tag. Each cell's visibility, images, texts and listener are then set
     * again on every call.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TripleHolder holder;
        if (convertView == null) {
            holder = new TripleHolder(this);
            convertView = inflater.inflate(R.layout.item_status_slot_triple, null);
            // The three cells reuse the same child ids, so each lookup is scoped to its own cell
            // root. Searching the whole row would return the first cell's views every time.
            View firstView = convertView.findViewById(R.id.shot_first);
            View secondView = convertView.findViewById(R.id.shot_second);
            View thirdView = convertView.findViewById(R.id.shot_third);
            holder.firstSlot = new SlotHolder(this);
            holder.secondSlot = new SlotHolder(this);
            holder.thirdSlot = new SlotHolder(this);
            // 1
            holder.firstSlot.container = (RelativeLayout) firstView.findViewById(R.id.shot);
            holder.firstSlot.avatarImage = (ImageView) firstView.findViewById(R.id.shot_avatar);
            holder.firstSlot.genderIcon = (ImageView) firstView.findViewById(R.id.shot_gender);
            holder.firstSlot.statusIcon = (ImageView) firstView.findViewById(R.id.shot_status);
            holder.firstSlot.verifiedIcon = (ImageView) firstView.findViewById(R.id.shot_verified);
            holder.firstSlot.nameText = (TextView) firstView.findViewById(R.id.shot_author);
            holder.firstSlot.ageText = (TextView) firstView.findViewById(R.id.shot_description);
            // 2
            holder.secondSlot.container = (RelativeLayout) secondView.findViewById(R.id.shot);
            holder.secondSlot.avatarImage = (ImageView) secondView.findViewById(R.id.shot_avatar);
            holder.secondSlot.genderIcon = (ImageView) secondView.findViewById(R.id.shot_gender);
            holder.secondSlot.statusIcon = (ImageView) secondView.findViewById(R.id.shot_status);
            holder.secondSlot.verifiedIcon = (ImageView) secondView.findViewById(R.id.shot_verified);
            holder.secondSlot.nameText = (TextView) secondView.findViewById(R.id.shot_author);
            holder.secondSlot.ageText = (TextView) secondView.findViewById(R.id.shot_description);
            // 3
            holder.thirdSlot.container = (RelativeLayout) thirdView.findViewById(R.id.shot);
            holder.thirdSlot.avatarImage = (ImageView) thirdView.findViewById(R.id.shot_avatar);
            holder.thirdSlot.genderIcon = (ImageView) thirdView.findViewById(R.id.shot_gender);
            holder.thirdSlot.statusIcon = (ImageView) thirdView.findViewById(R.id.shot_status);
            holder.thirdSlot.verifiedIcon = (ImageView) thirdView.findViewById(R.id.shot_verified);
            holder.thirdSlot.nameText = (TextView) thirdView.findViewById(R.id.shot_author);
            holder.thirdSlot.ageText = (TextView) thirdView.findViewById(R.id.shot_description);

            // image size, width = height
            final int imageSize = Math.round( AppConfig.getInstance().screenWidth / 3 ) - 1;
            // One LayoutParams object is set on all three containers, so they share it; changing
            // one cell's params later changes all three.
            ViewGroup.LayoutParams firstParams = holder.firstSlot.container.getLayoutParams();
            firstParams.width = imageSize;
            firstParams.height = imageSize;
            holder.firstSlot.container.setLayoutParams(firstParams);
            holder.secondSlot.container.setLayoutParams(firstParams);
            holder.thirdSlot.container.setLayoutParams(firstParams);
            convertView.setTag(holder);
        } else {
            holder = (TripleHolder) convertView.getTag();
        }

        final UserInfo2 firstUser = ((UserRow)items.get(position)).getFirst();
        final UserInfo2 secondUser = ((UserRow)items.get(position)).getSecond();
        final UserInfo2 thirdUser = ((UserRow)items.get(position)).getThird();

        // A null user makes the cell INVISIBLE, not GONE, so it keeps its square and the other
        // cells do not shift.
        if(firstUser == null) {
            holder.firstSlot.container.setVisibility(View.INVISIBLE);
        } else {
            holder.firstSlot.container.setVisibility(View.VISIBLE);

            // Gender value 2 sets ic_shot_female_bg and shows ic_shot_following only for a
            // non-zero like count. Any other value sets ic_shot_male_bg and shows ic_shot_verified
            // only when the user is verified; otherwise the status icon is GONE.
            imageLoader.displayImage(firstUser.getAvatarUrl(), holder.firstSlot.avatarImage, displayOptions);

            // gender flag
            if (firstUser.getGender() == 2) {
                holder.firstSlot.genderIcon.setBackgroundResource(R.drawable.ic_shot_female_bg);
                // status
                if (firstUser.getLikeCount() == 0) {
                    holder.firstSlot.statusIcon.setVisibility(View.GONE);
                } else {
                    holder.firstSlot.statusIcon.setVisibility(View.VISIBLE);
                    holder.firstSlot.statusIcon.setBackgroundResource(R.drawable.ic_shot_following);
                }
            } else {
                holder.firstSlot.genderIcon.setBackgroundResource(R.drawable.ic_shot_male_bg);
                if (!firstUser.isVerified()) {
                    holder.firstSlot.statusIcon.setVisibility(View.GONE);
                } else {
                    holder.firstSlot.statusIcon.setVisibility(View.VISIBLE);
                    holder.firstSlot.statusIcon.setBackgroundResource(R.drawable.ic_shot_verified);
                }
            }

            // badge flag
            if (firstUser.hasBadge()) {
                // The corner verifiedIcon follows hasBadge, not isVerified.
                holder.firstSlot.verifiedIcon.setVisibility(View.VISIBLE);
            } else {
                holder.firstSlot.verifiedIcon.setVisibility(View.GONE);
            }

            holder.firstSlot.nameText.setText(firstUser.getNickname());
            // Age is written as a bare number with no unit.
            holder.firstSlot.ageText.setText(firstUser.getAge() + "");
            // Only the avatar is clickable, and each bind replaces the recycled cell's listener
            // with one that holds this user.
            holder.firstSlot.avatarImage.setOnClickListener(new FirstSlotClickListener(this, firstUser));
        }

        // The second and third cells repeat the first cell's binding, each with its own SlotHolder
        // and listener class.
        if(secondUser == null) {
            holder.secondSlot.container.setVisibility(View.INVISIBLE);
        } else {
            holder.secondSlot.container.setVisibility(View.VISIBLE);

            imageLoader.displayImage(secondUser.getAvatarUrl(), holder.secondSlot.avatarImage, displayOptions);

            // gender flag
            if (secondUser.getGender() == 2) {
                holder.secondSlot.genderIcon.setBackgroundResource(R.drawable.ic_shot_female_bg);
                // status
                if (secondUser.getLikeCount() == 0) {
                    holder.secondSlot.statusIcon.setVisibility(View.GONE);
                } else {
                    holder.secondSlot.statusIcon.setVisibility(View.VISIBLE);
                    holder.secondSlot.statusIcon.setBackgroundResource(R.drawable.ic_shot_following);
                }
            } else {
                holder.secondSlot.genderIcon.setBackgroundResource(R.drawable.ic_shot_male_bg);
                if (!secondUser.isVerified()) {
                    holder.secondSlot.statusIcon.setVisibility(View.GONE);
                } else {
                    holder.secondSlot.statusIcon.setVisibility(View.VISIBLE);
                    holder.secondSlot.statusIcon.setBackgroundResource(R.drawable.ic_shot_verified);
                }
            }

            // badge flag
            if (secondUser.hasBadge()) {
                holder.secondSlot.verifiedIcon.setVisibility(View.VISIBLE);
            } else {
                holder.secondSlot.verifiedIcon.setVisibility(View.GONE);
            }

            holder.secondSlot.nameText.setText(secondUser.getNickname());
            holder.secondSlot.ageText.setText(secondUser.getAge() + "");
            holder.secondSlot.avatarImage.setOnClickListener(new SecondSlotClickListener(this, secondUser));
        }

        if(thirdUser == null) {
            holder.thirdSlot.container.setVisibility(View.INVISIBLE);
        } else {
            holder.thirdSlot.container.setVisibility(View.VISIBLE);
            // avatar
            imageLoader.displayImage(thirdUser.getAvatarUrl(), holder.thirdSlot.avatarImage, displayOptions);
            // gender flag
            if (thirdUser.getGender() == 2) {
                holder.thirdSlot.genderIcon.setBackgroundResource(R.drawable.ic_shot_female_bg);
                // status
                if (thirdUser.getLikeCount() == 0) {
                    holder.thirdSlot.statusIcon.setVisibility(View.GONE);
                } else {
                    holder.thirdSlot.statusIcon.setVisibility(View.VISIBLE);
                    holder.thirdSlot.statusIcon.setBackgroundResource(R.drawable.ic_shot_following);
                }
            } else {
                holder.thirdSlot.genderIcon.setBackgroundResource(R.drawable.ic_shot_male_bg);
                if (!thirdUser.isVerified()) {
                    holder.thirdSlot.statusIcon.setVisibility(View.GONE);
                } else {
                    holder.thirdSlot.statusIcon.setVisibility(View.VISIBLE);
                    holder.thirdSlot.statusIcon.setBackgroundResource(R.drawable.ic_shot_verified);
                }
            }
            // badge flag
            if (thirdUser.hasBadge()) {
                holder.thirdSlot.verifiedIcon.setVisibility(View.VISIBLE);
            } else {
                holder.thirdSlot.verifiedIcon.setVisibility(View.GONE);
            }

            holder.thirdSlot.nameText.setText(thirdUser.getNickname());
            holder.thirdSlot.ageText.setText(thirdUser.getAge() + "");
            holder.thirdSlot.avatarImage.setOnClickListener(new ThirdSlotClickListener(this, thirdUser));
        }
        return convertView;
    }
}
