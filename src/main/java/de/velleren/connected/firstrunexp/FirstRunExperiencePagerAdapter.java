/*
 * Supplies the pages of a first-run walkthrough to a ViewPager. getCount fixes the page count at
 * 8, and getItem builds a new fragment for a position. It passes string and drawable resource ids
 * to the fragment through a Bundle, under the keys "titleId", "subtitleId" and "imageId", which
 * the fragment reads in onCreateView. Different positions reuse the same fragment classes with
 * different arguments.
 */
package de.velleren.connected.firstrunexp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import de.velleren.connected.R;

public class FirstRunExperiencePagerAdapter extends FragmentPagerAdapter {

  public FirstRunExperiencePagerAdapter(FragmentManager fm) {
    super(fm);
  }

  /**
   * FragmentPagerAdapter calls this only when it has no cached fragment for the position, so the
   * arguments must be attached here. Positions 0 and 5 give the same end page, and 1 and 6 the
   * same start page. Position 7 falls to default and gets a generic fragment with no arguments.
   */
  @Override public Fragment getItem(int position) {
    switch (position) {
      case 0:
      case 5:
        // The end page takes only a title and an image, with no subtitle.
        FirstRunExperienceEndFragment endFragment = new FirstRunExperienceEndFragment();
        Bundle bundle5 = new Bundle();
        bundle5.putInt("titleId", R.string.first_run_experience_fifth_page_title);
        bundle5.putInt("imageId", R.drawable.icon_b_step5);
        endFragment.setArguments(bundle5);
        return endFragment;
      case 1:
      case 6:
        FirstRunExperienceStartFragment startFragment = new FirstRunExperienceStartFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("titleId", R.string.first_run_experience_first_page_title);
        bundle1.putInt("subtitleId", R.string.first_run_experience_first_page_subtitle);
        bundle1.putInt("imageId", R.drawable.icon_b_step1);
        startFragment.setArguments(bundle1);
        return startFragment;
      case 2:
        // The second page gets only a title, since its fragment binds no image view.
        FirstRunExperienceSecondFragment secondFragment = new FirstRunExperienceSecondFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("titleId", R.string.first_run_experience_second_page_title);
        secondFragment.setArguments(bundle2);
        return secondFragment;
      case 3:
        // Pages 3 and 4 share the generic fragment class and differ only in the title and image
        // ids they pass.
        FirstRunExperienceGenericFragment thirdFragment = new FirstRunExperienceGenericFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putInt("titleId", R.string.first_run_experience_third_page_title);
        bundle3.putInt("imageId", R.drawable.icon_b_step3);
        thirdFragment.setArguments(bundle3);
        return thirdFragment;
      case 4:
        FirstRunExperienceGenericFragment fourthFragment = new FirstRunExperienceGenericFragment();
        Bundle bundle4 = new Bundle();
        bundle4.putInt("titleId", R.string.first_run_experience_fourth_page_title);
        bundle4.putInt("imageId", R.drawable.icon_b_step4);
        fourthFragment.setArguments(bundle4);
        return fourthFragment;
      case 8:
        return new FirstRunExperienceGenericFragment();
      default:
        return new FirstRunExperienceGenericFragment();
    }
  }

  /**
   * With this count the ViewPager asks for positions 0 through 7.
   */
  @Override public int getCount() {
    return 8;
  }
}
