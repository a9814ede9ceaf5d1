/*
 * Feeds a ListView with (name, address) pairs. Each row shows the name and a checkbox that is
 * checked only for selectedPosition. Clicks go through ServerListAdapter$$Lambda$1, which updates
 * selectedPosition and forwards the chosen pair to listener.
 */
package de.velleren.connected.utils.server_selection;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.velleren.connected.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ServerListAdapter extends BaseAdapter {

    public interface SelectedServer {
        void onServerSelected(Pair<String, String> serverName);
    }

    ArrayList<Pair<String, String>> serverList;

    private WeakReference<Activity> activityRef = null;
    /**
     * Set by ServerSelectionDialog after the adapter is built; while it is null, clicks still move
     * the check mark but report nothing.
     */
    ServerSelectionDialog$$Lambda$1 listener = null;

    /**
     * -1 means no row is checked, because no row index equals it.
     */
    int selectedPosition = -1;

    public ServerListAdapter(FragmentActivity activity, ArrayList serverList) {
        this.activityRef = new WeakReference<>(activity);
        this.serverList = serverList;
    }

    @Override
    public int getCount() {
        return serverList.size();
    }

    @Override
    public Object getItem(int i) {
        return serverList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Reuses a recycled row and the holder stored in its tag, inflating and tagging a new row
        // only when none is passed in.
        if (view == null) {
            view = activityRef.get().getLayoutInflater().inflate(R.layout.dialog_server_list_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        Pair<String, String> entry = serverList.get(i);
        holder.textView.setText(entry.first);
        holder.checkBox.setChecked(selectedPosition == i);

        // A fresh listener is attached on every call because a recycled row may now show a
        // different position.
        view.setOnClickListener(ServerListAdapter$$Lambda$1.create(this, i));
        return view;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.checkBox)
        public CheckBox checkBox;
        @BindView(R.id.textView)
        public TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
