package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.prirara.msg.db.entity.UserEntity;
import com.prirara.msg.imservice.event.RelationEvent;
import com.prirara.msg.imservice.manager.IMContactManager;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.contact.activity.AddContactActivity;
import com.selravik.wheetalk.app.contact.activity.NewFriendsActivity;
import com.selravik.wheetalk.app.contact.activity.SearchContactActivity;
import com.selravik.wheetalk.app.profile.ProfileActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Contacts tab: the search among friends, new friends and add-contact entries, then the friends
 * by name. A friend opens the profile.
 */
public class ContactsFragment extends BaseFragment {
    private final List<UserEntity> friends = new ArrayList<>();
    private ArrayAdapter<UserEntity> adapter;

    public static ContactsFragment newInstance() {
        return new ContactsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_contacts_fragment, container, false);
        view.findViewById(R.id.search_bar_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchContactActivity.class);
                intent.putExtra("intent_contacts", (Serializable) friends);
                startActivity(intent);
            }
        });
        view.findViewById(R.id.contact_new_friends_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), NewFriendsActivity.class));
            }
        });
        view.findViewById(R.id.contact_add_main_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), AddContactActivity.class));
            }
        });
        adapter = new ArrayAdapter<UserEntity>(getActivity(), R.layout.row_contact, R.id.name, friends) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                UserEntity user = getItem(position);
                ((TextView) row.findViewById(R.id.name)).setText(!StringUtils.isEmpty(user.getRemark())
                        ? user.getRemark() : user.getNickName());
                return row;
            }
        };
        ListView list = (ListView) view.findViewById(R.id.contact_lv);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                Intent intent = new Intent(getActivity(), ProfileActivity.class);
                intent.putExtra("intent_userentity", friends.get(position));
                startActivity(intent);
            }
        });
        EventBus.getDefault().register(this);
        refresh();
        return view;
    }

    public void onEventMainThread(RelationEvent event) {
        refresh();
    }

    public void refresh() {
        if (adapter == null) {
            return;
        }
        friends.clear();
        List<UserEntity> normal = AccountManager.getInstance().getUserMap().get(IMContactManager.ItemType.ITEM_NORMAL);
        if (normal != null) {
            friends.addAll(normal);
        }
        // the server's list holds the user's own card too (the profile screen reads it): friends only here
        friends.remove(new UserEntity(AccountManager.getInstance().getUserId()));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void handleMessage(Message message) {
    }
}
