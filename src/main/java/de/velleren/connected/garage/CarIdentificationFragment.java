/*
 * Shows one step of a car-identification sequence, chosen by the "id" argument as a
 * CarIdentificationState index. onAttach takes the host activity as a StateChange. onCreateView
 * picks a list adapter for the step and subscribes this fragment to the observable returned by
 * fetchCarItems, and onNext appends each emitted batch to that adapter. onDestroyView ends the
 * subscriptions and releases the bound views, and a footer text opens a dialog about a car that is
 * not listed.
 */
package de.velleren.connected.garage;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bosch.mome.cdl.sdk.tools.rx.ErrorObserver;

import de.velleren.connected.R;
import de.velleren.connected.utils.DividerItemDecoration;
import de.velleren.connected.utils.dialog.AlertDialog;

import java.util.Collections;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

/**
 * The fragment is itself the Rx observer of the car-item stream, so emissions arrive in onNext,
 * onError and onCompleted.
 */
public class CarIdentificationFragment extends Fragment implements Observer<CarItem[]> {

  /**
   * Set in onAttach and cleared in onDetach; onCreateView uses it both for the params adapter and
   * for fetching items.
   */
  private StateChange stateChangeListener;
  private int stateIndex;
  private Unbinder unbinder;
  private CarParamsAdapter paramsAdapter;
  private CarParamsOverviewAdapter overviewAdapter;
  private Subscription subscription;
  private Subscription dialogSubscription;

  @BindView(R.id.addCarRecyclerView) RecyclerView recyclerView;
  @BindView(R.id.textMissingCar) TextView textMissingCar;

  /**
   * Items are appended, not replaced, so each batch makes the list longer. The overview step fills
   * overviewAdapter and every other step fills paramsAdapter, which matches the adapter that
   * onCreateView created for the same stateIndex.
   */
  @Override public void onNext(CarItem[] carItems) {
    if (CarIdentificationState.isOverview(stateIndex)) {
      Collections.addAll(overviewAdapter.items, carItems);
      overviewAdapter.notifyDataSetChanged();
    } else {
      Collections.addAll(paramsAdapter.items, carItems);
      paramsAdapter.notifyDataSetChanged();
    }
  }

  /**
   * The fragment must be built through a factory method, because onCreateView reads the "id"
   * argument without checking getArguments for null.
   */
  public static CarIdentificationFragment newInstance(int index) {
    CarIdentificationFragment fragmentFirst = new CarIdentificationFragment();
    Bundle args = new Bundle();
    args.putInt("id", index);
    fragmentFirst.setArguments(args);
    return fragmentFirst;
  }

  /**
   * Stores the index under the same "id" key as newInstance, so both methods produce the same
   * fragment.
   */
  public static CarIdentificationFragment newInstanceWithId(int index) {
    CarIdentificationFragment fragmentFirst = new CarIdentificationFragment();
    Bundle args = new Bundle();
    args.putInt("id", index);
    fragmentFirst.setArguments(args);
    return fragmentFirst;
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    View fragmentView = inflater.inflate(R.layout.fragment_car_add, container, false);
    unbinder = ButterKnife.bind(this, fragmentView);

    recyclerView.setHasFixedSize(true);
    LinearLayoutManager layoutManager = new LinearLayoutManager(this.getActivity());
    recyclerView.setLayoutManager(layoutManager);

    // Read before an adapter is chosen, because isOverview(stateIndex) decides which of the two
    // adapters exists. For example, index 6 (OVERVIEW) gets the overview adapter and indices 0 to
    // 5 get the params adapter.
    stateIndex = getArguments().getInt("id");

    if (CarIdentificationState.isOverview(stateIndex)) {
      UIModificationsGarage.isGarageLegacyMode();
      getResources();
      // opaque dark grey (0xFF333333)
      fragmentView.setBackgroundColor(-13421773);

      overviewAdapter = new CarParamsOverviewAdapter();
      recyclerView.setAdapter(overviewAdapter);
    } else {
      // Only the selection steps get row dividers and the adapter that forwards row taps to
      // stateChangeListener.updateCarItem.
      DividerItemDecoration divider = new DividerItemDecoration(getActivity());
      recyclerView.addItemDecoration(divider);
      paramsAdapter = new CarParamsAdapter(stateChangeListener);
      recyclerView.setAdapter(paramsAdapter);
    }
    // Subscribing last makes sure the adapter exists before onNext can run. The Subscription is
    // kept so that onDestroyView can stop delivery to the discarded list.
    subscription = stateChangeListener.fetchCarItems(stateIndex).subscribe(this);
    return fragmentView;
  }

  /**
   * Called by the bound click listener on textMissingCar. The subscription is stored so that
   * onDestroyView can stop observing a dialog that is still waiting for a result.
   */
  @OnClick(R.id.textMissingCar) public void showMissingCarDialog(View view) {
    dialogSubscription = AlertDialog.createWithButtons(getString(R.string.garage_missing_auto_dialog_title),
        getString(R.string.garage_missing_auto_dialog_content),
        getString(R.string.garage_missing_auto_dialog_possitive_button),
        getString(R.string.dialog_close)).showForResult(getActivity().getSupportFragmentManager())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ErrorObserver("showMissingCarDialog error"));
  }

  @Override public void onAttach(Activity activity) {
    super.onAttach(activity);
    try {
      // A host that is not a StateChange throws ClassCastException here; the error is logged and
      // stateChangeListener stays null.
      stateChangeListener = (StateChange) getActivity();
    } catch (Exception e) {
      Timber.e(e, "Fragment must implement State Change interface.");
    }
  }

  @Override public void onDetach() {
    super.onDetach();
    // Dropped so the fragment keeps no reference to the activity after detaching.
    stateChangeListener = null;
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
    // Ends the item stream so that no later onNext reaches the adapters of a discarded view.
    // subscription is always set by onCreateView, while dialogSubscription exists only if the
    // dialog was opened.
    subscription.unsubscribe();
    subscription = null;
    if (dialogSubscription != null) {
      dialogSubscription.unsubscribe();
      dialogSubscription = null;
    }
  }

  /**
   * Completion needs no action, since the adapters already hold every batch received.
   */
  @Override public void onCompleted() {
  }

  /**
   * Errors are only logged, and the list keeps whatever batches arrived before the error.
   */
  @Override public void onError(Throwable e) {
    Timber.e(e, "error while data was pulled");
  }
}
