/*
 * Shows a tip bar with an avatar and one line of text for incoming messages, fed through a queue.
 * enqueue adds a message and, if no drain is running, posts TipQueueHandler, which polls one
 * message every 1500 ms and passes it to showMessage until the queue is empty. queueBusy is shared
 * by the handler, enqueue and hide, so the bar is not hidden while a drain runs. tipState records
 * whether the bar was last filled by showText (1) or by the queue (2), and reset hides only in
 * state 2. The host activity must implement TipListener, and onCreateView must run before show,
 * hide or showText, since they use rootLayout.
 */
package com.selravik.wheetalk.app.chat.base.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.prirara.msg.db.entity.GroupMessageEntity;
import com.prirara.msg.db.entity.GroupMessagePeerFrom;
import com.prirara.msg.db.entity.SessionType;
import com.prirara.msg.db.entity.UserEntity;
import com.prirara.msg.imservice.manager.IMContactManager;
import com.prirara.msg.message.GroupNotificationBody;
import com.prirara.msg.message.MessageEntity;
import com.prirara.msg.message.MsgType;
import com.prirara.msg.message.TextMessageBody;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selravik.effects.emoticon.emoji.EmojiconTextView;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.widget.RoundImageView;

import java.lang.ref.WeakReference;
import java.util.concurrent.LinkedBlockingQueue;

import unnamed.EffectHelper;
import unnamed.GroupNotificationHelper;
import unnamed.MessageHelper;
import unnamed.TipClickListener;

public class ChatTipFragment extends Fragment {

	/**
	 * Pending messages, taken in arrival order by the handler, one per 1500 ms tick.
	 */
	private LinkedBlockingQueue<MessageEntity> queue = new LinkedBlockingQueue<MessageEntity>();

	/**
	 * Built with the fragment, so its Handler binds to the Looper of the thread that creates the
	 * fragment, and posted runs execute there.
	 */
	private TipQueueHandler queueHandler = new TipQueueHandler(this);
	/**
	 * True while a drain is in progress. enqueue skips posting while it is set, and hide refuses
	 * to act while it is set.
	 */
	private boolean queueBusy;

	private RelativeLayout rootLayout;
	private TipListener listener;

	private RoundImageView avatarView;
	private EmojiconTextView usernameView;
    /**
     * Starts at 0. showText sets it to 1, and each message shown by the handler sets it to 2;
     * reset and getTipState read it.
     */
    private int tipState;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Any host that is not a TipListener fails at attach time, so later code can rely on the
		// listener being present until onDetach.
		if (activity instanceof TipListener) {
			listener = (TipListener) activity;
		} else {
			throw new RuntimeException(activity.toString()
					+ " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootLayout = (RelativeLayout) inflater.inflate(
				R.layout.fragment_chat_tip, container, false);
		initViews();
		initClickListener();
		return rootLayout;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		listener = null; // 用完之后把实例化的 listener赋值为null
	}

	private void initClickListener() {
		rootLayout.setOnClickListener(new TipClickListener(this));
	}

	private void initViews() {
		avatarView = (RoundImageView) rootLayout.findViewById(R.id.chat_friend_avatar);
		usernameView = (EmojiconTextView) rootLayout.findViewById(R.id.chat_friend_username_tv);

		// Hides the freshly inflated bar if the layout made it visible; hide does nothing when the
		// layout is already GONE or INVISIBLE.
		hide();
	}

	public void show() {
		if (rootLayout.getVisibility() != View.VISIBLE) {
			rootLayout.setVisibility(View.VISIBLE);
		}
	}

    public void showText(String text) {
        tipState = 1;
        usernameView.setText(text);
        show();
    }

	/**
	 * Acts only on a visible bar with no drain running. A hide issued mid-drain is ignored, and
	 * the bar keeps its current message until reset or makeInvisible.
	 */
	public void hide() {
		if (rootLayout.getVisibility() == View.VISIBLE) {
			if (!queueBusy) {
				rootLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Exposes the host listener to code outside the class. It returns null after onDetach.
	 */
	public static TipListener getListener(ChatTipFragment fragment) {
		return fragment.listener;
	}

	public static int getTipState(ChatTipFragment fragment) {
		return fragment.tipState;
	}

	public RoundImageView getAvatarView() {
		return avatarView;
	}

	public EmojiconTextView getUsernameView() {
		return usernameView;
	}

	/**
	 * Holds the fragment only weakly, so queued posts do not keep a destroyed fragment alive. A
	 * single Runnable, this handler itself, drives the whole drain loop.
	 */
	static class TipQueueHandler extends Handler implements Runnable {

		private WeakReference<ChatTipFragment> tipFragRef;

		public TipQueueHandler(ChatTipFragment frag) {
			tipFragRef = new WeakReference<ChatTipFragment>(frag);
		}

		public void clearPending() {
			removeCallbacksAndMessages(null);
		}

		public void postNext() {
			// Removing everything first leaves at most one run scheduled, including replacing a
			// pending delayed run.
			clearPending();
			post(this);
		}

		@Override
		public void run() {
			// The fragment has been collected, so the remaining posts are dropped and the loop
			// ends.
			if (tipFragRef.get() == null) {
				clearPending();
			} else {
				ChatTipFragment frag = tipFragRef.get();
				frag.queueBusy = true;
				// An empty queue ends the drain without hiding, so the last message stays on
				// screen. The loop only stops re-posting itself.
				if (frag.queue.size() == 0) {
					frag.queueBusy = false;
				} else {
					frag.showMessage(frag.queue.poll());
                    frag.tipState = 2;
					// Each shown message schedules the next tick. For example, three queued
					// messages appear at 0, 1500 and 3000 ms, and the tick at 4500 ms finds the
					// queue empty and clears queueBusy.
					postDelayed(this, 1500);
				}
			}
		}
	}

	public void enqueue(MessageEntity msg) {
		queue.add(msg);
		// While a drain runs, the new message is picked up by the already scheduled tick instead
		// of restarting the loop.
		if (!queueBusy) {
			queueHandler.postNext();
		}
	}

	/**
	 * Empties the queue and stops the loop before hiding, so hide is not blocked by queueBusy.
	 * Text set through showText (state 1) is left visible.
	 */
	public void reset() {
		queue.clear();
		queueBusy = false;
		queueHandler.clearPending();
        if (tipState == 2) {
            hide();
        }
	}

	/**
	 * Stops the loop but keeps queued messages. The next enqueue restarts the drain with them, and
	 * show can make the bar visible again from INVISIBLE.
	 */
	public void makeInvisible() {
		queueHandler.clearPending();
		queueBusy = false;
		rootLayout.setVisibility(View.INVISIBLE);
	}

	private void showMessage(MessageEntity messageEntity) {
		// getString needs an attached fragment, so a message reaching a detached fragment is
		// skipped, although the handler still marks tipState as 2.
		if (!isAdded())
			return;

		int type = MessageHelper.getBubbleType(messageEntity);
		// Only group messages change the avatar. The contact cache avatar wins over the sender's
		// own URL, and the default drawable is used when both are empty. Other sessions keep
		// whatever avatar was last shown.
		if (messageEntity.getSessionType()==SessionType.SESSION_TYPE_GROUP.getSessionTypeCode()){
			GroupMessageEntity groupMessageEntity = (GroupMessageEntity) messageEntity;
			GroupMessagePeerFrom peerFrom = groupMessageEntity.getPeerFrom();
			if (peerFrom != null){
				String fromAvatar = peerFrom.getAvatarUrl();
				UserEntity userEntity = IMContactManager.instance().queryUserFromContactsCache(peerFrom.getUserId());
				if (userEntity != null && !TextUtils.isEmpty(userEntity.getAvatar())){
					fromAvatar = userEntity.getAvatar();
				}
				if (!TextUtils.isEmpty(fromAvatar)){
					ImageLoader.getInstance().displayImage(fromAvatar,avatarView);
				}else{
					avatarView.setImageResource(R.drawable.default_avatar);
				}
			}
		}

		// Stays empty for unmatched types, which ends in hide below.
		String text = "";
		switch (type) {
		case 0:
		case 14:
			// The text body content is parsed through EffectHelper.fromJson, and only its text
			// part is shown.
			String eSrc = ((TextMessageBody) messageEntity.getMessageBody())
					.getContent();
			text = EffectHelper.fromJson(eSrc).getText();
			break;

		case 6:
			text = getString(R.string.chat_tip_voice_msg);
			break;

		case 3:
			text = getString(R.string.chat_tip_picture_msg);
			break;
		case 9:
			text = getString(R.string.chat_tip_emoticon_msg);
			break;
		case 8:
			text = getString(R.string.chat_tip_video_msg);
			break;

		case 12:
			text = getString(R.string.chat_tip_doodle_msg);
			break;

		case 4:
			// Only group notifications produce text here. Any other message of this bubble type
			// leaves text empty and is hidden.
			if (messageEntity.getMsgType() == MsgType.NOTIFICATION_GROUP){
				GroupNotificationBody notification = (GroupNotificationBody) messageEntity.getMessageBody();
				text = GroupNotificationHelper.getNotificationText(getActivity() ,notification );
			}
			break;
		default:
			hide();
			break;
		}
		// Text made only of whitespace also hides the bar.
		if (!TextUtils.isEmpty(text.trim())) {
			usernameView.setText(text);
			show();
		} else {
			hide();
		}
	}

	/**
	 * Implemented by the host activity, which onAttach checks.
	 */
	public static interface TipListener {
		void onTipClosed();
	}

}
