/*
 * Builds the view for one tree node from its IconTreeItem: it inflates the row layout, sets the
 * label text and styles it from the default shared preferences (typeface, size, line spacing),
 * then sets the icon glyph, arrow visibility and icon colour from the item's icon, isFile and
 * parentID. toggle later swaps the arrow glyph on expand or collapse, and it relies on the
 * arrowView field that createNodeView assigns, so the node view must be built first.
 */
package holder;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.github.johnkil.print.PrintView;
import com.unnamed.b.atv.model.TreeNode;

import ir.lormevel.shobahat.App;
import ir.lormevel.shobahat.R;

public class IconTreeItemHolder extends TreeNode.BaseNodeViewHolder<IconTreeItemHolder.IconTreeItem> {
    private TextView tvValue;
    private PrintView arrowView;
    private SharedPreferences shp;

    public IconTreeItemHolder(Context context) {
        super(context);
    }

    @Override
    public View createNodeView(final TreeNode node, IconTreeItemHolder.IconTreeItem value) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.layout_icon_node, null, false);
        tvValue = (TextView) view.findViewById(R.id.node_value);
        tvValue.setText(value.text);

        shp = PreferenceManager.getDefaultSharedPreferences(App.getContext());

        // "setting_font" selects the typeface: 0 AdobeArabic, 1 Gandom, 2 Samim, 3 Shabnam
        Typeface font = Typeface.createFromAsset(App.getContext().getAssets(), "fonts/Gandom.ttf");
        // The preference is read again in each branch. A missing key counts as 1 (Gandom), and any
        // value outside 0 to 3 keeps the Gandom font loaded above.
        if (shp.getInt("setting_font", 1) == 0) {
            font = Typeface.createFromAsset(App.getContext().getAssets(), "fonts/AdobeArabic.ttf");
        } else if (shp.getInt("setting_font", 1) == 1) {
            font = Typeface.createFromAsset(App.getContext().getAssets(), "fonts/Gandom.ttf");
        } else if (shp.getInt("setting_font", 1) == 2) {
            font = Typeface.createFromAsset(App.getContext().getAssets(), "fonts/Samim.ttf");
        } else if (shp.getInt("setting_font", 1) == 3) {
            font = Typeface.createFromAsset(App.getContext().getAssets(), "fonts/Shabnam.ttf");
        }

        tvValue.setTypeface(font);
        // An int goes to setTextSize(float), which takes scaled pixels, so the default gives 20sp.
        tvValue.setTextSize(shp.getInt("setting_font_size", 20));
        // The line spacing multiplier is 1 plus a tenth of the stored value: the default 1 gives
        // 1.1, and a stored 5 gives 1.5.
        tvValue.setLineSpacing(0, 1 + shp.getInt("setting_font_space", 1) * 0.1f);

        final PrintView iconView = (PrintView) view.findViewById(com.unnamed.b.atv.R.id.icon);
        // value.icon is a string resource id whose text is the glyph PrintView draws.
        iconView.setIconText(context.getResources().getString(value.icon));

        arrowView = (PrintView) view.findViewById(R.id.arrow_icon);
        // isFile is a boxed Boolean, so a null value throws on unboxing here.
        if (value.isFile) {
            arrowView.setVisibility(View.VISIBLE);
        } else if (!value.isFile) {
            arrowView.setVisibility(View.GONE);
        }

        // Values 0 to 10 pick a colour resource; any other parentID leaves the icon colour
        // unchanged.
        if (value.parentID == 0) {
            iconView.setIconColorRes(R.color.colorPrimary);
        } else if (value.parentID == 1) {
            iconView.setIconColorRes(R.color.level1);
        } else if (value.parentID == 2) {
            iconView.setIconColorRes(R.color.level2);
        } else if (value.parentID == 3) {
            iconView.setIconColorRes(R.color.level3);
        } else if (value.parentID == 4) {
            iconView.setIconColorRes(R.color.level4);
        } else if (value.parentID == 5) {
            iconView.setIconColorRes(R.color.level5);
        } else if (value.parentID == 6) {
            iconView.setIconColorRes(R.color.level6);
        } else if (value.parentID == 7) {
            iconView.setIconColorRes(R.color.level7);
        } else if (value.parentID == 8) {
            iconView.setIconColorRes(R.color.level8);
        } else if (value.parentID == 9) {
            iconView.setIconColorRes(R.color.level9);
        } else if (value.parentID == 10) {
            iconView.setIconColorRes(R.color.level10);
        }
        return view;
    }

    @Override
    public void toggle(boolean active) {
        // Expanded nodes show a down arrow, collapsed ones a left arrow.
        arrowView.setIconText(context.getResources().getString(active ? R.string.ic_keyboard_arrow_down : R.string.ic_keyboard_arrow_left));
    }

    public static class IconTreeItem {
        public int icon;
        public String text;
        public String id;
        public Boolean isFile;
        public int parentID;

        public IconTreeItem(int icon, String text, String id, Boolean isFile, int parentID) {
            this.icon = icon;
            this.text = text;
            this.id = id;
            this.isFile = isFile;
            this.parentID = parentID;
        }
    }
}
