/*
 * Click listener for one server row. It stores the row's position as the adapter's selection,
 * redraws the list so only that row's checkbox is checked, and passes that row's name-and-address
 * pair to the adapter's listener when one is set.
 */
package de.velleren.connected.utils.server_selection;

import android.view.View;

final class ServerListAdapter$$Lambda$1 implements View.OnClickListener {
  private final ServerListAdapter adapter;
  private final int position;

  private ServerListAdapter$$Lambda$1(ServerListAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  public static ServerListAdapter$$Lambda$1 create(ServerListAdapter adapter, int position) {
    return new ServerListAdapter$$Lambda$1(adapter, position);
  }

  @Override
  public final void onClick(View view) {
    ServerListAdapter adapter = this.adapter;
    int i = adapter.selectedPosition = position;

    adapter.notifyDataSetChanged();
    if (adapter.listener != null) {
      adapter.listener.onServerSelected(adapter.serverList.get(i));
    }
  }
}
