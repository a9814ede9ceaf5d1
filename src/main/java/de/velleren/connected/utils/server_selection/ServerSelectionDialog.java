/*
 * Dialog that shows a checkable list built from two resource arrays of names and addresses.
 * onResume builds the list and its adapter once, then connects the adapter's selection callback to
 * selectServer, which stores the chosen address as the result. The negative button completes the
 * subscriber and closes the dialog.
 */
package de.velleren.connected.utils.server_selection;

import android.support.v4.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import de.velleren.connected.R;
import de.velleren.connected.login.LoginActivity;
import de.velleren.connected.utils.dialog.BaseDialog;

import java.util.ArrayList;

public final class ServerSelectionDialog extends BaseDialog<String> {

    private ServerListAdapter adapter = null;

    public static ServerSelectionDialog newInstance(LoginActivity activity) {
        ServerSelectionDialog ssd = new ServerSelectionDialog();

        ssd.setup(activity.getString(R.string.select_bluetooth_device), null,
                activity.getString(R.string.dialog_next),
                activity.getString(R.string.dialog_cancel));

        return ssd;
    }

    @Override
    public final void buttonNegativeClick(View view) {
        subscriber.onCompleted();
        dismiss();
    }

    @Override
    public final View createCustomView() {
        ListView listView = new ListView(getActivity());
        listView.setDividerHeight(0);
        listView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return listView;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Child 0 of messageLayout is cast to ListView, so it must be the list returned by
        // createCustomView.
        ListView serverView = (ListView) messageLayout.getChildAt(0);
        // Building only while no adapter exists keeps the list and its checked row across later
        // resumes.
        if (adapter == null) {
            // build the list from the resource arrays
            String[] serverNames = getResources().getStringArray(R.array.ws_names);
            String[] serverAddresses = getResources().getStringArray(R.array.ws_adresses);

            ArrayList<Pair<String, String>> serverList = new ArrayList<>(serverNames.length);
            // Names and addresses are paired by index, so the address array needs at least as many
            // entries as the names array or the loop throws.
            for (int i = 0; i < serverNames.length; i++) {
                serverList.add(new Pair<>(serverNames[i], serverAddresses[i]));
            }

            adapter = new ServerListAdapter(getActivity(), serverList);
            serverView.setAdapter(adapter);
            adapter.listener = ServerSelectionDialog$$Lambda$1.create(this);

        }
    }

    final void selectServer(Pair pair) {
        // Only the address half of the pair becomes the result; the name is used only for display.
        result = (String) pair.second;
    }
}
