/*
 * Shows a list of question-and-answer items as cards in a RecyclerView and opens one in
 * ContentPager when its card is tapped. Each bind reads the font face, size and line-spacing
 * preferences again and applies them to all three text views. It then fills the title, the
 * question in bold dark blue, and the answer as HTML, which is hidden when the item's answer is
 * "OK". Rows alternate between two background colours, and a row slides in only the first time its
 * position is reached.
 */
package ir.lormevel.shobahat;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ir.lormevel.shobahat.shobahat_a_entity.S_ListContent_Entity;

import java.util.List;

public class Content_Adapter extends RecyclerView.Adapter<Content_Adapter.MContactViewHolder> {
    private List<S_ListContent_Entity> _contentList;
    private Context _context;
    /**
     * Highest position that has been animated so far; starting at -1 lets position 0 animate too.
     */
    private int lastPosition = -1;
    SharedPreferences shp;


    public Content_Adapter(List<S_ListContent_Entity> _contentList, Context context) {
        this._contentList = _contentList;
        this._context = context;
    }

    @Override
    public int getItemCount() {
        return this._contentList.size();
    }

    @Override
    public void onBindViewHolder(final MContactViewHolder holder, int position) {
        // Preferences are fetched again on every bind, so a changed setting shows on rows bound
        // after the change without rebuilding the adapter.
        shp = PreferenceManager.getDefaultSharedPreferences(App.getContext());
        Typeface font = Typeface.createFromAsset(App.getContext().getAssets(), "fonts/Gandom.ttf");
        // setting_font 0 to 3 picks one of four asset fonts; the default 1, or any value outside 0
        // to 3, keeps Gandom from the line above.
        if (shp.getInt("setting_font", 1) == 0)
            font = Typeface.createFromAsset(App.getContext().getAssets(), "fonts/AdobeArabic.ttf");
        else if (shp.getInt("setting_font", 1) == 1)
            font = Typeface.createFromAsset(App.getContext().getAssets(), "fonts/Gandom.ttf");
        else if (shp.getInt("setting_font", 1) == 2)
            font = Typeface.createFromAsset(App.getContext().getAssets(), "fonts/Samim.ttf");
        else if (shp.getInt("setting_font", 1) == 3)
            font = Typeface.createFromAsset(App.getContext().getAssets(), "fonts/Shabnam.ttf");
        holder.vTitle.setTypeface(font);
        holder.vAnswer.setTypeface(font);
        holder.vQuestion.setTypeface(font);
        // setTextSize with a bare number is in scaled pixels, so the default gives 20sp.
        holder.vTitle.setTextSize(shp.getInt("setting_font_size", 20));
        // Line spacing multiplier is 1 plus a tenth per step: the default 1 gives 1.1, and 5 would
        // give 1.5.
        holder.vTitle.setLineSpacing(0f, 1+shp.getInt("setting_font_space", 1)*0.1f);
        holder.vAnswer.setTextSize(shp.getInt("setting_font_size", 20));
        holder.vAnswer.setLineSpacing(0f, 1+shp.getInt("setting_font_space", 1)*0.1f);
        holder.vQuestion.setTextSize(shp.getInt("setting_font_size", 20));
        holder.vQuestion.setLineSpacing(0f, 1+shp.getInt("setting_font_space", 1)*0.1f);

        final S_ListContent_Entity ci = _contentList.get(position);
        holder.vTitle.setText(ci._Title.trim());
        // The question is shown bold in dark blue, with a double quote in front of it.
        holder.vQuestion.setText(Html.fromHtml("<html><body><right><font color=\"#00008B\"><b>" + "\"" + ci._Comment.trim() + "</b></font></right>" + "<body></html>"));
        try {
            // An answer of "OK", in any letter case, hides the answer view; any other value is
            // rendered as HTML.
            if (!ci._UniqueTitle.equalsIgnoreCase("OK")) {
                // A recycled holder may have hidden the answer for a previous item
                holder.vAnswer.setVisibility(View.VISIBLE);
                holder.vAnswer.setText(Html.fromHtml(ci._UniqueTitle));
            } else
                holder.vAnswer.setVisibility(View.GONE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The listener keeps this row's own item, so the extras sent describe the tapped item even
        // after the holder is recycled; "search" is always sent as the text "null".
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
            Intent i = new Intent(_context, ContentPager.class);
            i.putExtra("ID",ci._MetaDataID);
            i.putExtra("TITLE",ci._Title);
            i.putExtra("QUESTION",ci._Comment);
            i.putExtra("TAFSIR",ci._Tafsir);
            i.putExtra("ANSWER",ci._UniqueTitle);
            i.putExtra("PAV",ci._Pavaragi);
            i.putExtra("search","null");
            view.getContext().startActivity(i);

            }
        });
        // Even positions get white and odd positions get kerem1, so position 0 is white and
        // position 1 is kerem1.
        if ((position % 2) == 0) {
            holder.container.setBackgroundColor(_context.getResources().getColor(R.color.white));
        } else
            if ((position % 2) != 0) {
            holder.container.setBackgroundColor(_context.getResources().getColor(R.color.kerem1));
            }
        // Runs last, after the row's content and colour are set.
        setAnimation(holder.container, position);
    }


    @Override
    public MContactViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.detail_content_list, viewGroup, false);
        return new MContactViewHolder(itemView);
    }

    /**
     * Finds each child view by id once, when the row is inflated, so binds reuse the lookups.
     */
    public static class MContactViewHolder extends RecyclerView.ViewHolder {
        protected TextView vTitle,vAnswer,vQuestion;
        protected CardView card_view;
        RelativeLayout container;


        public MContactViewHolder(View v) {
            super(v);
            vTitle =  (TextView) v.findViewById(R.id.title);
            vAnswer = (TextView) v.findViewById(R.id.txtAnswer);
            vQuestion =  (TextView) v.findViewById(R.id.txtQuestion);
            card_view=(CardView)v.findViewById(R.id.card_view);
            container=(RelativeLayout)v.findViewById(R.id.item_layout_container);
        }
    }
    /**
     * lastPosition only grows, so rows scrolled back into view, at or below it, appear without the
     * slide.
     */
    private void setAnimation(View viewToAnimate, int position)
    {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition)
        {
            Animation animation = AnimationUtils.loadAnimation(_context, R.anim.slide_in_left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }
}
