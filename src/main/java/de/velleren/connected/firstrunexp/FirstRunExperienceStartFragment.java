/*
 * Fills a walkthrough page with a title, a subtitle and an image, taken as resource ids from its
 * arguments. The pager adapter supplies them under "titleId", "subtitleId" and "imageId".
 */
package de.velleren.connected.firstrunexp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import de.velleren.connected.R;

public class FirstRunExperienceStartFragment extends Fragment {

  @BindView(R.id.firstRunExperiencePageTitle) TextView pageTitle;
  @BindView(R.id.firstRunExperiencePageSubtitle) TextView pageSubtitle;
  @BindView(R.id.firstRunExperiencePageImage) ImageView pageImage;

  private Unbinder unbinder;

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    View fragmentView = inflater.inflate(R.layout.first_run_experience_start_fragment, container, false);
    unbinder = ButterKnife.bind(this, fragmentView);

    if (getArguments() != null) {
      // Only pageTitle is null-checked; the other two are filled without a check because the
      // binder sets all three together or throws.
      if (pageTitle != null) {
        // Each key must hold a real resource id: a missing key reads as 0, which getString cannot
        // resolve.
        pageTitle.setText(getResources().getString(getArguments().getInt("titleId")));
        pageSubtitle.setText(getResources().getString(getArguments().getInt("subtitleId")));
        // setImageResource takes the drawable id directly, with no Resources lookup needed.
        pageImage.setImageResource(getArguments().getInt("imageId"));
      }
    }

    return fragmentView;
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
  }
}
