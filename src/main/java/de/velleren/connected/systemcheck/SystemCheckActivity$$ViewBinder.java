/*
 * Finds the three views of the system check screen in a source view hierarchy and assigns them to
 * the activity's fields, then clears them again on unbind. The base class binder handles the
 * parent activity's views first.
 */
package de.velleren.connected.systemcheck;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import butterknife.internal.Finder;

import de.velleren.connected.BaseActivity$$ViewBinder;
import de.velleren.connected.R;

public class SystemCheckActivity$$ViewBinder<T extends SystemCheckActivity> extends BaseActivity$$ViewBinder<T> 
{
  @Override 
  public BaseActivity$$ViewBinder.InnerUnbinder bind(Finder finder, T target, Object source)
  {
    return new SystemCheckActivity$$ViewBinder.InnerUnbinder<T>(target, finder, source   );
  }

  protected static  class InnerUnbinder<T extends SystemCheckActivity> extends BaseActivity$$ViewBinder.InnerUnbinder<T>
  {
        protected InnerUnbinder(T target, Finder finder, Object source  )
        {
    super(target, finder, source);
    
    // Each lookup throws if the id is missing or the view has another type, and the string names
    // the field in that error.
    target.mProgressBar = finder.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mListStatusCheck = finder.findRequiredViewAsType(source, R.id.listStatusCheck, "field 'mListStatusCheck'", RecyclerView.class);
    target.mPullToRequest = finder.findRequiredViewAsType(source, R.id.pullToRefresh, "field 'mPullToRequest'", SwipeRefreshLayout.class);
        }

    @Override
    public void unbind() {
    // Keeps a local reference so the fields can still be cleared after super.unbind() has run.
    final T target = this.target;
    super.unbind();
    target.mProgressBar = null; 
    target.mListStatusCheck = null; 
    target.mPullToRequest = null; 
    }
  }
}
