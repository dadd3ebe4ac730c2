/*
 * Feeds an ExpandableListView from a list of ManagerEntity groups, and each group's children are
 * its ManagerItemEntity list. Group rows show the name and info; child rows show the source name
 * and info, plus a test button. Both listeners are optional and are read at tap time, so they can
 * be set before or after the list is shown. Ids are plain positions and are marked unstable, so
 * the list does not rely on them across data changes.
 */
package com.wellavia.bizhi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.wellavia.bizhi.R;
import com.wellavia.bizhi.entity.manager.ManagerEntity;
import com.wellavia.bizhi.entity.manager.ManagerItemEntity;

import java.util.List;

/**
 * Groups of the source manager with one child per source; a child's test button and the child
 * itself report to their listeners.
 */
public class ManagerListAdapter extends BaseExpandableListAdapter {
    private final Context context;
    private final List<ManagerEntity> groups;
    /**
     * Optional; while it is null, taps on a child's test button do nothing.
     */
    private OnItemTestClickListener testListener;
    private OnChildItemClickListener childListener;

    public ManagerListAdapter(Context context, List<ManagerEntity> groups) {
        this.context = context;
        this.groups = groups;
    }

    public void setOnItemTestClickListener(OnItemTestClickListener listener) {
        this.testListener = listener;
    }

    public void setOnChildItemClickListener(OnChildItemClickListener listener) {
        this.childListener = listener;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group needs a non-null item list, because its size is read directly.
        return groups.get(groupPosition).getItemEntities().size();
    }

    @Override
    public ManagerEntity getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public ManagerItemEntity getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getItemEntities().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, which shift when groups change, so they are declared unstable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Reuses the recycled row when one is given, so the group layout is inflated only when
        // there is nothing to reuse.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_manager_group, parent, false);
        ManagerEntity group = getGroup(groupPosition);
        ((TextView) view.findViewById(R.id.groupName)).setText(group.getGroupName());
        ((TextView) view.findViewById(R.id.info)).setText(group.getInfo());
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_manager_child, parent, false);
        ManagerItemEntity item = getChild(groupPosition, childPosition);
        ((TextView) view.findViewById(R.id.regxerName)).setText(item.getRegxerName());
        ((TextView) view.findViewById(R.id.info)).setText(item.getInfo());
        // Listeners are set again on every bind, so a reused view reports the item and positions
        // of the row it now shows, not the one it showed before.
        view.findViewById(R.id.test).setOnClickListener(v -> {
            if (testListener != null) testListener.onTestClick(item);
        });
        view.setOnClickListener(v -> {
            // Passes the group and child positions along with the item itself.
            if (childListener != null) childListener.onChildItemClick(groupPosition, childPosition, item);
        });
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public interface OnItemTestClickListener {
        void onTestClick(ManagerItemEntity entity);
    }

    public interface OnChildItemClickListener {
        void onChildItemClick(int groupPosition, int childPosition, ManagerItemEntity entity);
    }
}
