/*
 * Passes each pair chosen in ServerListAdapter to ServerSelectionDialog.selectServer, which keeps
 * the address as the dialog result.
 */
package de.velleren.connected.utils.server_selection;

import android.support.v4.util.Pair;

final class ServerSelectionDialog$$Lambda$1 implements ServerListAdapter.SelectedServer {
  private final ServerSelectionDialog dialog;

  private ServerSelectionDialog$$Lambda$1(ServerSelectionDialog dialog) {
    this.dialog = dialog;
  }

  public static ServerSelectionDialog$$Lambda$1 create(ServerSelectionDialog dialog) {
    return new ServerSelectionDialog$$Lambda$1(dialog);
  }

  @Override
  public final void onServerSelected(Pair pair) {
    dialog.selectServer(pair);
  }
}
