/*
 * Shows one walkthrough page whose title text comes from the "titleId" resource id in its
 * arguments; views are bound in onCreateView and released in onDestroyView.
 */
package de.velleren.connected.firstrunexp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import de.velleren.connected.R;

public class FirstRunExperienceSecondFragment extends Fragment {

  @BindView(R.id.firstRunExperiencePageTitle) TextView pageTitle;

  private Unbinder unbinder;

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    View fragmentView = inflater.inflate(R.layout.first_run_experience_second_fragment, container, false);
    // Binding must happen before the argument check so that pageTitle is set; the unbinder is kept
    // for onDestroyView.
    unbinder = ButterKnife.bind(this, fragmentView);

    // Without arguments, the layout's own text is left unchanged.
    if (getArguments() != null) {
      if (pageTitle != null) {
        pageTitle.setText(getResources().getString(getArguments().getInt("titleId")));
      }
    }
    return fragmentView;
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // Clears the bound field so the fragment holds no reference to the destroyed view.
    unbinder.unbind();
  }
}
