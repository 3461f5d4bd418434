/*
 * Backs the more-games GridView. addBook turns each game's fields into a jifen_BookModel kept in
 * an in-memory list. getView inflates icon_item only when no recycled cell is given, then fills
 * its icon, name, description and rating from the book at that position. Icons load through XTAD's
 * shared imageLoader, with background_bg shown while loading and on error. Callers empty the list
 * with clean and refill it with addBook; nothing here calls notifyDataSetChanged.
 */
package com.bratatro.coreads.gmiles;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多游戏的列表: one icon_item a game.
 */
public class jifen_ExitAdapter extends BaseAdapter {
	private final Context context;
	private final GridView gridView;
	/**
	 * The order of addBook calls is the grid's order, and position indexes straight into this
	 * list; duplicates are kept.
	 */
	private final List<jifen_BookModel> books = new ArrayList<jifen_BookModel>();

	public jifen_ExitAdapter(Context context, GridView gridView) {
		this.context = context;
		this.gridView = gridView;
	}

	public void clean() {
		books.clear();
	}

	/**
	 * jifen, the game's rating, is kept as the book's state.
	 */
	public void addBook(String name, String desc, String img, String jifen) {
		jifen_BookModel book = new jifen_BookModel();
		book.book_name = name;
		book.introduction = desc;
		book.out_book_pic = img;
		book.book_state_s = jifen;
		books.add(book);
	}

	@Override
	public int getCount() {
		return books.size();
	}

	@Override
	public Object getItem(int position) {
		return books.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated against gridView with attachToRoot false, so the cell gets the grid's
			// layout params but the grid adds it itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.icon_item, gridView, false);
		}
		// Every field is rewritten on each call, so a recycled cell never keeps the last game's
		// text or rating; book_state_s must parse as a float, for example "3" shows three stars.
		jifen_BookModel book = books.get(position);
		ImageView icon = convertView.findViewById(R.id.sItemIcon);
		XTAD.imageLoader.get(book.out_book_pic, ImageLoader.getImageListener(icon,
				R.drawable.background_bg, R.drawable.background_bg));
		((TextView) convertView.findViewById(R.id.appname)).setText(book.book_name);
		((TextView) convertView.findViewById(R.id.content)).setText(book.introduction);
		((RatingBar) convertView.findViewById(R.id.ratestar)).setRating(Float.parseFloat(book.book_state_s));
		return convertView;
	}
}
