/*
 * Feeds a RecyclerView with StructSearch rows, each inflated from card_layout and showing the
 * item's Title, Comment and Subject. Binding paints rows in alternating colours and wires a tap to
 * open ContentPager for that item's ID. It also slides in any row whose position is beyond the
 * furthest one shown so far, as tracked in lastPosition. Separately, a sparse set of selected
 * positions can be toggled, cleared, counted and listed, and each change asks the RecyclerView to
 * rebind the affected rows.
 */
package ir.lormevel.shobahat.search;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ir.lormevel.shobahat.ContentPager;
import ir.lormevel.shobahat.R;

import java.util.ArrayList;
import java.util.List;

public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.MContactViewHolder>
{

	private List<StructSearch> structNote;
	private Context _context;
	/**
	 * Highest position animated so far; starting at -1 lets position 0 animate on its first bind.
	 */
	private int lastPosition = -1;
	/**
	 * Holds only selected positions as keys, because toggleSelection deletes a key instead of
	 * storing false, so size() equals the selection count.
	 */
	private SparseBooleanArray selectedItems = new SparseBooleanArray();

	public ContactAdapter(List<StructSearch> structNote, Context _context)
	{
		this.structNote = structNote;
		this._context = _context;
	}

	@Override
	public int getItemCount()
	{
		return structNote.size();
	}

	@Override
	public void onBindViewHolder(MContactViewHolder vh, int i)
	{
		final StructSearch item = structNote.get(i);
		vh.vName.setText(item.Title);
		vh.vSurname.setText(item.Comment);
		vh.vSubject.setText(item.Subject);
		// Even positions get white and odd ones kerem1, e.g. position 3 gives 3 % 2 = 1 and so
		// kerem1; the colour is set on every bind because holders are recycled between positions.
		if ((i % 2) == 0)
		{
			vh.container.setBackgroundColor(_context.getResources().getColor(R.color.white));
		}
		else if ((i % 2) != 0)
		{
			vh.container.setBackgroundColor(_context.getResources().getColor(R.color.kerem1));
		}

		vh.card_view.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				Intent i = new Intent(_context, ContentPager.class);
				i.putExtra("id", String.valueOf(item.ID));
				// The search extra is the four-letter text "null", not a null reference, and the
				// ID is sent as a String.
				i.putExtra("search", "null");
				v.getContext().startActivity(i);
			}
		});
		setAnimation(vh.container, i);
	}

	@Override
	public MContactViewHolder onCreateViewHolder(ViewGroup parent,
												 int viewType)
	{
		View v = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.card_layout, parent, false);
		return new MContactViewHolder(v);
	}

	public static class MContactViewHolder extends RecyclerView.ViewHolder
	{
		protected TextView vName;
		protected TextView vSurname;
		protected TextView vSubject;
		protected CardView card_view;
		RelativeLayout container;

		public MContactViewHolder(View v)
		{
			super(v);
			vName = (TextView) v.findViewById(R.id.title);
			vSurname = (TextView) v.findViewById(R.id.txtName);
			vSubject = (TextView) v.findViewById(R.id.txtSubject);
			card_view = (CardView) v.findViewById(R.id.card_view);
			container = (RelativeLayout) v.findViewById(R.id.item_layout_container);
		}
	}

	private void setAnimation(View viewToAnimate, int position)
	{
		// If the bound view wasn't previously displayed on screen, it's animated
		if (position > lastPosition)
		{
			Animation animation = AnimationUtils.loadAnimation(_context,
					R.anim.slide_in_left);
			viewToAnimate.startAnimation(animation);
			lastPosition = position;
		}
	}

	public void toggleSelection(int pos)
	{
		if (selectedItems.get(pos, false))
		{
			selectedItems.delete(pos);
		}
		else
		{
			selectedItems.put(pos, true);
		}
		// Asks the RecyclerView to rebind only this position.
		notifyItemChanged(pos);
	}

	public void clearSelections()
	{
		selectedItems.clear();
		notifyDataSetChanged();
	}

	public int getSelectedItemCount()
	{
		return selectedItems.size();
	}

	public List<Integer> getSelectedItems()
	{
		List<Integer> items =
				new ArrayList<Integer>(selectedItems.size());
		// SparseBooleanArray keeps its keys sorted, so the list comes out in ascending position
		// order.
		for (int i = 0; i < selectedItems.size(); i++)
		{
			items.add(selectedItems.keyAt(i));
		}
		return items;
	}
}
