/*
 * List adapter for friend invitations. Each row shows the inviter's avatar, name and reason, plus
 * a status label whose text, colour, background and enabled state follow the invitation status.
 * Rows reuse inflated views through a holder stored as the view tag. Only invited rows, read or
 * unread, get a clickable agree label. Its InvitationClickListener reads the adapter's
 * actionListener at click time and passes it the row's entity, so an unset listener makes the
 * click a no-op.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirara.msg.db.entity.InvitationEntity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selravik.effects.emoticon.emoji.EmojiconTextView;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.ApplicationContext;
import com.selravik.wheetalk.widget.RoundImageView;

import java.util.List;

public class InvitationAdapter extends BaseAdapter
{

	private Context mContext;

	/**
	 * Held by reference, not copied; count and items index straight into it.
	 */
	private List<InvitationEntity> mList;

	/**
	 * Package-visible so InvitationClickListener can read it at click time; may stay null.
	 */
	InvitationActionListener actionListener;

	public InvitationAdapter(Context context, List<InvitationEntity> list)
	{
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount()
	{
		return mList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		ItemHolder holder = null;

		// A new row is inflated once and its subviews are cached in a holder kept as the view tag.
		// Recycled rows fetch that holder instead of searching again.
		if (convertView == null)
		{
			holder = new ItemHolder();
			convertView = View.inflate(mContext, R.layout.contact_new_friend_item, null);
			holder.avatarView = (RoundImageView) convertView.findViewById(R.id.avatar);
			holder.reasonView = (TextView) convertView.findViewById(R.id.reason);
			holder.nameView = (EmojiconTextView) convertView.findViewById(R.id.name);
			holder.stateView = (TextView) convertView.findViewById(R.id.user_state);
			convertView.setTag(holder);
		} else
		{
			holder = (ItemHolder) convertView.getTag();
		}
		mContext.getResources().getString(R.string.has_agreed_to_your_friend_request);
		String agree = mContext.getResources().getString(R.string.agree);
		String requestAddYou = mContext.getResources().getString(R.string.request_to_add_you_as_a_friend);
		String waitAccept = mContext.getResources().getString(R.string.waiting_for_accepte);
		String hasAgree = mContext.getResources().getString(R.string.has_agreed_to);
		String hasRefused = mContext.getResources().getString(R.string.has_refused_to);

		InvitationEntity entity = (InvitationEntity) getItem(position);
		// Tagging the avatar with the username lets the check below match the view to this row
		// before an image load starts.
		holder.avatarView.setTag(entity.getUsername());
		if (entity != null)
		{
			holder.reasonView.setText(entity.getReason());
			String name = entity.getNickname();
			// Falls back to the username when the nickname is null or empty.
			holder.nameView.setText(TextUtils.isEmpty(name) ? entity.getUsername() : name);
			// Status decides the label. Each branch sets text, colour, background and enabled
			// state itself because a recycled row may still carry another status's look. ACCEPTING
			// and ACCEPTED both show the agreed text.
			if (entity.getStatus() == InvitationEntity.InvitationStatus.ACCEPTING.getValue())
			{
				holder.stateView.setText(hasAgree);
				holder.stateView.setTextColor(mContext.getResources().getColor(R.color.already_text_color));
				holder.stateView.setBackgroundResource(R.drawable.btn_accepted_invitation);
				holder.stateView.setEnabled(false);
			} else if (entity.getStatus() == InvitationEntity.InvitationStatus.INVITED.getValue()
					|| entity.getStatus() == InvitationEntity.InvitationStatus.INVITED_READ.getValue())
			{
				holder.stateView.setEnabled(true);
				holder.stateView.setBackgroundResource(R.drawable.btn_accept_invitation);
				holder.stateView.setText(agree);
				holder.stateView.setTextColor(mContext.getResources().getColor(R.color.white));
				// Only a null reason is swapped for the default request text; an empty reason
				// stays empty.
				if (entity.getReason() == null)
				{
					holder.reasonView.setText(requestAddYou);
				} else
				{
					holder.reasonView.setText(entity.getReason());
				}
				// A fresh listener is bound on each bind so a recycled label always refers to this
				// row's entity.
				holder.stateView.setOnClickListener(new InvitationClickListener(this, entity));
			} else if (entity.getStatus() == InvitationEntity.InvitationStatus.INVITING.getValue())
			{
				holder.stateView.setText(waitAccept);
				holder.stateView.setTextColor(mContext.getResources().getColor(R.color.already_text_color));
				holder.stateView.setBackgroundDrawable(null);
				holder.stateView.setEnabled(false);
			} else if (entity.getStatus() == InvitationEntity.InvitationStatus.ACCEPTED.getValue())
			{
				holder.stateView.setText(hasAgree);
				holder.stateView.setTextColor(mContext.getResources().getColor(R.color.already_text_color));
				holder.stateView.setBackgroundDrawable(null);
				holder.stateView.setEnabled(false);
			} else if (entity.getStatus() == InvitationEntity.InvitationStatus.REFUSED.getValue())
			{
				holder.stateView.setText(hasRefused);
				holder.stateView.setTextColor(mContext.getResources().getColor(R.color.already_text_color));
				holder.stateView.setBackgroundDrawable(null);
				holder.stateView.setEnabled(false);
			}
			
			//设置头像
			holder.avatarView.setImageResource(R.drawable.default_avatar);
			// The avatar was reset to the default just above, so a recycled row never shows the
			// previous user's picture. A remote load only follows when an avatar URL exists.
			if (!TextUtils.isEmpty(entity.getAvatar()))
			{
				if (holder.avatarView.getTag() != null
						&& holder.avatarView.getTag().equals(entity.getUsername()))
				{
					ImageLoader.getInstance().displayImage(entity.getAvatar() + "!thumb90",
							holder.avatarView,
							ApplicationContext.getImageOptions());
				}
			}
		}

		return convertView;
	}

	public void setActionListener(InvitationActionListener actionListener)
	{
		this.actionListener = actionListener;
	}

	static class ItemHolder
	{
		EmojiconTextView nameView;

		TextView stateView;

		RoundImageView avatarView;

		TextView reasonView;

		private ItemHolder()
		{
		}
	}

	/**
	 * Called with the entity whose agree label was tapped.
	 */
	public interface InvitationActionListener
	{
		void onInvitationAccepted(InvitationEntity entity);
	}
}
