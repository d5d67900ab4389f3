/*
 * Builds the group list once in the constructor and afterwards only serves it, so new data needs a
 * new adapter. Group rows show precomputed values. Child rows are rebuilt from their behaviour's
 * JSON object on every bind, and their colour comes from the group's severity. Entries that fail
 * to parse are skipped, so group positions can differ from positions in the JSON array.
 */
package com.ixvato.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvato.android.R;
import com.ixvato.android.model.CategoryGroup;
import com.ixvato.android.util.APIConstant;
import com.ixvato.android.util.Misc;

import org.apache.commons.lang3.text.WordUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shows the behaviour groups of one app (the "list" of GET /app/behavior): each group
 * {root_id, severity, category_description, category_details, behavior:[{category, description,
 * details}]} is a CategoryGroup row with its icon, name and detail (the root_id's name and the
 * behaviour count where the server gives none), and each behaviour a child row. A child row's tag
 * holds what its tooltip shows: "t" text, "s" title, "i" icon, "S" severity colour, "v" the view
 * it points at.
 */
public class BehaviorExpandableListAdapter extends BaseExpandableListAdapter {
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Filled only by the constructor; every group and child position indexes into it.
     */
    private final List<CategoryGroup> groups = new ArrayList<CategoryGroup>();

    public BehaviorExpandableListAdapter(final Context context, final JSONArray list) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // An entry without root_id or a behavior array throws JSONException. That entry is dropped
        // after its stack trace is printed, and the loop moves on to the next.
        for (int i = 0; i < list.length(); i++) {
            try {
                final JSONObject entry = list.getJSONObject(i);
                final String rootId = entry.getString(APIConstant.ROOT_ID);
                final JSONArray behaviors = entry.getJSONArray(APIConstant.BEHAVIOR);
                final List<JSONObject> items = new ArrayList<JSONObject>();
                for (int j = 0; j < behaviors.length(); j++) {
                    items.add(behaviors.getJSONObject(j));
                }
                final CategoryGroup group = new CategoryGroup();
                group.setBehaviors(items);
                // The name comes from category_description when present, otherwise from the string
                // resource named after the root id, otherwise the root id itself.
                // WordUtils.capitalize then upper-cases each word's first letter, so "read
                // contacts" becomes "Read Contacts".
                group.setCategoryDescription(WordUtils.capitalize(entry.has(APIConstant.CATEGORY_DESC)
                        ? entry.getString(APIConstant.CATEGORY_DESC) : getStringResourceByName(rootId)));
                // Without category_details the detail is the pluralised count; for 3 behaviours
                // behavior_count is formatted with quantity 3 and argument 3.
                group.setCategoryDetail(entry.has(APIConstant.CATEGORY_DETAIL)
                        ? entry.getString(APIConstant.CATEGORY_DETAIL) : context.getResources()
                        .getQuantityString(R.plurals.behavior_count, items.size(), items.size()));
                group.setIcon(context.getResources().getDrawable(Misc.getIconId(rootId)));
                // A group that gives no severity is treated as medium.
                group.setSeverity(entry.optString(APIConstant.SEVERITY, APIConstant.MEDIUM));
                groups.add(group);
            } catch (final JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private String getStringResourceByName(final String name) {
        final int resId = context.getResources().getIdentifier(name, "string", context.getPackageName());
        // getIdentifier returns 0 when no string of that name exists, and the raw name is then
        // shown as is.
        return resId == 0 ? name : context.getString(resId);
    }

    private int getSeverityColor(final CategoryGroup group) {
        // Only high severity turns orange. Medium, missing or any other value gives yellow.
        return context.getResources().getColor(APIConstant.HIGH.equals(group.getSeverity())
                ? R.color.mission_protection_orange : R.color.mission_protection_yellow);
    }

    /** SEND_SMS reads "Send sms", as the behaviour block's section titles do. */
    private static String formatCategory(String category) {
        // Only names with an underscore are rewritten into sentence case, so "READ_CONTACTS"
        // becomes "Read contacts". "CAMERA" and an empty category pass through unchanged.
        if (category.contains("_")) {
            category = category.replace("_", " ");
            category = category.substring(0, 1).toUpperCase() + category.substring(1).toLowerCase();
        }
        return category;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(final int groupPosition) {
        return groups.get(groupPosition).getBehavior().size();
    }

    @Override
    public Object getGroup(final int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(final int groupPosition, final int childPosition) {
        return groups.get(groupPosition).getBehavior().get(childPosition);
    }

    @Override
    public long getGroupId(final int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(final int groupPosition, final int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(final int groupPosition, final int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, final View convertView, final ViewGroup parent) {
        // A recycled row is reused as is; every field is set again below, so no stale content
        // survives.
        final View view = convertView != null ? convertView
                : inflater.inflate(R.layout.group_behavior, parent, false);
        final CategoryGroup group = groups.get(groupPosition);
        ((ImageView) view.findViewById(R.id.cate_icon)).setImageDrawable(group.getIcon());
        ((TextView) view.findViewById(R.id.cate_desc)).setText(group.getCategoryDescription());
        ((TextView) view.findViewById(R.id.cate_detail)).setText(group.getCategoryDetail());
        return view;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild, final View convertView, final ViewGroup parent) {
        final View view = convertView != null ? convertView
                : inflater.inflate(R.layout.behavior_item, parent, false);
        final CategoryGroup group = groups.get(groupPosition);
        final JSONObject behavior = (JSONObject) getChild(groupPosition, childPosition);
        final String title = formatCategory(behavior.optString(APIConstant.CATEGORY));
        final String desc = behavior.optString(APIConstant.DESC);
        // When the behaviour has no details, the tooltip text falls back to its description.
        final String text = behavior.optString(APIConstant.DETAILS, desc);
        final int color = getSeverityColor(group);

        view.findViewById(R.id.behavior_severity).setBackgroundColor(color);
        ((TextView) view.findViewById(R.id.behavior_title)).setText(title);
        ((TextView) view.findViewById(R.id.behavior_desc)).setText(desc);

        // A new tag is built on every bind so that a recycled row never carries the previous
        // child's tooltip data. "v" holds the row itself so the tooltip can point at it.
        final HashMap<String, Object> tag = new HashMap<String, Object>();
        tag.put("t", text);
        tag.put("s", title);
        tag.put("i", group.getIcon());
        tag.put("S", color);
        tag.put("v", view);
        view.setTag(tag);
        return view;
    }
}
