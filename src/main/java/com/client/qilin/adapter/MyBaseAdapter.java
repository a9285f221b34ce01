package com.client.qilin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over the caller's own list (kept, not copied). Each row is inflated from
 * itemLayoutRes once and then filled by initialData.
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {

	private Context context;
	private int itemLayoutRes;
	private List<T> list;

	public MyBaseAdapter(Context context, int itemLayoutRes, List<T> list) {
		this.context = context;
		this.itemLayoutRes = itemLayoutRes;
		this.list = list;
	}

	/**
	 * Fills the row view for position; converView is the inflated item layout.
	 */
	protected abstract void initialData(int position, View converView, ViewGroup parent);

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(itemLayoutRes, parent, false);
		}
		initialData(position, convertView, parent);
		return convertView;
	}

	public List<T> getList() {
		return list;
	}

	/** Holds the given list from now on and redraws. */
	public void setList(List<T> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/** Empties the held list in place (the caller's list too) and redraws. */
	public void removeAll() {
		if (list != null) {
			list.clear();
		}
		notifyDataSetChanged();
	}
}
