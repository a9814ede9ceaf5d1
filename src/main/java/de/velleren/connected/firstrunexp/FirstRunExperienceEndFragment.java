/*
 * Last onboarding page. onCreateView inflates its layout, binds the views and, when arguments
 * exist, sets the title from the string resource id under "titleId" and the image from the
 * drawable id under "imageId". The shop button opens CompatCheckActivity with slide animations.
 * The more-questions link opens a fixed web address through an ACTION_VIEW intent. onDestroyView
 * releases the bindings.
 */
package de.velleren.connected.firstrunexp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import de.velleren.connected.R;

public class FirstRunExperienceEndFragment extends Fragment {
    @BindView(R.id.firstRunExperiencePageImage)
    ImageView pageImage;

    @BindView(R.id.firstRunExperiencePageTitle)
    TextView pageTitle;
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.first_run_experience_end_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);

        // getInt returns 0 for a missing key, and getString(0) throws Resources.NotFoundException,
        // so callers must put both ids into the arguments.
        if (getArguments() != null && pageTitle != null) {
            pageTitle.setText(getResources().getString(getArguments().getInt("titleId")));
            pageImage.setImageResource(getArguments().getInt("imageId"));
        }

        return view;
    }


    @OnClick(R.id.firstRunExperienceToShopBtn)
    @SuppressWarnings("unused")
    public void toShopClick() {
        // slide_in animates the new screen entering and slide_out animates this one leaving.
        ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeCustomAnimation(
            getActivity(),
            R.anim.slide_in,
            R.anim.slide_out
        );
        ActivityCompat.startActivity(getActivity(), new Intent(getActivity(), CompatCheckActivity.class), optionsCompat.toBundle());
    }

    @OnClick(R.id.moreQuestions)
    @SuppressWarnings("unused")
    public void moreQuestionsClick() {
        getResources();
        String browserLink = "https://www.vendor.example/connect";
        Intent openLinkIntent = new Intent(Intent.ACTION_VIEW);
        openLinkIntent.setData(Uri.parse(browserLink));
        // If no installed app handles the view intent, startActivity throws
        // ActivityNotFoundException.
        startActivity(openLinkIntent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the view is torn down; it nulls pageTitle and pageImage, and calling it a
        // second time would throw IllegalStateException.
        unbinder.unbind();
    }
}
