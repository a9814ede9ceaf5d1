/*
 * Holds a set of types (ˋ) and a state value (ˏ), merges another instance into them, and packs
 * both into bits of an int. ˊ(info) adds info's types and, only when info has any, calls
 * ˋ(boolean), which sets ˏ to a.ˊ or a.ˏ if the entry it reads from e.ˊ is 1 or 2. ˎ(flags) then
 * ORs in bit 31 for a non-empty set, bit 30 when ˏ equals a.ˊ, and one lower bit per type. The
 * static ints ॱ and ˊ are shared by every instance and rewritten on each call; their parity only
 * picks between branches.
 */
package com.jalvetro.dexguard.runtime.detection;

import java.util.EnumSet;
import java.util.Iterator;

public final class AntiHooking$HookInfo
{
  /**
   * Shared by all instances; each method adds a constant to one of the pair, keeps the sum mod 128
   * in the other and branches on its parity.
   */
  private static int ॱ = 0;
  private static int ˊ = 1;
  /**
   * Starts at a.ॱ; only ˋ(boolean) changes it, to a.ˊ or a.ˏ.
   */
  int ˏ = a.ॱ;
  /**
   * An EnumSet holds each type at most once, so merging the same instance twice adds nothing new.
   */
  EnumSet ˋ = EnumSet.noneOf(d.class);

  /**
   * Merges the hook types of {@code info} into this instance.
   */
  public final void ˊ(AntiHooking$HookInfo info)
  {
    int counter = ॱ;
    // (c & 0x7b) + (c | 0x7b) equals c + 0x7b, so with ॱ at 0 this gives 123 and ˊ becomes 123;
    // the other masked sums in this class are plain additions too.
    int next = (counter & 0x7b) + (counter | 0x7b);
    ˊ = next % 128;
    int hasTypes;
    typesCheck: {
      noTypes: {
        // Both parity paths reach the same outcome: hasTypes is 1 when info has at least one type
        // and 0 when its set is empty.
        if (next % 2 == 0) {
          switch (!info.ˋ.isEmpty() ? 0 : 1) {
            case 0:
              break;
            default:
              break noTypes;
          }
        } else if (info.ˋ.isEmpty()) {
          break noTypes;
        }
        hasTypes = 1;
        int current = ˊ;
        int updated = ((current | 0x35) << 1) - (current ^ 0x35);
        ॱ = updated % 128;
        if (updated % 2 != 0) {}
        break typesCheck;
      }
      hasTypes = 0;
    }
    // With an empty info set both the merge and the state update are skipped, so ˏ stays as it was
    // even if info.ˏ equals a.ˊ.
    switch (hasTypes != 0 ? 70 : 52) {
      case 70:
        {
          int current = ˊ + 55;
          ॱ = current % 128;
          if (current % 2 != 0) {}
          ˋ.addAll(info.ˋ);
          boolean flag;
          // flag is true exactly when info's state is a.ˊ; ˋ(flag) may still leave ˏ unchanged if
          // its table check fails.
          switch (info.ˏ == a.ˊ ? 95 : 35) {
            case 35:
              flag = false;
              break;
            default:
              {
                flag = true;
                int updated = ॱ + 35;
                ˊ = updated % 128;
                switch (updated % 2 == 0 ? 34 : 28) {
                  default:
                    break;
                }
                break;
              }
          }
          ˋ(flag);
          int updated = ॱ + 60 - 1;
          ˊ = updated % 128;
          if (updated % 2 == 0) {}
          break;
        }
      default:
        break;
    }
    int current = ॱ;
    int updated = (current & 0x59) + (current | 0x59);
    ˊ = updated % 128;
    switch (updated % 2 == 0 ? 76 : 33) {
      case 76:
        return;
      default:
        return;
    }
  }

  /**
   * Updates the state according to {@code flag} when the current state allows it.
   */
  public final void ˋ(boolean flag)
  {
    int counter = ˊ + 93;
    ॱ = counter % 128;
    switch (counter % 2 != 0 ? 46 : 6) {
      case 46:
        // Goes on only when the table entry is 1 or 2; this parity path indexes with ˏ & 1.
        switch (e.ˊ[ˏ & 1]) {
          case 1:
          case 2:
            break;
          default:
            return;
        }
        break;
      default:
        {
          int[] table = e.ˊ;
          int state = ˏ;
          // ~s + (s << 1) equals s - 1, e.g. s = 3 gives -4 + 6 = 2, so this path indexes with ˏ -
          // 1.
          switch (table[~state + ((state & ~0) << 1)]) {
            case 1:
            case 2:
              break;
            default:
              return;
          }
          break;
        }
    }
    int newState;
    // True selects a.ˊ and false selects a.ˏ; both parity cases under true assign the same value.
    switch (flag ? 37 : 73) {
      case 37:
        {
          int current = ॱ;
          int updated = ((current | 0x2b) << 1) - (current ^ 0x2b);
          ˊ = updated % 128;
          switch (updated % 2 == 0 ? 1 : 0) {
            case 1:
              newState = a.ˊ;
              break;
            default:
              newState = a.ˊ;
              break;
          }
          break;
        }
      default:
        {
          newState = a.ˏ;
          int updated = ˊ + 103;
          ॱ = updated % 128;
          switch (updated % 2 != 0 ? 29 : 30) {
            case 29:
              {
                ((AntiHooking$HookInfo) null).super$hashCode();
                break;
              }
            default:
              break;
          }
          break;
        }
    }
    ˏ = newState;
    int updated = ॱ + 122 - 1;
    ˊ = updated % 128;
    if (updated % 2 == 0) {
      return;
    }
  }

  /**
   * Sets the bits describing this instance's state and hook types in {@code flags}.
   */
  public final int ˎ(int flags)
  {
    switch (ˋ.isEmpty() ? 98 : 16) {
      case 16:
        // a ^ b | a & b equals a | b, so a non-empty set turns on bit 31; flags 0 becomes
        // 0x80000000, a negative int.
        flags = 0x80000000 ^ flags | 0x80000000 & flags;
        break;
      default:
        break;
    }
    int stateBit;
    switch (ˏ == a.ˊ ? 82 : 97) {
      case 82:
        {
          int current = ॱ;
          int updated = (current & 0x77) + (current | 0x77);
          ˊ = updated % 128;
          if (updated % 2 == 0) {}
          stateBit = 1;
          break;
        }
      default:
        {
          stateBit = 0;
          int current = ॱ;
          int updated = (current & 0x29) + (current | 0x29);
          ˊ = updated % 128;
          switch (updated % 2 == 0 ? 99 : 86) {
            case 99:
              {
                ((AntiHooking$HookInfo) null).super$hashCode();
                break;
              }
            default:
              break;
          }
          break;
        }
    }
    int mask;
    if (stateBit != 0) {
      int updated = ˊ + 50 - 1;
      ॱ = updated % 128;
      switch (updated % 2 != 0 ? 1 : 0) {
        case 0:
          // 1073741824 is 1 << 30, and the same OR identity at the result step adds it to flags
          // only when ˏ equals a.ˊ.
          mask = 1073741824;
          break;
        default:
          mask = 1073741824;
          break;
      }
    } else {
      mask = 0;
      int updated = ॱ + 98 - 1;
      ˊ = updated % 128;
      switch (updated % 2 == 0 ? 1 : 0) {
        case 1:
          {
            ((AntiHooking$HookInfo) null).super$hashCode();
            break;
          }
        default:
          break;
      }
    }
    int result = flags ^ mask | flags & mask;
    Iterator iterator = ˋ.iterator();
    int current = ˊ;
    int updated = (current ^ 0x3f) + ((current & 0x3f) << 1);
    ॱ = updated % 128;
    if (updated % 2 != 0) {}
    while (true) {
      switch (iterator.hasNext() ? 1 : 0) {
        case 0:
          {
            int last = ॱ;
            int step = (last ^ 0x4b) + ((last & 0x4b) << 1);
            ˊ = step % 128;
            if (step % 2 == 0) {
              return result;
            }
            return result;
          }
        default:
          {
            // one bit per hook type, counted down from bit 29
            int bit = 1 << 29 - ~-((d) iterator.next()).ordinal() - 1;
            // ~-x is x - 1, so the shift is 29 - ordinal: ordinal 0 sets bit 29 and ordinal 2 sets
            // bit 27, each added by the OR identity.
            result = result ^ bit | bit & result;
            continue;
          }
      }
    }
  }

  private int super$hashCode()
  {
    return super.hashCode();
  }
}
