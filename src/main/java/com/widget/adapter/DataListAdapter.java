/*
 * Keeps the items behind a list view adapter and keeps an attached parent adapter in step with
 * them. Every mutator changes the backing list and then calls notifyDataSetChanged, which is
 * overridden to notify the parent as well. Item ids are just positions, so they change when items
 * move. Subclasses supply the views, and swapItems lets a DynamicListView reorder rows.
 */
package com.widget.adapter;

import android.widget.BaseAdapter;

import com.nhaarman.listviewanimations.widget.DynamicListView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public abstract class DataListAdapter<T> extends BaseAdapter implements DynamicListView.Swappable {

    protected List<T> items = new ArrayList<T>();

    private BaseAdapter parentAdapter;

    public DataListAdapter() {
        this(null);
    }

    /**
     * The given list's elements are copied into items, so later changes to that list are not seen
     * here. A null list gives an empty adapter.
     */
    public DataListAdapter(List<T> lists) {
        if (lists != null) {
            items.addAll(lists);
        }
    }

    public int getCount() {
        return items.size();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        // Positions are used as ids, so an item's id changes whenever items before it are added or
        // removed.
        return position;
    }

    public void addItem(T item) {
        items.add(item);
        notifyDataSetChanged();
    }

    public void addItem(int location, T object) {
        items.add(location, object);
        notifyDataSetChanged();
    }

    public void addItems(T... elements) {
        Collections.addAll(items, elements);
        notifyDataSetChanged();
    }


    public void addItems(Collection<? extends T> objectList) {
        items.addAll(objectList);
        notifyDataSetChanged();
    }

    public void addItems(int location, Collection<? extends T> objectList) {
        items.addAll(location, objectList);
        notifyDataSetChanged();
    }

    /**
     * Each element is inserted at location plus its offset, which keeps the order. For example,
     * location 2 with [a, b] puts a at 2 and b at 3.
     */
    public void addItems(int location, T... elements) {
        for (int i = location; i < location + elements.length; i++) {
            items.add(i, elements[i - location]);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void setItem(int location, T object) {
        items.set(location, object);
        notifyDataSetChanged();
    }

    /**
     * List.remove(Object) drops only the first equal element; later duplicates stay.
     */
    public void removeItem(T item){
        items.remove(item);
        notifyDataSetChanged();
    }

    public void removeItemAt(int location) {
        items.remove(location);
        notifyDataSetChanged();
    }

    public void removeItemsAt(Collection<Integer> indices) {
        // The indices are copied, sorted and reversed so they are removed from highest to lowest
        // and earlier removals don't shift later ones. For example, {1, 3} removes index 3 and
        // then index 1. The caller's collection is left untouched.
        List<Integer> removeIndecies = new ArrayList<Integer>(indices);
        Collections.sort(removeIndecies);
        Collections.reverse(removeIndecies);
        for (int i : removeIndecies) {
            // The loop variable unboxes to int, so List.remove(int) removes by position, not by
            // value.
            items.remove(i);
        }
        notifyDataSetChanged();
    }

    public void removeItems(Collection<T> objectList) {
        items.removeAll(objectList);
        notifyDataSetChanged();
    }

    public void retainItems(Collection<T> objectList) {
        items.retainAll(objectList);
        notifyDataSetChanged();
    }

    public int indexOf(T object) {
        return items.indexOf(object);
    }

    @Override
    public void swapItems(int startIndex, int endIndex) {
        // Goes through setItem twice, so one swap fires two change notifications.
        T item = getItem(startIndex);
        setItem(startIndex, getItem(endIndex));
        setItem(endIndex, item);
    }

    public void setParentAdapter(BaseAdapter adapter) {
        this.parentAdapter = adapter;
    }

    /**
     * Every mutator ends here, so a parent adapter set through setParentAdapter refreshes along
     * with this one.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (parentAdapter != null) {
            parentAdapter.notifyDataSetChanged();
        }
    }
}
