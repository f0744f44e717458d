/*
 * Records the lucky colour picked from the colour list on the main-info screen.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.selravik.wheetalk.app.register.activity.AddUserMainInfoActivity;

public class MainInfoItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final AddUserMainInfoActivity activity;

    public MainInfoItemSelectedListener(AddUserMainInfoActivity addUserMainInfoActivity) {
        this.activity = addUserMainInfoActivity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The same position goes to the adapter as its selected index and to the activity as the
        // lucky colour index, keeping them in step; position 3 sets both to 3.
        AddUserMainInfoActivity.getColorAdapter(this.activity).setSelectedIndex(position);
        AddUserMainInfoActivity.setLuckyColorIndex(this.activity, position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
