package de.velleren.connected.dashboard.viewholder;

import rx.functions.Func1;

/**
 * Holds no state, so one shared instance is reused. Each Long is passed on to
 * the check that the save count is positive.
 */
final class ButtonsViewHolder$17$$Lambda$1
  implements Func1
{
  private static final ButtonsViewHolder$17$$Lambda$1 instance = new ButtonsViewHolder$17$$Lambda$1();

  private ButtonsViewHolder$17$$Lambda$1() {}

  public static ButtonsViewHolder$17$$Lambda$1 getInstance()
  {
    return instance;
  }

  @Override
  public final Object call(Object value)
  {
    return ((Long) value).longValue() > 0L;
  }
}
