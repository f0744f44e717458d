/*
 * Adapter for contacts with alphabetical section headers, a section index and text filtering. It
 * keeps two lists: contacts, the rows currently shown, and allContacts, the full set the filter
 * searches. Filter results replace contacts and then notify. Non-friend rows get an add label that
 * launches the invite screen through InviteClickListener and sendInvite. getSections rebuilds both
 * section maps, so it must run before getPositionForSection or getSectionForPosition.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.prirara.msg.db.entity.ContactEntity;
import com.prirara.msg.imservice.manager.IMContactManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.ApplicationContext;
import com.selravik.wheetalk.app.contact.activity.InviteFriendVerifyActivity;
import com.selravik.wheetalk.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class MobileContactAdapter extends ArrayAdapter implements SectionIndexer
{
	Context context;

	/**
	 * Rows on screen. Every position-based call reads this list, and filtering replaces its
	 * contents.
	 */
	List<ContactEntity> contacts;

	List<ContactEntity> allContacts;

	ContactFilter contactFilter;

	List<String> sectionInitials;

	private int itemLayoutRes;

	/**
	 * Maps section index to first row position; the next field maps row position to section index.
	 * Both stay null until getSections builds them.
	 */
	private SparseIntArray positionBySection;

	private SparseIntArray sectionByPosition;

	private LayoutInflater inflater;

	public MobileContactAdapter(Context context, int itemLayoutId,
			List<ContactEntity> enties)
	{
		// The base class gets the caller's list too, but count and items here come from the copies
		// made below.
		super(context, itemLayoutId, enties);
		itemLayoutRes = itemLayoutId;
		this.context = context;
		contacts = new ArrayList<ContactEntity>();
		contacts.addAll(enties);
		allContacts = new ArrayList<ContactEntity>();
		allContacts.addAll(enties);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public Object getItem(int position)
	{
		return getContact(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder hodler = null;
		if (convertView == null)
		{
			hodler = new ViewHolder();
			convertView = inflater.inflate(itemLayoutRes, null);
			hodler.avatarView = (RoundImageView) convertView
					.findViewById(R.id.avatar);
			hodler.userNameView = (TextView) convertView
					.findViewById(R.id.user_name);
			hodler.contactNameView = (TextView) convertView
					.findViewById(R.id.contact_name);
			hodler.mobileStateView = (TextView) convertView
					.findViewById(R.id.mobile_state);
			hodler.headerView = (TextView) convertView
					.findViewById(R.id.header);
			hodler.headerLayout = (LinearLayout) convertView
					.findViewById(R.id.header_ll);
			convertView.setTag(hodler);
		} else
		{
			hodler = (ViewHolder) convertView.getTag();
		}
		ContactEntity entity = getContact(position);
		if (entity == null)
		{
			return convertView;
		}
		String mainName = entity.getMainName();
		hodler.avatarView.setTag(mainName);
		// nickname
		String nickname = entity.getNickName();

		String header = entity.getInitial();
		String lastHeader = position != 0 ? getContact(position - 1)
				.getInitial() : "";
		// Row 0 always qualifies for a header; any other row qualifies only when its initial
		// differs from the previous row's. For example, initials A, A, B put headers on rows 0 and
		// 2.
		if (position == 0
				|| (header != null && !header
						.equals(lastHeader)))
		{
			// A qualifying header is still hidden when the initial is empty or the row is the
			// new-friends entry. Every other path hides it too, which also clears a recycled row's
			// header.
			if (!"".equals(header)
					&& !mainName.equals(IMContactManager.ItemType.ITEM_NEW_FRIENDS
							.toString()))
			{
				hodler.headerLayout.setVisibility(View.VISIBLE);
				hodler.headerView.setText(header);
			} else
			{
				hodler.headerLayout.setVisibility(View.GONE);
			}
		} else
		{
			hodler.headerLayout.setVisibility(View.GONE);
		}
		String temp;
		// mainName
		if (!TextUtils.isEmpty(nickname))
		{
			// Either branch shows the same prefix string, followed by the nickname if it is
			// non-empty, else the main name.
			temp = context.getResources().getString(
					R.string.mobile_contact_wheetalk_name);
			hodler.userNameView.setText(temp + nickname);
		} else
		{
			temp = context.getResources().getString(
					R.string.mobile_contact_wheetalk_name);
			hodler.userNameView.setText(temp + mainName);
		}
		hodler.contactNameView.setText(entity.getContactName());
		// isFriend drives the label: 1 shows agreed and 2 shows waiting, both set unclickable. 0
		// shows add and gets an invite listener bound to this row and position.
		if (entity.getIsFriend().intValue() == 1)
		{
			hodler.mobileStateView.setText(context
					.getString(R.string.has_agreed_to));
			hodler.mobileStateView.setTextColor(context.getResources()
					.getColor(R.color.already_text_color));
			hodler.mobileStateView
					.setBackgroundResource(R.drawable.btn_accepted_invitation);
			hodler.mobileStateView.setClickable(false);
		} else if (entity.getIsFriend().intValue() == 0)
		{
			hodler.mobileStateView.setText(context
					.getString(R.string.button_add));
			hodler.mobileStateView.setTextColor(context.getResources()
					.getColor(R.color.white));
			hodler.mobileStateView
					.setBackgroundResource(R.drawable.btn_accept_invitation);
			hodler.mobileStateView.setOnClickListener(new InviteClickListener(
					this, entity, position));
		} else if (entity.getIsFriend().intValue() == 2)
		{
			hodler.mobileStateView.setText(context
					.getString(R.string.wait_for_reply));
			hodler.mobileStateView.setTextColor(context.getResources()
					.getColor(R.color.already_text_color));
			hodler.mobileStateView
					.setBackgroundResource(R.drawable.btn_accepted_invitation);
			hodler.mobileStateView.setClickable(false);
		}

		// Reset to the default first so recycled rows lose the previous picture. The remote load
		// runs only when the avatar URL is non-empty and the view's tag still equals this row's
		// main name.
		hodler.avatarView.setImageResource(R.drawable.default_avatar);

		if (!TextUtils.isEmpty(entity.getAvatar()))
		{
			if (hodler.avatarView.getTag() != null
					&& hodler.avatarView.getTag().equals(entity.getMainName()))
			{
				ImageLoader.getInstance().displayImage(
						entity.getAvatar() + "!thumb90",
						hodler.avatarView,
						ApplicationContext.getImageOptions());
			}
		}
		return convertView;
	}

	protected void sendInvite(ContactEntity entity, int position)
	{
		// Opens the invite verification screen with the contact's main name, the row position and
		// a fixed source value of 3 as extras.
		Intent intent = new Intent(context, InviteFriendVerifyActivity.class);
		intent.putExtra("invite_user_name",
				entity.getMainName());
		intent.putExtra("position", position);
		intent.putExtra("source_from", 3);
		context.startActivity(intent);
	}

	public ContactEntity getContact(int position)
	{
		return contacts.get(position);
	}

	@Override
	public int getCount()
	{
		return contacts.size();
	}

	@Override
	public int getPositionForSection(int section)
	{
		return positionBySection.get(section);
	}

	@Override
	public int getSectionForPosition(int position)
	{
		return sectionByPosition.get(position);
	}

	@Override
	public Object[] getSections()
	{
		// Maps are rebuilt on every call, so they reflect the current, possibly filtered, rows.
		positionBySection = new SparseIntArray();
		sectionByPosition = new SparseIntArray();
		int count = getCount();
		sectionInitials = new ArrayList<String>();
		// With zero or one row nothing is mapped and an empty array is returned.
		if (getCount() > 1)
		{
			String firstSectionInitial = getContact(0).getInitial();
			sectionInitials.add(firstSectionInitial);
			positionBySection.put(0, 0);
			sectionByPosition.put(0, 0);
			for (int i = 1; i < count; i++)
			{
				String initial = getContact(i).getInitial();
				int lastSectionOffset = sectionInitials.size() - 1;
				String lastSectionInitial = sectionInitials.get(lastSectionOffset);
				// A section opens only when the initial differs from the latest one. For example,
				// initials A, A, B give sections [A, B], positionBySection {0:0, 1:2} and
				// sectionByPosition {0:0, 1:0, 2:1}.
				if (lastSectionInitial != null
						&& !lastSectionInitial.equals(initial))
				{
					// new section found
					sectionInitials.add(initial);
					lastSectionOffset = lastSectionOffset + 1;
					positionBySection.put(lastSectionOffset, i);
				}
				// Every row maps to the newest section index, whether or not it opened one.
				sectionByPosition.put(i, lastSectionOffset);
			}
		}
		return sectionInitials.toArray(new String[sectionInitials.size()]);
	}

	@Override
	public Filter getFilter()
	{
		if (contactFilter == null)
		{
			contactFilter = new ContactFilter(allContacts);
		}
		return contactFilter;
	}

	@Override
	public void notifyDataSetChanged()
	{
		super.notifyDataSetChanged();
	}

	/**
	 * Replaces only the shown rows and leaves the full set the filter searches untouched; no
	 * change notification is sent.
	 */
	public void updateContacts(List<ContactEntity> entities)
	{
		contacts.clear();
		contacts.addAll(entities);
	}

	/**
	 * Replaces both lists. The full list is swapped under its lock, so a filter pass copying it
	 * does not see a half-filled list. No notification is sent.
	 */
	public void resetContacts(List<ContactEntity> entities)
	{
		contacts.clear();
		contacts.addAll(entities);
		synchronized (allContacts)
		{
			allContacts.clear();
			allContacts.addAll(entities);
		}
	}

	public class ViewHolder
	{
		public TextView contactNameView, userNameView, mobileStateView,
				headerView;

		public RoundImageView avatarView;

		public LinearLayout headerLayout;
	}

	/**
	 * Android runs performFiltering on a worker thread and delivers publishResults on the UI
	 * thread.
	 */
	class ContactFilter extends Filter
	{

		List<ContactEntity> contacts = null;

		public ContactFilter(List<ContactEntity> contacts)
		{
			this.contacts = contacts;
		}

		@Override
		protected synchronized FilterResults performFiltering(
				CharSequence prefix)
		{

			FilterResults results = new FilterResults();

			if (null == contacts)
			{
				contacts = new ArrayList<ContactEntity>();
			}

			// An empty query returns the full list itself, restoring every row.
			if (prefix == null || prefix.length() == 0)
			{
				results.values = allContacts;
				results.count = allContacts.size();
			} else
			{
				String prefixString = prefix.toString();

				final List<ContactEntity> snapshot;
				// The source is copied under its lock so matching runs on a stable snapshot.
				synchronized (contacts)
				{
					snapshot = new ArrayList<ContactEntity>(contacts);
				}

				final int count = snapshot.size();

				final ArrayList<ContactEntity> newContacts = new ArrayList<ContactEntity>();

				for (int i = 0; i < count; i++)
				{
					final ContactEntity entity = snapshot.get(i);
					// Each of these fields must be non-null, since each is lowercased
					// unconditionally.
					final String contactName = entity.getContactName()
							.toLowerCase();
					final String nickName = entity.getNickName().toLowerCase();
					final String mainName = entity.getMainName().toLowerCase();
					final String remarkName = entity.getRemark().toLowerCase();
					final String phoneNumber = entity.getPhone().toLowerCase();
					final String pingYinNickName = StringUtils
							.getPinYin(nickName);
					final String pingYinRemarkName = StringUtils
							.getPinYin(remarkName);
					// mainName/remarkName/contactName search
					if (mainName.contains(prefix.toString().toLowerCase())
							|| nickName.contains(prefix.toString().toLowerCase())
							|| remarkName.contains(prefix.toString()
									.toLowerCase())
							|| contactName.contains(prefix.toString()
									.toLowerCase())
							|| pingYinNickName.contains(prefix.toString()
									.toLowerCase())
							|| pingYinRemarkName.contains(prefix.toString()
									.toLowerCase())
							|| phoneNumber.contains(prefix.toString()
									.toLowerCase()))
					{
						// A match on any of the seven lowercased fields, including the pinyin
						// forms, adds the contact once.
						newContacts.add(entity);
					}
					// mainName split search
					else
					{
						// Otherwise each space-separated word of the lowercased main name is
						// tested with startsWith against the query as typed. The break keeps it to
						// one add per contact.
						final String[] words = mainName.split(" ");
						for (String word : words)
						{
							if (word.startsWith(prefixString))
							{
								newContacts.add(entity);
								// add item to the result, only once
								break; 
							}
						}
					}
				}

				results.values = newContacts;
				results.count = newContacts.size();
			}

			return results;
		}

		@Override
		protected synchronized void publishResults(CharSequence constraint,
				FilterResults results)
		{
			// The shown list is emptied and refilled from the results. A non-zero count notifies a
			// change; zero invalidates the list.
			MobileContactAdapter.this.contacts.clear();
			MobileContactAdapter.this.contacts.addAll((List<ContactEntity>) results.values);
			if (results.count > 0)
			{
				notifyDataSetChanged();
			} else
			{
				notifyDataSetInvalidated();
			}
		}
	}
}
