/*
 * Backs the contact chooser list. It is an ArrayAdapter of UserEntity rows that draws each row
 * with a section header, display name, checkbox and avatar, indexes rows by initial for a section
 * sidebar, and filters them by a search query. displayList is the list the ArrayAdapter itself
 * shows, while allContacts is a copy taken at construction. ContactFilter searches the copy and
 * rewrites displayList in place, so the full set of rows survives a search. getSections must run
 * before getPositionForSection or getSectionForPosition, because it builds the maps those two
 * read.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.prirara.msg.db.entity.UserEntity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selravik.effects.emoticon.emoji.EmojiconTextView;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.widget.RoundImageView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ContactAdapter extends ArrayAdapter implements SectionIndexer {

  /**
   * Built lazily by getFilter and then reused; it holds the allContacts list itself, not a copy of
   * it.
   */
  protected ContactFilter filter;
  /**
   * Main names of checked rows. getSelected hands out this live set, so a caller's change shows up
   * on the next getView.
   */
  protected HashSet<String> selectedSet;
  /**
   * Main names whose checkbox is disabled. It stays null until initDisabled runs, and while it is
   * null every checkbox is enabled.
   */
  protected HashSet<String> disabledSet;
  protected int layoutId;
  protected LayoutInflater inflater;
  /**
   * Read by getView. INVISIBLE rather than GONE keeps the checkbox's space in the row layout.
   */
  protected boolean checkboxVisible = true;
  /**
   * Maps a section index to the first row of that section. getSections fills it, and section 0,
   * the arrow entry, maps to -1.
   */
  protected SparseIntArray sectionPositions;
  /**
   * Maps a row position to its section index; getSections fills it for every row.
   */
  protected SparseIntArray positionToSection;
  List<String> sectionTitles;
  /**
   * The list passed to the constructor, which ArrayAdapter also uses as its backing list. The
   * filter clears and refills it.
   */
  List<UserEntity> displayList;
  /**
   * Snapshot of the starting rows; an empty query restores exactly this list.
   */
  List<UserEntity> allContacts;

  static class ViewHolder {

    RoundImageView avatar;
    EmojiconTextView nameView;
    CheckBox checkBox;
    TextView headerView;
    LinearLayout headerLayout;

    private ViewHolder() {
    }
  }

  /**
   * objects must hold only UserEntity items. The raw List type accepts any list, but getEntity
   * casts every item.
   */
  public ContactAdapter(Context context, int layoutId, List objects) {
    super(context, layoutId, objects);
    this.layoutId = layoutId;
    displayList = objects;
    allContacts = new ArrayList<UserEntity>();
    allContacts.addAll(objects);
    inflater = LayoutInflater.from(context);
    selectedSet = new HashSet<String>();
  }

  @Override
  public Object getItem(int position) {
    return getEntity(position);
  }

  /**
   * Adds to the current selection without clearing it; the set absorbs duplicate names.
   */
  public void addSelected(Set<String> users) {
    selectedSet.addAll(users);
  }

  /**
   * Rebuilds titles and both maps from the rows in their current order, so the index follows the
   * latest filter result. Example: initials A, A, B give titles arrow, A, B; sections 1 and 2
   * start at rows 0 and 2, and rows 0, 1, 2 map to sections 1, 1, 2. Equal initials that are not
   * adjacent each open a new section. With no rows, an empty array comes back and both maps stay
   * empty.
   */
  @Override
  public Object[] getSections() {
    sectionPositions = new SparseIntArray();
    positionToSection = new SparseIntArray();
    int count = getCount();
    sectionTitles = new ArrayList<String>();
    if (getCount() > 0) {
      sectionTitles.add("\u2191");
      sectionPositions.put(0, -1);
      // Row 0 is always processed first in the loop below, which overwrites this entry.
      positionToSection.put(0, -1);

      for (int i = 0; i < count; i++) {
        String letter = getEntity(i).getInitial();
        int section = sectionTitles.size() - 1;
        if (!TextUtils.equals(sectionTitles.get(section), letter)) {
          sectionTitles.add(letter);
          section++;
          sectionPositions.put(section, i);
        }
        positionToSection.put(i, section);
      }
    }
    return sectionTitles.toArray(new String[sectionTitles.size()]);
  }

  /**
   * SparseIntArray.get returns 0 for a key it lacks, so an unknown section jumps to the first row,
   * and section 0 returns -1.
   */
  @Override
  public int getPositionForSection(int section) {
    return sectionPositions.get(section);
  }

  /**
   * An unknown position also yields 0, the arrow section.
   */
  @Override
  public int getSectionForPosition(int position) {
    return positionToSection.get(position);
  }

  /**
   * Row views are recycled through the ViewHolder kept in their tag, so each view is inflated and
   * looked up only once.
   */
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder v;
    if (convertView == null) {
      v = new ViewHolder();
      // With a null parent, the list does not supply layout params for the layout's root.
      convertView = inflater.inflate(layoutId, null);
      v.avatar = (RoundImageView) convertView.findViewById(R.id.avatar);
      v.nameView = (EmojiconTextView) convertView.findViewById(R.id.name);
      v.checkBox = (CheckBox) convertView.findViewById(R.id.choose_contact_cb);
      v.headerView = (TextView) convertView.findViewById(R.id.header);
      v.headerLayout = (LinearLayout) convertView.findViewById(R.id.header_ll);
      convertView.setTag(v);
    } else {
      v = (ViewHolder) convertView.getTag();
    }
    v.checkBox.setVisibility(checkboxVisible ? View.VISIBLE : View.INVISIBLE);
    UserEntity entity = getEntity(position);
    if (null == entity) {
      AppLogger.debug("ContactAdapter", position + "");
    }
    String name = entity.getMainName();
    String nickname = entity.getNickName();
    String remarkName = entity.getRemark();
    String initial = entity.getInitial();
    // AvatarLoadingListener compares against this key to tell whether the view still shows this
    // contact when the image arrives.
    v.avatar.setTag(name + initial);
    // A header shows only on the first row of a run of equal initials. A null initial hides it on
    // every row except row 0, and an empty initial always hides it. Example: initials A, A, B show
    // headers on rows 0 and 2.
    if (position != 0 && (initial == null || initial.equals(getEntity(position - 1).getInitial()))) {
      v.headerLayout.setVisibility(View.GONE);
    } else {
      if ("".equals(initial)) {
        v.headerLayout.setVisibility(View.GONE);
      } else {
        v.headerLayout.setVisibility(View.VISIBLE);
        v.headerView.setText(initial);
      }
    }

    // The shown name is the remark, then the nickname, then the main name, the same order
    // ContactNameComparator sorts by.
    if (!TextUtils.isEmpty(remarkName)) {
      v.nameView.setText(remarkName);
    } else if (!TextUtils.isEmpty(nickname)) {
      v.nameView.setText(nickname);
    } else {
      v.nameView.setText(name);
    }
    // Checked and disabled states are keyed by main name, not by the shown name.
    v.checkBox.setChecked(selectedSet.contains(name));
    if (disabledSet != null) {
      v.checkBox.setEnabled(!disabledSet.contains(name));
    } else {
      v.checkBox.setEnabled(true);
    }
    // Resetting to the default avatar first keeps a recycled view from showing the previous
    // contact while the load runs, or when the contact has no avatar URL.
    v.avatar.setImageResource(R.drawable.default_avatar);
    if (!TextUtils.isEmpty(entity.getAvatar())) {
      // The loaded image reaches the view only through AvatarLoadingListener's tag check, never
      // directly.
      ImageLoader.getInstance().loadImage(entity.getAvatar() + "!thumb90", new AvatarLoadingListener(this, v, entity));
    }
    return convertView;
  }

  public UserEntity getEntity(int position) {
    return (UserEntity) super.getItem(position);
  }

  @Override
  public int getCount() {
    return super.getCount();
  }

  /**
   * Created once; later calls return the same filter, which keeps searching the list captured at
   * construction.
   */
  @Override
  public Filter getFilter() {
    if (filter == null) {
      filter = new ContactFilter(allContacts);
    }
    return filter;
  }

  public HashSet<String> getSelected() {
    return selectedSet;
  }

  /**
   * Replaces any existing disabled set with an empty one; callers then add names through
   * getDisabled.
   */
  public void initDisabled() {
    disabledSet = new HashSet<String>();
  }

  public HashSet<String> getDisabled() {
    return disabledSet;
  }


  class ContactFilter extends Filter {

    List<UserEntity> contacts = null;

    public ContactFilter(List<UserEntity> c) {
      contacts = c;
    }

    @Override
    protected synchronized FilterResults performFiltering(CharSequence constraint) {
      FilterResults result = new FilterResults();
      // A null list becomes empty, so any non-empty query then matches nothing.
      if (contacts == null) {
        contacts = new ArrayList<UserEntity>();
      }
      List<UserEntity> allContacts = contacts;

      // A null or empty query returns the adapter's allContacts rather than this filter's contacts
      // field; the two are the same list when getFilter built the filter.
      if ((constraint == null) || (constraint.length() == 0)) {
        result.values = ContactAdapter.this.allContacts;
        result.count = ContactAdapter.this.allContacts.size();
      } else {
        String filterString = constraint.toString();
        int count = allContacts.size();
        List<UserEntity> nameContacts = new ArrayList<UserEntity>();
        for (int i = 0; i < count; i++) {
          UserEntity contact = allContacts.get(i);
          // Precondition: nickname, main name, remark and phone are all non-null, because each is
          // lowercased before matching.
          String userName = contact.getNickName().toLowerCase();
          String mainName = contact.getMainName().toLowerCase();
          String remakName = contact.getRemark().toLowerCase();
          String phoneNumber = contact.getPhone().toLowerCase();
          // The StringUtils.getPinYin forms of the lowercased nickname and remark are matched as
          // well.
          String pingYinName = StringUtils.getPinYin(userName);
          String pingYinRemark = StringUtils.getPinYin(remakName);
          // Checks stop at the first field that contains the query, so each contact is added at
          // most once. Example: the query "an" matches the main name "Dan" here by substring.
          if (mainName.contains(filterString.toLowerCase())) {
            nameContacts.add(contact);
            continue;
          }
          if (userName.contains(filterString.toLowerCase())) {
            nameContacts.add(contact);
            continue;
          }
          if (remakName.contains(filterString.toLowerCase())) {
            nameContacts.add(contact);
            continue;
          }
          if (pingYinName.contains(filterString.toLowerCase())) {
            nameContacts.add(contact);
            continue;
          }
          if (pingYinRemark.contains(filterString.toLowerCase())) {
            nameContacts.add(contact);
            continue;
          }
          if (phoneNumber.contains(filterString.toLowerCase())) {
            nameContacts.add(contact);
            continue;
          }
          // match the start of any word of the main name
          String[] namesList = mainName.split(" ");
          for (String word : namesList) {
            if (word.toLowerCase().startsWith(filterString.toLowerCase())) {
              nameContacts.add(contact);
              break;
            }
          }
        }
        // Matches keep the order of the searched list.
        result.values = nameContacts;
        result.count = nameContacts.size();
      }
      return result;
    }


    /**
     * Filter calls this on the UI thread. Because displayList is the adapter's backing list,
     * clearing and refilling it in place changes what the list shows.
     */
    @Override
    @SuppressWarnings("unchecked")
    protected synchronized void publishResults(CharSequence constraint, FilterResults results) {
      // display the found users
      displayList.clear();
      displayList.addAll((List<UserEntity>) results.values);
      // An empty result invalidates the data set instead of just signalling a change.
      if (results.count > 0) {
        notifyDataSetChanged();
      } else {
        notifyDataSetInvalidated();
      }
    }
  }
}
