/*
 * Static entry points for navigation. Chat screens are opened with Mail_Chat_Act_Type 1 and the
 * otherid extra, plus the Mail_Info when there is one, and both the notification and the
 * lock-screen letter use chatIntent as their target. The tip dialogs lead onward: the limit tip to
 * the avatar upload, and the nickname tip to the nickname editor. Starts that may come from a
 * non-activity context add FLAG_ACTIVITY_NEW_TASK.
 */
package com.jx.android.city.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.EditText;

import com.jx.android.city.AppCtx;
import com.jx.android.city.R;
import com.jx.android.city.UserManager;
import com.jx.android.city.bean.Mail_Info;
import com.jx.android.city.ui.AvatarUploadActivity;
import com.jx.android.city.ui.Mail_Chat_Act;
import com.jx.android.city.ui.MonthlyLetterExAct;
import com.jx.android.city.ui.Wake_LockAct;

/**
 * Opens the app's screens, dialogs and notifications.
 */
public final class NavUtils {
	private NavUtils() {
	}

	/** Opens the chat page of a user (type 1: built from these extras unless the mail store has it). */
	public static void openUserPage(Activity activity, String uid, String nickname, int gender) {
		Intent intent = new Intent(activity, Mail_Chat_Act.class);
		intent.putExtra("Mail_Chat_Act_Type", 1);
		intent.putExtra("otherid", uid);
		intent.putExtra("othernickname", nickname);
		intent.putExtra("othergender", gender);
		activity.startActivity(intent);
	}

	/** A dialog with one field; OK sets the profile's nickname. */
	public static void openNicknameEdit(Context context) {
		final EditText field = new EditText(context);
		// The field is prefilled with the current nickname, and OK saves the trimmed text even
		// when it is empty.
		field.setText(UserManager.getInstance().getProfile().getNickname());
		new AlertDialog.Builder(context)
				.setTitle(R.string.nickname_edit_title)
				.setView(field)
				.setPositiveButton(android.R.string.ok, (dialog, which) ->
						UserManager.getInstance().getProfile().setNickname(field.getText().toString().trim()))
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}

	/** The chat with the other party of a letter. */
	public static Intent chatIntent(Context context, Mail_Info info) {
		Intent intent = new Intent(context, Mail_Chat_Act.class);
		intent.putExtra("Mail_Chat_Act_Type", 1);
		intent.putExtra("otherid", info.getUserId());
		intent.putExtra("mail_info", info);
		// NEW_TASK lets this intent start from a non-activity context, such as the notification
		// built in this class.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	/** Notification 101: the sender and the letter's text; a tap opens the chat. */
	public static void showNotification(Mail_Info info) {
		Context ctx = AppCtx.getContext();
		NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		// Android O and later require a channel; creating one that already exists again is
		// harmless, so this runs on every call.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			nm.createNotificationChannel(new NotificationChannel("mail", ctx.getString(R.string.mail_channel),
					NotificationManager.IMPORTANCE_HIGH));
			builder = new Notification.Builder(ctx, "mail");
		} else {
			builder = new Notification.Builder(ctx);
		}
		// Falls back to the app name when the sender has no nickname.
		String title = TextUtils.isEmpty(info.getNickname()) ? ctx.getString(R.string.app_name) : info.getNickname();
		builder.setSmallIcon(android.R.drawable.sym_action_email).setContentTitle(title)
				.setContentText(info.getLastContent()).setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(ctx, 0, chatIntent(ctx, info),
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		// The fixed id 101 means each new letter replaces the previous notification instead of
		// adding another.
		nm.notify(101, builder.build());
	}

	/** Opens the letter over the lock screen. */
	public static void showLockScreenMessage(Context context, Mail_Info info) {
		Intent intent = new Intent(context, Wake_LockAct.class);
		intent.putExtra("message", info);
		// Needed because the context passed in is not always an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** The account may not chat yet: offers the avatar upload. */
	public static void showLimitTip(final Context context) {
		// The positive button opens the avatar upload with the same context, which
		// openAvatarUpload handles whether or not it is an activity.
		new AlertDialog.Builder(context).setMessage(R.string.chat_limit_tip)
				.setPositiveButton(R.string.chat_upload_avatar, (dialog, which) -> openAvatarUpload(context))
				.setNegativeButton(android.R.string.cancel, null).show();
	}

	/** The avatar waits for review. */
	public static void showVerifyTip(Activity activity) {
		new AlertDialog.Builder(activity).setMessage(R.string.chat_verify_tip)
				.setPositiveButton(android.R.string.ok, null).show();
	}

	/** No nickname yet: offers the nickname editor. */
	public static void showNicknameTip(final Activity activity) {
		new AlertDialog.Builder(activity).setMessage(R.string.chat_nickname_tip)
				.setPositiveButton(R.string.chat_set_nickname, (dialog, which) -> openNicknameEdit(activity))
				.setNegativeButton(android.R.string.cancel, null).show();
	}

	public static void openActivity(Context context, Class<?> cls) {
		// Adds no flags, unlike openAvatarUpload, so it suits activity contexts.
		context.startActivity(new Intent(context, cls));
	}

	/** Opens the page in the browser; its result comes back under requestCode. */
	public static void openUrl(Activity activity, String url, int requestCode) {
		activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), requestCode);
	}

	/** Without a page to open: the monthly letter purchase, result under 1008. */
	public static void openDefault(Activity activity) {
		// Request code 1008 lets the caller's onActivityResult tell this purchase apart; it
		// receives RESULT_OK only when VipBuyActivity.paid is set.
		activity.startActivityForResult(new Intent(activity, MonthlyLetterExAct.class), 1008);
	}

	/** The avatar upload screen (pick, clip to a square; the result becomes the profile's avatar). */
	public static void openAvatarUpload(Context context) {
		Intent intent = new Intent(context, AvatarUploadActivity.class);
		// An activity starts the new screen within its own task, while any other context needs
		// NEW_TASK.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
