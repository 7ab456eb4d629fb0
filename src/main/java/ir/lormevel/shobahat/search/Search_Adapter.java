/*
 * Shows Search_Entity results as cards inflated from card_layout_search, each with a title, an
 * HTML-rendered question and tafsir, and a subject. Every bind reads font face, size and line
 * spacing from the default SharedPreferences and applies them to all four text views, so a
 * preference change shows up as rows are rebound. A tap on a row starts ContentPager with that
 * entity's fields plus the search text and type that produced it. Rows alternate colours and slide
 * in the first time a position beyond lastPosition is bound.
 */
package ir.lormevel.shobahat.search;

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

import ir.lormevel.shobahat.App;
import ir.lormevel.shobahat.ContentPager;
import ir.lormevel.shobahat.R;
import ir.lormevel.shobahat.shobahat_a_entity.Search_Entity;

import java.util.List;

public class Search_Adapter extends RecyclerView.Adapter<Search_Adapter.MContactViewHolder>
{
    /**
     * Re-fetched from App's context on every bind rather than once in the constructor.
     */
    SharedPreferences shp;
    private List<Search_Entity> searchEntities;
    private Context _context;
    private int lastPosition = -1;

    public Search_Adapter(List<Search_Entity> searchEntities, Context _context)
    {
        this.searchEntities = searchEntities;
        this._context = _context;
    }

    @Override
    public int getItemCount() {
        return searchEntities.size();
    }

    @Override
    public void onBindViewHolder(MContactViewHolder vh,final int i) {
        shp = PreferenceManager.getDefaultSharedPreferences(App.getContext());

        // Gandom is the fallback: setting_font values 0 to 3 pick AdobeArabic, Gandom, Samim or
        // Shabnam, a missing key reads as 1, and any other value keeps this Gandom typeface. Each
        // bind loads the typeface from assets again.
        Typeface fontType = Typeface.createFromAsset(App.getContext().getAssets(), "fonts/Gandom.ttf");
        if (shp.getInt("setting_font", 1) == 0)
        {
            fontType = Typeface.createFromAsset(App.getContext().getAssets(), "fonts/AdobeArabic.ttf");
        }
        else if (shp.getInt("setting_font", 1) == 1)
        {
            fontType = Typeface.createFromAsset(App.getContext().getAssets(), "fonts/Gandom.ttf");
        }
        else if (shp.getInt("setting_font", 1) == 2)
        {
            fontType = Typeface.createFromAsset(App.getContext().getAssets(), "fonts/Samim.ttf");
        }
        else if (shp.getInt("setting_font", 1) == 3)
        {
            fontType = Typeface.createFromAsset(App.getContext().getAssets(), "fonts/Shabnam.ttf");
        }

        vh.vTitle.setTypeface(fontType);
        vh.vAnswer.setTypeface(fontType);
        vh.vQuestion.setTypeface(fontType);
        vh.vSubject.setTypeface(fontType);

        // setTextSize(float) takes scaled pixels, so the default of 20 means 20sp.
        vh.vTitle.setTextSize(shp.getInt("setting_font_size", 20));
        // The line spacing multiplier is 1 + 0.1 × setting_font_space with no added extra, e.g.
        // the default 1 gives 1.1 and a setting of 3 gives 1.3.
        vh.vTitle.setLineSpacing(0, 1f + 0.1f * shp.getInt("setting_font_space", 1));

        vh.vAnswer.setTextSize(shp.getInt("setting_font_size", 20));
        vh.vAnswer.setLineSpacing(0, 1f + 0.1f * shp.getInt("setting_font_space", 1));

        vh.vQuestion.setTextSize(shp.getInt("setting_font_size", 20));
        vh.vQuestion.setLineSpacing(0, 1f + 0.1f * shp.getInt("setting_font_space", 1));

        vh.vSubject.setTextSize(shp.getInt("setting_font_size", 20));
        vh.vSubject.setLineSpacing(0, 1f + 0.1f * shp.getInt("setting_font_space", 1));

        final Search_Entity item = searchEntities.get(i);

        vh.vTitle.setText(item.M_Title);
        // Question and tafsir hold HTML markup, so they are parsed into styled text, while title
        // and subject are set as plain strings.
        vh.vQuestion.setText(Html.fromHtml(item.M_Question));
        vh.vAnswer.setText(Html.fromHtml(item.M_Tafsir));
        vh.vSubject.setText(item.C_Title);

        // Even positions are white and odd ones kerem1, reset on every bind since holders are
        // recycled.
        if ((i % 2) == 0)
        {
            vh.container.setBackgroundColor(_context.getResources().getColor(R.color.white));
        }
        else if ((i % 2) != 0)
        {
            vh.container.setBackgroundColor(_context.getResources().getColor(R.color.kerem1));
        }

        // A new listener is set on each bind and captures the final item, so a tap opens the
        // entity this holder currently shows.
        vh.container.setOnClickListener(new View.OnClickListener()
                                      {
                                          public void onClick(View v)
                                          {
                                              // Inside onClick, i is the new Intent and shadows
                                              // the position parameter. The card displays M_Tafsir
                                              // but the TAFSIR extra carries M_Tafsir_Compelete,
                                              // and the ANSWER extra carries M_UniqueTitle.
                                              Intent i = new Intent(_context, ContentPager.class);
                                              i.putExtra("ID", item.M_MetaDataID);
                                              i.putExtra("TITLE", item.M_Title);
                                              i.putExtra("QUESTION", item.M_Question);
                                              i.putExtra("TAFSIR", item.M_Tafsir_Compelete);
                                              i.putExtra("ANSWER", item.M_UniqueTitle);
                                              i.putExtra("PAV", item.M_Pav);
                                              i.putExtra("search", item.searchText);
                                              i.putExtra("searchType", item.searchType);
                                              v.getContext().startActivity(i);
                                          }
                                      });
        setAnimation(vh.container, i);
    }

    @Override
    public MContactViewHolder onCreateViewHolder(ViewGroup parent,
                                                 int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.card_layout_search, parent, false);
        return new MContactViewHolder(v);
    }

    /**
     * Looks up the views once per inflated layout, so binding only sets their contents and
     * styling.
     */
    public static class MContactViewHolder extends RecyclerView.ViewHolder {
        protected TextView vTitle;
        protected TextView vQuestion;
        protected TextView vAnswer;
        protected TextView vSubject;
        protected CardView card_view;
        RelativeLayout container;

        public MContactViewHolder(View v) {
            super(v);
            vTitle = (TextView) v.findViewById(R.id.title);
            vQuestion = (TextView) v.findViewById(R.id.txtQuestion);
            vAnswer = (TextView) v.findViewById(R.id.txtAns);
            vSubject = (TextView) v.findViewById(R.id.txtSubject);
            card_view = (CardView) v.findViewById(R.id.card_view);
            container = (RelativeLayout) v.findViewById(R.id.item_layout_container);

        }
    }
    /**
     * Only positions above lastPosition animate, so rows revealed while scrolling down slide in
     * once, while rows rebound on scrolling back up appear without animation.
     */
    private void setAnimation(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(_context,
                    R.anim.slide_in_left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }


}
