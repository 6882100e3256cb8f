package com.briredex.library.widget;

import android.content.Context;
import android.widget.BaseAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a list that shows only the items matching the typed text. The match is a substring
 * test on the fields named in registerFilter. Subclasses bind filteredContainer; an empty query
 * shows every item. notifyDataSetChanged re-applies the query, so changes made to the container
 * list show up.
 */
public abstract class SearchAdapter<T> extends BaseAdapter {

    private final List<T> container;
    protected final List<T> filteredContainer = new ArrayList<>();

    private final List<Field> filterFields = new ArrayList<>();
    private boolean ignoreCase;
    private String query = "";

    public SearchAdapter(List<T> container, Context context) {
        this.container = container;
        applyFilter();
    }

    public void setIgnoreCase(boolean ignoreCase) {
        this.ignoreCase = ignoreCase;
    }

    /**
     * Names the fields of the item class that the query is matched against, e.g. ("pinyin",
     * "nickname"). A name that is not a field of the class is an error.
     */
    public void registerFilter(Class<T> clazz, String... fieldNames) {
        filterFields.clear();
        for (String name : fieldNames) {
            Field field = findField(clazz, name);
            if (field == null) {
                throw new IllegalArgumentException(clazz.getName() + " has no field " + name);
            }
            field.setAccessible(true);
            filterFields.add(field);
        }
        notifyDataSetChanged();
    }

    /**
     * Shows the items whose registered fields contain the query; null or empty shows all.
     */
    public void filter(String query) {
        this.query = query == null ? "" : query;
        notifyDataSetChanged();
    }

    public List<T> getFilteredContainer() {
        return filteredContainer;
    }

    @Override
    public void notifyDataSetChanged() {
        applyFilter();
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return filteredContainer.size();
    }

    @Override
    public T getItem(int position) {
        return filteredContainer.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private void applyFilter() {
        filteredContainer.clear();
        if (container == null) {
            return;
        }
        String q = query.trim();
        if (q.isEmpty() || filterFields.isEmpty()) {
            filteredContainer.addAll(container);
            return;
        }
        if (ignoreCase) {
            q = q.toLowerCase();
        }
        for (T item : container) {
            if (matches(item, q)) {
                filteredContainer.add(item);
            }
        }
    }

    private boolean matches(T item, String q) {
        for (Field field : filterFields) {
            Object value;
            try {
                value = field.get(item);
            } catch (IllegalAccessException e) {
                continue;
            }
            if (value == null) {
                continue;
            }
            String text = value.toString();
            if (ignoreCase) {
                text = text.toLowerCase();
            }
            if (text.contains(q)) {
                return true;
            }
        }
        return false;
    }

    private static Field findField(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                // try the superclass
            }
        }
        return null;
    }
}
