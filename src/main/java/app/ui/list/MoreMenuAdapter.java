/*
 * Supplies menu rows to an AdapterView from the more_list_items string array, pairing each title
 * with an icon chosen by row position. The ArrayAdapter base is given no items, so getCount
 * returns the array length and getView reads each title straight from the array. Row views are
 * reused through a MoreMenuViewHolder kept in each view's tag.
 */
package app.ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mikepenz.material_design_iconic_typeface_library.MaterialDesignIconic;

import com.mikepenz.iconics.IconicsDrawable;

import io.desarrollar.clashgear.R;

public class MoreMenuAdapter extends ArrayAdapter<String> {

    public Context context;
    public String[] items;
    public LayoutInflater inflater;

    public MoreMenuAdapter(Context context) {
        // Resource 0 and no list are passed to the base class, because getCount and getView below
        // supply the rows themselves.
        super(context, 0);
        this.context = context;
        items = this.context.getResources().getStringArray(R.array.more_list_items);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The row count comes from the string array rather than from the empty base list.
        return items.length;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MoreMenuViewHolder viewHolder;
        View rootView;
        // A fresh row inflates the layout once and caches its two child views in a holder stored
        // as the tag. A recycled convertView returns that holder without another findViewById
        // lookup.
        if (convertView == null) {
            viewHolder = new MoreMenuViewHolder();
            rootView = inflater.inflate(R.layout.list_item_more, parent, false);
            viewHolder.iconView = (ImageView) rootView.findViewById(R.id.iv_li_more_item_icon);
            viewHolder.titleText = (TextView) rootView.findViewById(R.id.tv_li_more_item_title);
            rootView.setTag(viewHolder);
        } else {
            viewHolder = (MoreMenuViewHolder) convertView.getTag();
            rootView = convertView;
        }

        // Position picks one of four icons, all grey700 at 24dp, and the title at the same index
        // comes from items.
        switch (position) {
            case 0:
                ImageView fbImageView = viewHolder.iconView;
                IconicsDrawable fbIcon = new IconicsDrawable(context);
                fbIcon.icon(MaterialDesignIconic.Icon.gmi_facebook_box);
                fbIcon.color(context.getResources().getColor(R.color.grey700));
                fbIcon.sizeDp(24);
                fbImageView.setImageDrawable(fbIcon);
                viewHolder.titleText.setText(items[position]);
                break;

            case 1:
                ImageView ppImageView = viewHolder.iconView;
                IconicsDrawable ppIcon = new IconicsDrawable(context);
                ppIcon.icon(MaterialDesignIconic.Icon.gmi_case);
                ppIcon.color(context.getResources().getColor(R.color.grey700));
                ppIcon.sizeDp(24);
                ppImageView.setImageDrawable(ppIcon);
                viewHolder.titleText.setText(items[position]);
                break;

            case 2:
                ImageView tutImageView = viewHolder.iconView;
                IconicsDrawable tutIcon = new IconicsDrawable(context);
                tutIcon.icon(MaterialDesignIconic.Icon.gmi_help);
                tutIcon.color(context.getResources().getColor(R.color.grey700));
                tutIcon.sizeDp(24);
                tutImageView.setImageDrawable(tutIcon);
                viewHolder.titleText.setText(items[position]);
                break;

            case 3:
                ImageView aboutImageView = viewHolder.iconView;
                IconicsDrawable aboutIcon = new IconicsDrawable(context);
                aboutIcon.icon(MaterialDesignIconic.Icon.gmi_info);
                aboutIcon.color(context.getResources().getColor(R.color.grey700));
                aboutIcon.sizeDp(24);
                aboutImageView.setImageDrawable(aboutIcon);
                viewHolder.titleText.setText(items[position]);
                break;
        }

        return rootView;
    }

    public class MoreMenuViewHolder {
        public TextView titleText;
        public ImageView iconView;
    }
}
