/*
 * Generic onboarding page. onCreateView inflates its layout, binds the title and image, and, when
 * arguments exist, fills them from the "titleId" string resource and the "imageId" drawable
 * resource. onDestroyView unbinds, so the fragment stops holding the destroyed views.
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

public class FirstRunExperienceGenericFragment extends Fragment {
    @BindView(R.id.firstRunExperiencePageImage)
    ImageView pageImage;

    @BindView(R.id.firstRunExperiencePageTitle)
    TextView pageTitle;
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.first_run_experience_generic_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);

        // A missing id reads as 0 through getInt, and getString(0) then throws
        // Resources.NotFoundException.
        if (getArguments() != null && pageTitle != null) {
            pageTitle.setText(getResources().getString(getArguments().getInt("titleId")));
            pageImage.setImageResource(getArguments().getInt("imageId"));
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder was set in onCreateView, which Android runs before onDestroyView, so it is not
        // null here.
        unbinder.unbind();
    }
}
