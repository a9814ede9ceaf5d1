/*
 * Drives a RecyclerView for picking service types from a two-level tree of parents and their
 * children. It works with a search field, its delete button and a toolbar confirm icon, all bound
 * from the hosting activity. filterText, selectedParent and serviceTypeTree decide what is shown:
 * updateVisibleItems rebuilds visibleItems from them, and getItemViewType and onBindViewHolder
 * read visibleItems by position. Text changes and row clicks change filterText or selectedParent
 * and then rebuild the list. Selection is stored on the ServiceType objects themselves and shown
 * through the checkboxes of ChildSelectionHolder rows.
 */
package de.velleren.connected.reminders.edit;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.bosch.mome.cdl.sdk.model.reminders.ServiceType;

import de.velleren.connected.R;
import de.velleren.connected.reminders.edit.holders.BaseServiceTypeHolder;
import de.velleren.connected.reminders.edit.holders.ChildHolder;
import de.velleren.connected.reminders.edit.holders.ChildSelectionHolder;
import de.velleren.connected.reminders.edit.holders.ParentHolder;
import de.velleren.connected.utils.ServiceTypeIconHelper;
import de.velleren.connected.utils.ToolbarExtraView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import timber.log.Timber;

public class ServicesSearchAdapter extends RecyclerView.Adapter {

    /**
     * View types returned by getItemViewType; ROOT and PARENT share the same layout and holder.
     */
    private static final int TYPE_PARENT = 1;
    private static final int TYPE_CHILD = 2;
    private static final int TYPE_ROOT = 3;
    private static final int TYPE_CHILD_SELECTION = 4;

    @BindView(R.id.editServiceName)
    EditText editServiceName;

    @BindView(R.id.imageDeleteServiceName)
    ImageButton imageDeleteServiceName;

    @BindView(R.id.toolbarRightIcon)
    ToolbarExtraView confirmView;

    private final InputMethodManager inputMethodManager;

    String filterText = null;

    /**
     * Keys are parent types ordered by id. Each value is that parent's child list,
     * which updateVisibleItems iterates without a null check.
     */
    TreeMap<ServiceType, List<ServiceType>> serviceTypeTree = null;

    /**
     * Flat list of the ServiceType rows now shown, rebuilt by updateVisibleItems; RecyclerView
     * positions index into it.
     */
    ArrayList visibleItems = null;

    /**
     * Non-null while the list shows one parent and its children for selection; null for the
     * top-level or filtered list.
     */
    ServiceType selectedParent = null;

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_ROOT || viewType == TYPE_PARENT) {
            return new ParentHolder(inflater.inflate(R.layout.item_service_type_parent, parent, false));
        }
        if (viewType == TYPE_CHILD) {
            return new ChildHolder(inflater.inflate(R.layout.item_service_type_child, parent, false));
        }
        if (viewType == TYPE_CHILD_SELECTION) {
            return new ChildSelectionHolder(inflater.inflate(R.layout.item_service_type_child_selection, parent, false));
        }
        return null;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final BaseServiceTypeHolder myHolder = (BaseServiceTypeHolder) holder;
        ServiceType serviceType = (ServiceType) visibleItems.get(position);
        myHolder.serviceType = serviceType;
        myHolder.textName.setText(serviceType.getTitle());
        if (myHolder instanceof ParentHolder) {
            ParentHolder parentHolder = (ParentHolder) myHolder;
            ImageView imageView = parentHolder.imageIcon;
            // The icon is set only when the helper returns a non-zero resource id; otherwise the
            // image view is left as it is.
            if (0 != ServiceTypeIconHelper.getIconResId(serviceType.getMediaPath())) {
                imageView.setImageResource(ServiceTypeIconHelper.getIconResId(serviceType.getMediaPath()));
            }
            parentHolder.imageArrow.setVisibility(selectedParent == null ? View.VISIBLE : View.INVISIBLE);
        }
        if (myHolder instanceof ChildSelectionHolder) {
            ChildSelectionHolder childHolder = (ChildSelectionHolder) myHolder;
            CompoundButton checkBox = ((ChildSelectionHolder) myHolder).checkBox;
            // selectableType is set before setChecked because a state change fires the holder's
            // checked-change listener, which writes into selectableType; the value written then
            // equals isSelected.
            childHolder.selectableType = serviceType;
            checkBox.setChecked(serviceType.isSelected());
        }
        myHolder.itemView.setOnClickListener(
                ServicesSearchAdapter$$Lambda$1.create(
                        this,
                        position,
                        serviceType,
                        myHolder
                ));

    }

    /**
     * Handles a tap on a row by its view type. A parent opens its children, a child from the flat
     * or filtered list opens its parent with that child selected, and a child-selection row
     * toggles its checkbox. A root row only gets the shared first steps: the confirm icon is
     * enabled at full opacity and filterText is dropped.
     */
    static void onItemClick(ServicesSearchAdapter servicesSearchAdapter, int position, ServiceType serviceType, BaseServiceTypeHolder baseServiceTypeHolder, View view) {
        int viewType = servicesSearchAdapter.getItemViewType(position);
        if (!servicesSearchAdapter.confirmView.isEnabled()) {
            servicesSearchAdapter.confirmView.setEnabled(true);
            servicesSearchAdapter.confirmView.setAlpha(1.0f);
        }
        // Cleared so the updateVisibleItems calls below build the unfiltered list for the selected
        // parent; the field's text itself is not changed.
        servicesSearchAdapter.filterText = null;
        if (viewType == TYPE_PARENT) {
            servicesSearchAdapter.selectedParent = serviceType;
            servicesSearchAdapter.updateVisibleItems();
        } else if (viewType == TYPE_CHILD) {
            long parentId = serviceType.getParentId();
            ServiceType parent = null;
            // The parent is found by matching getId against parentId over the tree's keys; if no
            // key matches, the click ends with no list change.
            for (ServiceType type : servicesSearchAdapter.serviceTypeTree.keySet()) {
                if (type.getId() == parentId) {
                    parent = type;
                    break;
                }
            }
            if (parent != null) {
                servicesSearchAdapter.selectedParent = parent;
                servicesSearchAdapter.updateVisibleItems();
                // Marked after updateVisibleItems because that call starts with clearSelections,
                // which would reset it; notifyDataSetChanged then rebinds so the checkbox shows
                // it.
                serviceType.setSelected(true);
                servicesSearchAdapter.notifyDataSetChanged();
            } else {
                return;
            }
        } else if (viewType != TYPE_CHILD_SELECTION) {
            return;
        } else {
            if (baseServiceTypeHolder instanceof ChildSelectionHolder) {
                if (((ChildSelectionHolder) baseServiceTypeHolder).checkBox.isChecked()) {
                    ((ChildSelectionHolder) baseServiceTypeHolder).checkBox.setChecked(false);
                    return;
                }
                ((ChildSelectionHolder) baseServiceTypeHolder).checkBox.setChecked(true);
            } else {
                return;
            }
        }
    }

    /**
     * Views are bound before updateVisibleItems, which uses them. The map's entries are copied
     * into a TreeMap by id (ServiceType has no natural ordering), but the child lists are shared
     * with the caller.
     */
    public ServicesSearchAdapter(Map serviceTypes, ServiceTypesSearchActivity searchActivity) {
        ButterKnife.bind(this, searchActivity);
        inputMethodManager = (InputMethodManager) searchActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Types sharing an id collapse into one key: the first key object put stays, and the child
        // list of the last one put is kept.
        this.serviceTypeTree = new TreeMap<>((a, b) -> Long.compare(a.getId(), b.getId()));
        this.serviceTypeTree.putAll(serviceTypes);
        updateVisibleItems();
    }

    @Override
    public final int getItemViewType(int position) {
        // Without a selected parent, rows are parents or, in a filtered list, children, told apart
        // by parentId > 0. With one, row 0 is the parent and every other row is one of its
        // children.
        if (selectedParent == null) {
            return ((ServiceType) visibleItems.get(position)).getParentId() > 0 ? TYPE_CHILD : TYPE_PARENT;
        } else if (position == 0) {
            return TYPE_ROOT;
        } else {
            return TYPE_CHILD_SELECTION;
        }
    }

    @Override
    public final int getItemCount() {
        return visibleItems.size();
    }

    final void updateVisibleItems() {
        // Runs before visibleItems is replaced, so it resets the selection of the rows shown until
        // now.
        clearSelections();
        visibleItems = new ArrayList<>();
        if (TextUtils.isEmpty(filterText)) {
            if (selectedParent == null) {
                for (ServiceType serviceType : serviceTypeTree.keySet()) {
                    visibleItems.add(serviceType);
                }
            } else {
                visibleItems.add(selectedParent);
                List<ServiceType> childList = serviceTypeTree.get(selectedParent);
                for (int i = 0; i < childList.size(); i++) {
                    ServiceType serviceType = childList.get(i);
                    visibleItems.add(serviceType);
                }
            }
        } else {
            // Filtering matches title prefixes without case against the trimmed filter; titles are
            // not trimmed. For example the filter " Oil" becomes "oil", so a parent titled "Oil
            // change" matches. Rows come out grouped by parent, in id order.
            for (ServiceType realParent : serviceTypeTree.keySet()) { //pick the parent
                // hasChild makes sure a parent is added once, whether it matched itself or only
                // through its first matching child.
                boolean hasChild = false;
                if (realParent.getTitle().toLowerCase().startsWith(filterText.toLowerCase().trim())) { //if passes filter?
                    hasChild = true;
                    visibleItems.add(realParent);
                }
                List<ServiceType> childrenList = serviceTypeTree.get(realParent); // for children
                for (int i = 0; i < childrenList.size(); i++) {
                    ServiceType serviceType = childrenList.get(i); // get child
                    if (serviceType.getTitle().toLowerCase().startsWith(filterText.toLowerCase().trim())) { // does child pass filter
                        if (!hasChild) { // if our parent wasn't shown, show him
                            hasChild = true;
                            visibleItems.add(realParent);
                        }
                        visibleItems.add(serviceType); //always show passing children
                    }
                }
            }
        }
        notifyDataSetChanged();
        // With a selected parent the search row is hidden, its delete button is disabled and the
        // keyboard is hidden.
        imageDeleteServiceName.setEnabled(selectedParent == null);
        ((View) editServiceName.getParent()).setVisibility(selectedParent == null ? View.VISIBLE : View.GONE);
        if (selectedParent != null) {
            inputMethodManager.hideSoftInputFromWindow(editServiceName.getWindowToken(), 0);
        }
    }

    @OnTextChanged(R.id.editServiceName)
    void changeServiceName() {
        Timber.e(editServiceName.getText().toString());
        // Empty text returns from a selected parent to the full top-level list.
        if ("".equals(editServiceName.getText().toString())) {
            selectedParent = null;
        }
        filterText = editServiceName.getText().toString();
        updateVisibleItems();
    }

    @OnClick(R.id.imageDeleteServiceName)
    void clickDeleteServiceName() {
        // Setting empty text fires the bound TextWatcher, so changeServiceName runs and resets
        // selectedParent and the filter.
        editServiceName.setText("");
    }

    private void clearSelections() {
        // On the first call, from the constructor, visibleItems is still null, so there is nothing
        // to clear.
        if (visibleItems != null && visibleItems.size() > 0) {
            for (int i = 0; i < visibleItems.size(); i++) {
                ((ServiceType) visibleItems.get(i)).setSelected(false);
            }
        }
    }
}
