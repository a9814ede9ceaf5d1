/*
 * Turns horizontal drags on trip tiles in a RecyclerView into slide-open gestures, with events
 * reaching handleTouch through onInterceptTouchEvent and, after it has returned true, through
 * onTouchEvent. ACTION_DOWN finds the touched child and asks the SwipeListener gate whether its
 * position may be swiped. ACTION_MOVE drags the tile's content view with the finger. ACTION_UP or
 * ACTION_CANCEL then animates the content either out to an open offset or back to zero, and clears
 * the per-gesture fields. A non-null velocity tracker marks a gesture that was accepted on DOWN
 * and has not yet ended, and the activity's refuel button is shown or hidden as tiles open and
 * close.
 */
package de.velleren.connected.triplog.overview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import de.velleren.connected.R;
import de.velleren.connected.triplog.overview.viewholders.TripViewHolder;

/**
 * Touch listener that lets the trip tiles of the overview list be swiped open and closed.
 */
public class TripViewHolderSwipeListener implements RecyclerView.OnItemTouchListener, TriplogOverviewActivity.ExpandedTile {

    /**
     * Pixels of the tile left uncovered at the edge when it opens; the open translation is
     * viewWidth minus this value.
     */
    private final float expandedOffset;
    private RecyclerView recyclerView;
    private TriplogOverviewActivity activity;
    private View touchedChild;
    private float downRawX;
    private float downRawY;
    private int swipePosition;
    /**
     * True only while the list is in the dragging scroll state, as set by the scroll listener
     * registered in the constructor; new DOWN and MOVE handling is skipped while it is set.
     */
    boolean scrolling;

    private int touchSlop;
    private long animDuration;
    private int minFlingVelocity;
    private int maxFlingVelocity;

    private VelocityTracker velocityTracker;
    /**
     * Starts at 1 so that handleTouch reads the list width on the first event; a width below 2,
     * such as 0 before layout, is read again on the next event.
     */
    private int viewWidth = 1;
    /**
     * Adapter position of the tile whose open animation is running, or -1; DOWN will not track
     * that position again until the animation end resets it.
     */
    private int expandedPosition = -1;
    TripViewHolder activeHolder;
    private View tripContentView;
    private boolean isSwiping;
    /**
     * Holder last reported through onExpand; it is collapsed and cleared when a DOWN lands on a
     * different item.
     */
    private TripViewHolder lastHolder;
    /**
     * Plus or minus touchSlop, fixed when the drag starts, so the content starts moving from zero
     * instead of jumping by the slop distance.
     */
    private int slopOffset;
    private float swipeDeltaX;

    public TripViewHolderSwipeListener(RecyclerView recyclerView, SwipeListener swipeGate, TriplogOverviewActivity activity) {
        this.activity = activity;
        ViewConfiguration vc = ViewConfiguration.get(recyclerView.getContext());
        touchSlop = vc.getScaledTouchSlop();
        // The system minimum is multiplied by 16, so a short flick does not count as a swipe; for
        // example, 50 px/s becomes 800 px/s.
        minFlingVelocity = vc.getScaledMinimumFlingVelocity() << 4;
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        animDuration = recyclerView.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
        this.recyclerView = recyclerView;
        this.swipeGate = swipeGate;
        expandedOffset = recyclerView.getContext().getResources().getDimension(R.dimen.velleren_11BU);
        // Only SCROLL_STATE_DRAGGING counts as scrolling, so a list that is settling or idle still
        // accepts new swipes.
        this.recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                TripViewHolderSwipeListener.this.scrolling = newState == RecyclerView.SCROLL_STATE_DRAGGING;
            }
        });
    }

    /**
     * Gate queried on each DOWN with the touched child's adapter position; false means the gesture
     * is not tracked at all.
     */
    public interface SwipeListener {
        boolean canSwipe(int position);
    }

    private SwipeListener swipeGate;

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Returning true here makes the RecyclerView route the rest of the gesture to onTouchEvent
        // instead of to its children.
        return handleTouch(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        // The result is ignored here because the gesture has already been claimed.
        handleTouch(e);
    }

    @Override
    public void onExpand(TripViewHolder holder) {
        lastHolder = holder;
    }

    @Override
    public void onCollapse() {
        // A GONE button is made VISIBLE again, while an INVISIBLE button stays hidden.
        if (activity.triplogAddRefuel.getVisibility() != View.INVISIBLE) {
            activity.triplogAddRefuel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns true only from ACTION_MOVE once a horizontal drag has been recognised; every other
     * path returns false.
     */
    private boolean handleTouch(MotionEvent e) {
        if (viewWidth < 2) {
            viewWidth = recyclerView.getWidth();
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // ignore touches while the list itself is being dragged
                if (!scrolling) {
                    Rect myViewRect = new Rect();
                    boolean collapse = true;
                    int count = recyclerView.getChildCount();
                    int[] location = new int[2];
                    recyclerView.getLocationOnScreen(location);
                    // Hit rects are in the list's own coordinates, so raw screen positions are
                    // shifted by the list's screen location before the comparison.
                    int x = (int) e.getRawX() - location[0];
                    int y = (int) e.getRawY() - location[1];
                    for (int i = 0; i < count; i++) {
                        // get the list item
                        View child = recyclerView.getChildAt(i);
                        // get hit rect for it
                        child.getHitRect(myViewRect);
                        if (myViewRect.contains(x, y)) {
                            // use the touched child element
                            touchedChild = child;
                            RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(touchedChild);
                            if (vh instanceof TripViewHolder) {
                                activeHolder = (TripViewHolder) vh;
                            } else if (lastHolder != null) {
                                lastHolder.collapse();
                                lastHolder = null;
                            }
                            tripContentView = touchedChild.findViewById(R.id.tripContent);
                            // handle the just hit item
                            if (activeHolder == lastHolder) {
                                collapse = false;
                            } else {
                                if (lastHolder != null) {
                                    lastHolder.collapse();
                                    lastHolder = null;
                                }
                            }
                            break;
                        }
                    }
                    // restore the refuel button unless the already expanded item was touched
                    if (collapse) {
                        if (activity.triplogAddRefuel.getVisibility() != View.INVISIBLE) {
                            activity.triplogAddRefuel.setVisibility(View.VISIBLE);
                        }
                    }
                    // only track the gesture if the touched item is not the expanded one and may be swiped
                    if (tripContentView != null && touchedChild != null && expandedPosition != recyclerView.getChildAdapterPosition(touchedChild)) {
                        downRawX = e.getRawX();
                        downRawY = e.getRawY();
                        swipePosition = recyclerView.getChildAdapterPosition(touchedChild);
                        if (swipeGate.canSwipe(swipePosition)) {
                            // Obtaining the tracker is what lets MOVE, UP and CANCEL act on this
                            // gesture.
                            velocityTracker = VelocityTracker.obtain();
                            velocityTracker.addMovement(e);
                            break;
                        }
                        // swiping is not allowed for this item, so reset the vars
                        touchedChild = null;
                        tripContentView = null;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // the views were found and a swipe gesture is possible
                if (velocityTracker != null && !scrolling) {
                    // ignore gestures on an already expanded tile
                    if (activeHolder.swipeDirection == TripViewHolder.SwipeDirection.EXPANDED_LEFT ||
                            activeHolder.swipeDirection == TripViewHolder.SwipeDirection.EXPANDED_RIGHT) {
                        return false;
                    }

                    velocityTracker.addMovement(e);
                    float deltaX = e.getRawX() - downRawX;
                    float deltaY = e.getRawY() - downRawY;

                    if (activeHolder != null) {
                        // A deltaX of exactly 0 is reported as LEFT.
                        activeHolder.setSwipeDirection(deltaX > 0 ? TripViewHolder.SwipeDirection.RIGHT : TripViewHolder.SwipeDirection.LEFT);
                    }

                    // only set as swiping if the direction is horizontal-ish
                    if (!isSwiping && Math.abs(deltaX) > touchSlop && Math.abs(deltaY) < Math.abs(deltaX) / 2) {
                        isSwiping = true;
                        slopOffset = (deltaX > 0 ? touchSlop : -touchSlop);
                    }

                    // move the content along with the finger
                    if (isSwiping) {
                        if (tripContentView != null) {
                            // With touchSlop 8 and a rightward deltaX of 20, the content moves by
                            // 12.
                            tripContentView.setTranslationX(deltaX - slopOffset);
                        }
                        return true;
                    }

                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (velocityTracker != null) {
                    // ignore gestures on an already expanded tile
                    if (activeHolder.swipeDirection == TripViewHolder.SwipeDirection.EXPANDED_LEFT ||
                            activeHolder.swipeDirection == TripViewHolder.SwipeDirection.EXPANDED_RIGHT) {
                        return false;
                    }

                    if (tripContentView != null && isSwiping) {
                        // The holder is copied to a final local because activeHolder is cleared
                        // before the animation ends.
                        final TripViewHolder holder = activeHolder;
                        tripContentView.animate()
                                .translationX(0)
                                .setDuration(animDuration)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        if (holder != null) {
                                            holder.tile.setExpanded(false);
                                            holder.setSwipeDirection(TripViewHolder.SwipeDirection.NOT_EXPANDED);
                                        }
                                    }
                                });
                        activeHolder = null;
                    }
                    // Releasing the tracker and nulling it ends the gesture, so later events for
                    // it are ignored until the next accepted DOWN.
                    velocityTracker.recycle();
                    velocityTracker = null;
                    downRawX = 0;
                    downRawY = 0;
                    touchedChild = null;
                    tripContentView = null;
                    swipePosition = RecyclerView.NO_POSITION;
                    isSwiping = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (velocityTracker != null) {
                    // ignore gestures on an already expanded tile
                    if (activeHolder.swipeDirection == TripViewHolder.SwipeDirection.EXPANDED_LEFT ||
                            activeHolder.swipeDirection == TripViewHolder.SwipeDirection.EXPANDED_RIGHT) {
                        return false;
                    }

                    swipeDeltaX = e.getRawX() - downRawX;
                    velocityTracker.addMovement(e);
                    // Units of 1000 give velocities in pixels per second, the same units as the
                    // fling limits.
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocityX = velocityTracker.getXVelocity();
                    float velocityY = velocityTracker.getYVelocity();
                    boolean swiped = false;
                    boolean swipedRight = false;
                    // Integer division: on a list 1080 px wide, a drag beyond 360 px opens the
                    // tile whatever its speed.
                    if (Math.abs(swipeDeltaX) > viewWidth / 3 && isSwiping) {
                        swiped = true;
                        swipedRight = swipeDeltaX > 0;
                    } else if (minFlingVelocity <= Math.abs(velocityX) && Math.abs(velocityX) <= maxFlingVelocity
                            && Math.abs(velocityY) < Math.abs(velocityX) && isSwiping) {
                        boolean velocityDirection = (velocityX < 0);
                        boolean movedDirection = (swipeDeltaX < 0);
                        // a fling only counts if it goes the same way as the drag
                        swiped = velocityDirection == movedDirection;

                        // The side is taken from the velocity; since the fling must agree with the
                        // drag, it matches the drag's sign.
                        swipedRight = (velocityTracker.getXVelocity() > 0);
                    }
                    // A tile counts as swiped only if its position is not already marked as
                    // opening, and an unknown position never opens.
                    if (swiped && swipePosition != expandedPosition && swipePosition != RecyclerView.NO_POSITION) {
                        expandedPosition = swipePosition;
                        if (tripContentView != null) {
                            final boolean finalRight = swipedRight;
                            final TripViewHolder holder = activeHolder;
                            // For a width of 1080 and an offset of 100, the content ends at 980
                            // when swiped right or at -980 when swiped left.
                            tripContentView.animate()
                                    .translationX(swipedRight ? viewWidth - expandedOffset : -viewWidth + expandedOffset)
                                    .setDuration(animDuration)
                                    .setListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            if (holder != null) {
                                                holder.tile.setExpanded(true);
                                                holder.setSwipeDirection(finalRight ? TripViewHolder.SwipeDirection.EXPANDED_RIGHT
                                                        : TripViewHolder.SwipeDirection.EXPANDED_LEFT);
                                                // Only a left swipe hides the refuel button, and
                                                // only if it is not INVISIBLE.
                                                if (!finalRight) {
                                                    if (activity.triplogAddRefuel.getVisibility() != View.INVISIBLE) {
                                                        activity.triplogAddRefuel.setVisibility(View.GONE);
                                                    }
                                                }
                                                // abort the current touch gesture in the list
                                                swipePosition = RecyclerView.NO_POSITION;
                                                long now = SystemClock.uptimeMillis();
                                                // This runs only after the open animation ends, when
                                                // the UP branch has long since released the tracker,
                                                // so the cancel reaches whatever gesture the list is
                                                // handling at that moment.
                                                recyclerView.dispatchTouchEvent(
                                                        MotionEvent.obtain(
                                                                now,
                                                                now,
                                                                MotionEvent.ACTION_CANCEL,
                                                                0,
                                                                0,
                                                                0
                                                        ));
                                                // Clearing the mark lets a later DOWN on this
                                                // position be tracked again; MOVE still ignores it
                                                // while the holder reports an expanded direction.
                                                expandedPosition = -1;
                                            }
                                        }
                                    });
                        }
                    } else if (tripContentView != null) {
                        // A drag that is too short or too slow slides back to zero and the tile is
                        // marked as not expanded.
                        final TripViewHolder holder = activeHolder;
                        tripContentView.animate()
                                .translationX(0)
                                .setDuration(animDuration)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        if (holder != null) {
                                            holder.tile.setExpanded(false);
                                            holder.setSwipeDirection(TripViewHolder.SwipeDirection.NOT_EXPANDED);
                                        }
                                    }
                                });
                    }
                    // The same reset as in CANCEL, except that activeHolder is kept, so the holder
                    // of a tile that was just swiped open stays referenced.
                    velocityTracker.recycle();
                    velocityTracker = null;
                    downRawX = 0;
                    downRawY = 0;
                    touchedChild = null;
                    tripContentView = null;
                    swipePosition = RecyclerView.NO_POSITION;
                    isSwiping = false;
                }
                break;
        }
        return false;
    }
}
