/*
 * Binds a list of UserInfo2 entries to feed rows, inflating item_status_stream once per recycled
 * view and keeping its child views in a FeedHolder stored as the view's tag. Each getView call
 * fills the row from the entry at that position and attaches new click listeners. Some listeners
 * open the user's page, and the others change the entry's followed or greeted flag and start a
 * request. That request reports back through the ActionCallback and GreetingListener methods here,
 * which adjust the same items list and call notifyDataSetChanged so the rows redraw.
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
import com.jx.android.city.UserManager;
import com.jx.android.city.bean.UserInfo2;
import com.jx.android.city.request.ActionCallback;
import com.jx.android.city.request.GreetingListener;
import com.jx.android.city.utils.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FeedAdapter extends BaseAdapter implements ActionCallback, GreetingListener {

    private LayoutInflater inflater;
    private DisplayImageOptions displayOptions;

    /**
     * Package-visible so FollowClickListener and GreetClickListener can read and flip flags by
     * position; every element is read as UserInfo2, so any other element type throws
     * ClassCastException.
     */
    List items;

    /**
     * The click listeners cast this to Activity for NavUtils.openUserPage, so the adapter must be
     * built with an Activity context for page navigation to work.
     */
    Context context;
    private ImageLoader imageLoader;

    public FeedAdapter(Context context, List items) {
        super();
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
        imageLoader = ImageLoader.getInstance();
        initDisplayOptions();
    }

    /**
     * Used for every image in the row: an empty URI shows ic_photo_default, while loading and
     * failure show ic_avatar_loading. Results are cached in memory and on disk, and RGB_565 uses
     * two bytes per pixel instead of the four of ARGB_8888.
     */
    private void initDisplayOptions() {
        displayOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_photo_default)
                .showImageOnLoading(R.drawable.ic_avatar_loading)
                .showImageOnFail(R.drawable.ic_avatar_loading)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * Moves the entry's like count by one in place: true adds one, and false subtracts one but
     * stops at zero, so 3 becomes 2 and 0 stays 0. The caller must call notifyDataSetChanged
     * before the new count shows.
     */
    private void updateFollowState(int position, Boolean followState){
        int feeds = ((UserInfo2)items.get(position)).getLikeCount();
        if( followState ){
            feeds++;
        } else {
            if(feeds >= 1){
                feeds--;
            } else {
                feeds = 0;
            }
        }
        ((UserInfo2)items.get(position)).setLikeCount(feeds);
    }

    /**
     * Scans linearly for the first entry with this user id; with duplicate ids only the first
     * changes, and an id that is not in the list changes nothing.
     */
    private void setFollowStateById(int userId, boolean state){
        for(int i=0; i<items.size(); i++){
            if( ((UserInfo2)items.get(i)).getUserId() == userId){
                updateFollowState(i, state);
                break;
            }
        }
    }

    /**
     * The tag is a row position, and the followed flag was already flipped at click time, so it
     * now holds the new state. When it is true the like count goes up, and when it is false the
     * count goes down.
     */
    @Override
    public void onFollowToggled(int requestCode, Object tag) {

        int position = (Integer)tag;

        if( ((UserInfo2)items.get(position)).isFollowed() ){
            ToastUtils.showToast(context, "关注成功");
            updateFollowState(position, true);
        } else {
            ToastUtils.showToast(context, "取消关注成功");
            updateFollowState(position, false);
        }
        this.notifyDataSetChanged();

    }

    /**
     * Failure callback whose tag is a row position; it clears the greeted flag so the say-hi
     * button redraws as ic_say_hi_no. Any exception from the lookup is swallowed, so the redraw
     * and toast still run.
     */
    @Override
    public void onFailure(int actionId, String message, Object tag) {

        int position = (Integer)tag;
        try{
            ( (UserInfo2)items.get(position)).setGreeted(false );
        }catch (Exception e){}

        notifyDataSetChanged();

        this.notifyDataSetChanged();
        // An actionId of 1 shows no toast; any other id shows the message passed in.
        if(actionId != 1){
            ToastUtils.showToast(context, message);
        }
    }

    /**
     * Here the tag is read as a user id, not a row position, and the row is found by id, which
     * raises that user's like count by one whatever the value of state.
     */
    @Override
    public void onResult(Boolean state, Object tag) {

        ToastUtils.showToast(context, "打招呼成功！");

        Integer userId = (Integer)tag;

        setFollowStateById(userId, true);

        if( state && userId > 0){

        }
        this.notifyDataSetChanged();

    }

    /**
     * Undoes the flip made at click time by inverting whatever the flag now holds, and chooses the
     * toast from the value before the undo. The like count is left alone because it only changes
     * in onFollowToggled.
     */
    @Override
    public void onFollowToggleFailed(int requestCode, Object tag) {

        int position = (Integer)tag;

        if( ((UserInfo2)items.get(position)).isFollowed() ){
            ((UserInfo2)items.get(position)).setFollowed(false);
            ToastUtils.showToast(context, "关注失败");
        } else {
            ((UserInfo2)items.get(position)).setFollowed(true);
            ToastUtils.showToast(context, "取消关注失败");

        }
        this.notifyDataSetChanged();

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
     * Child lookup and sizing happen only on a fresh inflate; a recycled row reuses its tagged
     * holder. Every text, image, visibility and listener is then set again on each call, because a
     * recycled row still shows the previous entry.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FeedHolder holder;
        if (convertView == null) {
            holder = new FeedHolder(this);
            convertView = inflater.inflate(R.layout.item_status_stream, null);
            holder.headerLayout = (RelativeLayout)convertView.findViewById(R.id.status_header);
            holder.coverImage = (ImageView)convertView.findViewById(R.id.status_cover);
            holder.avatarBackground = (ImageView)convertView.findViewById(R.id.status_avatar_bg);
            holder.avatarImage = (ImageView)convertView.findViewById(R.id.status_avatar);
            holder.sayHiButton = (ImageView)convertView.findViewById(R.id.status_say_hi);
            holder.followButton = (ImageView)convertView.findViewById(R.id.status_follow);
            holder.verifiedIcon = (ImageView)convertView.findViewById(R.id.status_verified);
            holder.photoOne = (ImageView)convertView.findViewById(R.id.status_photo_one);
            holder.photoTwo = (ImageView)convertView.findViewById(R.id.status_photo_two);
            holder.photoThree = (ImageView)convertView.findViewById(R.id.status_photo_three);
            holder.photoFour = (ImageView)convertView.findViewById(R.id.status_photo_four);
            holder.cardImage = (ImageView)convertView.findViewById(R.id.status_card);
            holder.usernameText = (TextView)convertView.findViewById(R.id.status_username);
            holder.ageText = (TextView)convertView.findViewById(R.id.status_age);
            holder.heightText = (TextView)convertView.findViewById(R.id.status_height);
            holder.carText = (TextView)convertView.findViewById(R.id.status_car);
            holder.salaryText = (TextView)convertView.findViewById(R.id.status_salary);
            holder.likeCountText = (TextView)convertView.findViewById(R.id.status_like_count);
            holder.descriptionText = (TextView)convertView.findViewById(R.id.status_desc);
            // A screenWidth of 0 skips resizing, and the XML sizes stay in place.
            int imageWidth = AppConfig.getInstance().screenWidth;
            if(imageWidth != 0){
                // Header height is width × 324 / 540: a 1080-pixel width gives 648, and the avatar
                // gets half of that, 324 pixels square.
                final float scaledHeight = (float) (imageWidth * 324.0) / 540f;
                final int imageHeight = Math.round(scaledHeight);

                if(holder.headerLayout != null){
                    ViewGroup.LayoutParams params = holder.headerLayout.getLayoutParams();
                    params.height = imageHeight;
                    holder.headerLayout.setLayoutParams(params);
                }

                final int avatarSize = Math.round(scaledHeight / 2f);
                ViewGroup.LayoutParams avatarParams = holder.avatarImage.getLayoutParams();
                avatarParams.height = avatarSize;
                avatarParams.width = avatarSize;
                holder.avatarImage.setLayoutParams(avatarParams);
            }
            convertView.setTag(holder);
        } else {
            holder = (FeedHolder) convertView.getTag();
        }

        // Only a cover URL exactly equal to "" shows the avatar twice, as background and
        // foreground; any other value, null included, takes the cover branch.
        UserInfo2 userItem = (UserInfo2)items.get(position);

        // avatar-cover
        if( "".equals( userItem.getCoverUrl() ) ){
            holder.coverImage.setVisibility(View.GONE);
            holder.avatarBackground.setVisibility(View.VISIBLE);
            imageLoader.displayImage(userItem.getAvatarUrl(), holder.avatarBackground, displayOptions);
            holder.avatarImage.setVisibility(View.VISIBLE);
            imageLoader.displayImage(userItem.getAvatarUrl(), holder.avatarImage, displayOptions);
        } else {
            holder.coverImage.setVisibility(View.VISIBLE);
            imageLoader.displayImage(userItem.getCoverUrl(), holder.coverImage, displayOptions);
            holder.avatarBackground.setVisibility(View.GONE);
            holder.avatarImage.setVisibility(View.GONE);
        }

        // The cover, the avatar background and the avatar all open the same user page, and each
        // bind replaces the previous entry's listeners.
        holder.coverImage.setOnClickListener(new FeedAvatarClickListener(this, userItem));
        holder.avatarBackground.setOnClickListener(new FeedStatusClickListener(this, userItem));
        holder.avatarImage.setOnClickListener(new FeedBadgeClickListener(this, userItem));

        if( userItem.isGreeted() ){
            holder.sayHiButton.setBackgroundResource(R.drawable.ic_say_hi_yes);
        } else {
            holder.sayHiButton.setBackgroundResource(R.drawable.ic_say_hi_no);
        }
        holder.sayHiButton.setOnClickListener(new GreetClickListener(this, position, userItem));

        if( userItem.isFollowed() ){
            holder.followButton.setBackgroundResource(R.drawable.ic_follow_yes);
        } else {
            holder.followButton.setBackgroundResource(R.drawable.ic_follow_no);
        }
        holder.followButton.setOnClickListener(new FollowClickListener(this, position, userItem));

        if( !userItem.isVerified() ){
            holder.verifiedIcon.setVisibility(View.GONE);
        } else {
            holder.verifiedIcon.setVisibility(View.VISIBLE);
        }

        // status photos
        if(!"".equals(userItem.getPhotoOneUrl())){
            // Each of the four photos and the card shows only when its URL is not exactly "", and
            // GONE collapses an empty slot so no gap remains.
            holder.photoOne.setVisibility(View.VISIBLE);
            imageLoader.displayImage(userItem.getPhotoOneUrl(), holder.photoOne, displayOptions);
        } else {
            holder.photoOne.setVisibility(View.GONE);
        }

        if(!"".equals(userItem.getPhotoTwoUrl())){
            holder.photoTwo.setVisibility(View.VISIBLE);
            imageLoader.displayImage(userItem.getPhotoTwoUrl(), holder.photoTwo, displayOptions);
        } else {
            holder.photoTwo.setVisibility(View.GONE);
        }

        if(!"".equals(userItem.getPhotoThreeUrl())){
            holder.photoThree.setVisibility(View.VISIBLE);
            imageLoader.displayImage(userItem.getPhotoThreeUrl(), holder.photoThree, displayOptions);
        } else {
            holder.photoThree.setVisibility(View.GONE);
        }

        if(!"".equals(userItem.getPhotoFourUrl())){
            holder.photoFour.setVisibility(View.VISIBLE);
            imageLoader.displayImage(userItem.getPhotoFourUrl(), holder.photoFour, displayOptions);
        } else {
            holder.photoFour.setVisibility(View.GONE);
        }

        if(!"".equals(userItem.getCardUrl())){
            holder.cardImage.setVisibility(View.VISIBLE);
            imageLoader.displayImage(userItem.getCardUrl(), holder.cardImage, displayOptions);
        } else {
            holder.cardImage.setVisibility(View.GONE);
        }

        holder.photoOne.setOnClickListener( new FeedPhotoOneClickListener(this, userItem) );
        holder.photoTwo.setOnClickListener( new FeedPhotoTwoClickListener(this, userItem) );
        holder.photoThree.setOnClickListener( new FeedPhotoThreeClickListener(this, userItem) );
        holder.photoFour.setOnClickListener( new FeedPhotoFourClickListener(this, userItem) );
        holder.cardImage.setOnClickListener( new FeedCardClickListener(this, userItem) );

        // others
        holder.usernameText.setText(userItem.getNickname());
        holder.ageText.setText(userItem.getAge() + "岁");

        // The literal text "null" blanks the height field; any other value gets CM appended.
        if( !"null".equals(userItem.getHeight()) ){
            holder.heightText.setText(userItem.getHeight() + "CM");
        } else {
            holder.heightText.setText("");
        }

        holder.likeCountText.setText( "" + userItem.getLikeCount() );
        if(!"".equals(userItem.getDescription())){
            holder.descriptionText.setText( userItem.getDescription() );
            holder.descriptionText.setVisibility(View.VISIBLE);
        } else {
            holder.descriptionText.setVisibility(View.GONE);
        }
        // Salary is always hidden, and its text is never set.
        holder.salaryText.setVisibility(View.GONE);
        if( !"null".equals( userItem.getCar() ) && userItem.getCar() != null){
            holder.carText.setText("" + userItem.getCar() );
        } else {
            holder.carText.setText("");
        }

        // Say-hi and follow are hidden when the entry's gender equals the signed-in profile's
        // gender; the else branch is needed because a recycled row keeps its old visibility.
        if( UserManager.getInstance().getProfile().getGender() == userItem.getGender() ){
            holder.sayHiButton.setVisibility(View.GONE);
            holder.followButton.setVisibility(View.GONE);
        } else{
            holder.sayHiButton.setVisibility(View.VISIBLE);
            holder.followButton.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

}
