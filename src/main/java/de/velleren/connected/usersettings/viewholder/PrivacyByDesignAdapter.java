/*
 * Displays a flat list of privacy rows built from a tree encoded by indent levels: -1 marks a
 * section header, 0 a top-level entry, and each higher number a descendant of the preceding
 * shallower entry. The constructor fills visibleItems through flattenItems and addChildren, and
 * every RecyclerView callback reads only that subset. expand and collapse insert or remove
 * descendant rows in place, notify the list once per row, and point the shared animator at the
 * list it measures offsets in.
 */
package de.velleren.connected.usersettings.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.velleren.connected.R;
import de.velleren.connected.usersettings.SettingsObjectHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PrivacyByDesignAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ArrayList visibleItems;
    private List<PrivacyByDesignItemModel> items = Collections.emptyList();
    private int indent;
    private SettingsObjectHelper listener;
    public PrivacyByDesignAnimator itemAnimator;

    public PrivacyByDesignAdapter( ArrayList dataset, int indent, SettingsObjectHelper listener) {
        this.items = dataset;
        this.visibleItems = new ArrayList();
        this.indent = indent;
        this.listener = listener;
        this.flattenItems();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View v;
        switch (viewType) {
            case 0:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_privacy_by_design, parent, false);
                PrivacyByDesignViewHolder entryHolder = new PrivacyByDesignViewHolder(v);
                entryHolder.toggleButton.setOnClickListener(this.listener);
                viewHolder = entryHolder;
                break;
            case 1:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_privacy_by_design_header, parent, false);
                viewHolder = new PrivacyByDesignHeaderViewHolder(v);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PrivacyByDesignHeaderViewHolder) {
            PrivacyByDesignHeaderViewHolder headerViewHolder = (PrivacyByDesignHeaderViewHolder) holder;
            PrivacyByDesignItemModel item = (PrivacyByDesignItemModel) this.visibleItems.get(position);
            headerViewHolder.titleView.setText(item.title);
        } else if (holder instanceof PrivacyByDesignViewHolder) {
            PrivacyByDesignViewHolder entryHolder = (PrivacyByDesignViewHolder) holder;
            PrivacyByDesignItemModel item = (PrivacyByDesignItemModel) this.visibleItems.get(position);
            // The model keeps the button of whichever row is currently bound to it. The tag links
            // the button back to the model, which the animator reads.
            item.toggleButton = entryHolder.toggleButton;

            entryHolder.titleView.setText(item.title);
            entryHolder.descriptionView.setText(item.description);
            entryHolder.toggleButton.setTag(this.visibleItems.get(position));
            // A row shows the active toggle only when it is expanded and its parent, if one is
            // set, is expanded too.
            if (item.expanded && (item.parent == null || item.parent.expanded)) {
                entryHolder.toggleButton.setImageResource(R.drawable.toggle_active);
            } else {
                entryHolder.toggleButton.setImageResource(R.drawable.toggle);
            }
            // Example: indent 2 with a 12px unit gives a 24px spacer and a 36px text margin. A
            // top-level row gets the layout's 0 spacer and 0 margin back, as a recycled row may
            // still hold an indented one's.
            int spacer = Math.max(item.indent, 0) * this.indent;
            entryHolder.indentationView.getLayoutParams().width = spacer;
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) entryHolder.textContainer.getLayoutParams();
            params.leftMargin = spacer > 0 ? spacer + this.indent : 0;
            entryHolder.textContainer.setLayoutParams(params);
        }
    }

    @Override
    public int getItemCount() {
        return this.visibleItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only an indent of exactly -1 selects the header layout; every other value is an entry
        // row.
        if (((PrivacyByDesignItemModel) this.visibleItems.get(position)).indent == -1) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Example: items H(-1), A(0, expanded), A1(1, expanded), A1a(2), B(0), B1(1) yield the visible
     * rows H, A, A1, A1a, B. B1 is left out because B is not expanded. Deeper items met directly
     * in this loop are skipped.
     */
    private void flattenItems() {
        PrivacyByDesignItemModel previousItemAtIndexLevel = null;
        int i = 0;
        while (i < this.items.size()) {
            PrivacyByDesignItemModel currentItem = this.items.get(i);
            if (currentItem.indent < 0) {
                this.visibleItems.add(currentItem);
            } else if (currentItem.indent == 0) {
                previousItemAtIndexLevel = currentItem;
                this.visibleItems.add(currentItem);
                if (currentItem.expanded) {
                    // addChildren returns the index it stopped at, which is either a header it
                    // already added or items.size(); the i++ below then steps past it.
                    i = this.addChildren(i + 1, currentItem.indent + 1, previousItemAtIndexLevel);
                }
            }
            i++;
        }
    }

    /**
     * Adds visible descendants from index onward, with parentItem being the last item added at
     * indentLevel. For A in the example above, it adds A1, recurses for A1a, drops back to level 0
     * at B, adds B and skips B1.
     */
    private int addChildren(int index, int indentLevel, PrivacyByDesignItemModel parentItem) {
        int i;
        for (i = index; i < this.items.size(); i++) {
            PrivacyByDesignItemModel currentItem = this.items.get(i);
            if (currentItem.indent < 0) {
                this.visibleItems.add(currentItem);
                return i;
            }
            if (currentItem.indent == indentLevel) {
                this.visibleItems.add(currentItem);
                parentItem = currentItem;
            } else if (currentItem.indent == indentLevel + 1) {
                if (parentItem.expanded && (parentItem.parent == null || parentItem.parent.expanded)) {
                    currentItem.parent = parentItem;
                    this.visibleItems.add(currentItem);
                    return this.addChildren(i + 1, currentItem.indent, currentItem);
                }
            } else if (currentItem.indent < indentLevel) {
                // A shallower depth is retried at its own level from the same index. Items two or
                // more levels deeper belong to a skipped item and are skipped too.
                return this.addChildren(i, currentItem.indent, parentItem);
            }
        }
        return i;
    }

    /**
     * Removes every row after item that is deeper than it, up to the next row at the same or a
     * shallower depth; a header always stops this. Each removed row is marked collapsed, but item
     * keeps its own flag. Nothing happens if item is not visible.
     */
    public final void collapse(PrivacyByDesignItemModel item) {
        int index = this.visibleItems.indexOf(item);
        if (index >= 0) {
            int afterIndex = index + 1;
            while (afterIndex < this.visibleItems.size() && ((PrivacyByDesignItemModel) this.visibleItems.get(afterIndex)).indent > item.indent) {
                PrivacyByDesignItemModel modelToCollapse = (PrivacyByDesignItemModel) this.visibleItems.get(afterIndex);
                modelToCollapse.expanded = false;
                modelToCollapse.clickListener.setExpanded(false);
                // Removal shifts later rows up, so afterIndex stays put and the next row is
                // checked at the same index.
                this.visibleItems.remove(afterIndex);
                notifyItemRemoved(afterIndex);
            }
            this.itemAnimator.items = this.items;
        }
    }

    /**
     * Re-inserts the hidden descendants of addAfter directly below it in stored order, marking
     * each one expanded. Nothing happens if addAfter is not visible or is the last item.
     */
    public final void expand(PrivacyByDesignItemModel addAfter) {
        int index = this.visibleItems.indexOf(addAfter);
        int addIndex = index + 1;
        if (addIndex < this.items.size()
                && addIndex > 0) {
            int start = this.items.indexOf(addAfter) + 1;
            if (start > 0  // exists
                    && start != this.items.size()) {
                int i = start;
                // The walk stops at the end, at an already visible item, or at the next item at
                // addAfter's depth. Example: with visible rows H, A, B, expanding A inserts A1 at
                // 2 and A1a at 3, then stops at B.
                while (i < this.items.size()
                        && !this.visibleItems.contains(this.items.get(i))
                        && this.items.get(i).indent != addAfter.indent) {
                    PrivacyByDesignItemModel currentItem;
                    if (this.items.get(i).indent > addAfter.indent) { //test if descendant
                        this.visibleItems.add(addIndex, this.items.get(i));
                        currentItem = (PrivacyByDesignItemModel) this.visibleItems.get(addIndex);
                        currentItem.expanded = true;
                        currentItem.clickListener.setExpanded(true);
                        notifyItemInserted(addIndex);
                        i += 1;
                        addIndex += 1;
                    } else {
                        i += 1;
                    }
                }
                // Unlike collapse, which points the animator at the full items list, expand has it
                // measure offsets in the visible list.
                this.itemAnimator.items = this.visibleItems;
            }
        }
    }
}
