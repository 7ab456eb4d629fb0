/*
 * Pager adapter for eight help pages, each built from a string and a drawable found by name at
 * runtime. Page numbering is reversed: position p uses the resources named "help" followed by 8
 * minus p. Each page's view is also its key, added to and removed from the pager directly, and no
 * page state is saved.
 */
package ir.lormevel.shobahat;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class HelpPager extends PagerAdapter {
    Context context;

    public HelpPager(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Fixed page count; positions 0 to 7 need resources help8 down to help1.
        return 8;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so identity comparison is
        // enough.
        return view == ((View) object);
    }

    @Override
    public Object instantiateItem(View container, int position) {

        LayoutInflater inflater = (LayoutInflater)
                container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Position 0 gives "help8", and position 7 gives "help1".
        String imagename = "help" + Integer.valueOf(8-position).toString();
        // getIdentifier returns 0 when no resource has that name, and getString(0) then throws, so
        // each of help1 to help8 must exist as both a string and a drawable.
        int _id = context.getResources().getIdentifier("ir.lormevel.shobahat:string/" + imagename, null, null);
        int _idimg = context.getResources().getIdentifier("ir.lormevel.shobahat:drawable/" + imagename, null, null);
        Log.i("OK", context.getString(_id));
        LinearLayout itemView = (LinearLayout) inflater.inflate(R.layout.help_item_layout, null);

        ImageView imgHelp = (ImageView) itemView.findViewById(R.id.imgHelp);
        imgHelp.setImageResource(_idimg);

        TextView txtHelp = (TextView) itemView.findViewById(R.id.txtHelp);
        txtHelp.setText(context.getString(_id));
        // Help text always uses Gandom, whatever the font setting is.
        Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/Gandom.ttf");
        txtHelp.setTypeface(font);
        ((ViewPager) container).addView(itemView, 0);

        return itemView;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public void finishUpdate(View container) {
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        // Returning null, with the no-op restoreState, means the pager keeps no adapter state
        // across recreation.
        return null;
    }

    @Override
    public void startUpdate(View container) {
    }
}
