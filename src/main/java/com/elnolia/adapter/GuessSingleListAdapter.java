/*
 * Shows a list of horses with a radio button, number, rider, horse name, an expandable summary and
 * a row of stars, and lets the user choose at most one row. The chosen row is kept in the states
 * map, keyed by row position, and its horse number is kept in selectedId. getView reads the map to
 * check or uncheck each recycled radio button. Taps on the radio button or the detail view change
 * bean or adapter state, then call notifyDataSetChanged so every visible row is rebound. An
 * optional onRadioClickListener is told the horse number of each new choice, and clear resets both
 * the map and selectedId.
 */
package com.elnolia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elnolia.R;
import com.elnolia.beans.GuessHorseInfoBean;

import java.util.HashMap;
import java.util.List;

public class GuessSingleListAdapter extends BaseAdapter
{
    private Context context = null;
    private LayoutInflater layoutInflater = null;
    private List<GuessHorseInfoBean> data = null;

    public GuessSingleListAdapter(Context context, List<GuessHorseInfoBean> data)
    {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public int getCount()
    {
        return data.size();
    }

    @Override
    public Object getItem(int position)
    {
        return data.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    /**
     * Keys are String.valueOf(position), so a choice stays with the row index rather than the
     * horse if the list contents change; a missing key counts as unchecked.
     */
    HashMap<String,Boolean> states=new HashMap<String,Boolean>();
    /**
     * Holds the horse number of the last chosen row, or -1 when nothing is chosen or after clear.
     */
    private int selectedId = -1;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        if (convertView == null)
        {
            holder = new ViewHolder();

            convertView = layoutInflater.inflate(R.layout.list_guess_single_item, null);

            holder.guess_single_item_radiobtn = (RadioButton) convertView.findViewById(R.id.guess_single_item_radiobtn);
            holder.guess_single_item_id = (TextView) convertView.findViewById(R.id.guess_single_item_id);
            holder.guess_single_item_ridername = (TextView) convertView.findViewById(R.id.guess_single_item_ridername);
            holder.guess_single_item_horsename = (TextView) convertView.findViewById(R.id.guess_single_item_horsename);
            holder.guess_single_item_detail = (TextView) convertView.findViewById(R.id.guess_single_item_detail);

            holder.guess_single_item_expend = convertView.findViewById(R.id.guess_single_item_expend);
            holder.guess_single_item_horse_summary = (TextView) convertView.findViewById(R.id.guess_single_item_horse_summary);
            holder.guess_single_item_star_layout = (LinearLayout) convertView.findViewById(R.id.guess_single_item_star_layout);

            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        final GuessHorseInfoBean bean = data.get(position);


        // Concatenating with an empty string turns the number into text; an int passed straight to
        // setText would be read as a string resource id.
        holder.guess_single_item_id.setText(""+bean.getHorseNumber());
        holder.guess_single_item_ridername.setText(bean.getRiderName());
        holder.guess_single_item_horsename.setText(bean.getHorseName());

        // The expanded flag lives on the bean, so it survives view recycling; tapping the detail
        // view toggles it.
        if (bean.isexpend()) {
            holder.guess_single_item_expend.setVisibility(View.VISIBLE);
        } else
        {
            holder.guess_single_item_expend.setVisibility(View.GONE);
        }



        holder.guess_single_item_horse_summary.setText(bean.getHorseSummary());

        // Stars left over from a recycled row are cleared before this bean's are added; a
        // recommend of 3 adds three star views, and zero or less adds none.
        holder.guess_single_item_star_layout.removeAllViews();
        View star = null;
        for (int i = 0; i < bean.getRecommend(); i++)
        {
            star = layoutInflater.inflate(R.layout.layout_star, null);
            holder.guess_single_item_star_layout.addView(star);
        }


        holder.guess_single_item_detail.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Only the bean's flag flips here; the summary shows or hides when the rebind
                // calls getView for this row again.
                bean.setIsexpend(!bean.isexpend());
                notifyDataSetChanged();
            }
        });
        holder.guess_single_item_radiobtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                //重置，确保最多只有一项被选中
                for(String key: states.keySet())
                {
                    states.put(key, false);

                }
                // Only keys already in the map were reset above, so after this put exactly one key
                // is true: tapping row 2 and then row 5 leaves {"2": false, "5": true}.
                states.put(String.valueOf(position), true);
                // The getter reports the horse number, not the position, while the map keeps the
                // position.
                selectedId = bean.getHorseNumber();
                notifyDataSetChanged();

                // The listener is optional, and it gets the horse number as a string.
                if(radioClickListener!=null)
                {
                    radioClickListener.onClick(""+bean.getHorseNumber());
                }
            }
        });
        boolean res=false;
        // The checked state is set on every bind because a recycled RadioButton may still show
        // another position's state; a null or false entry means unchecked.
        if(states.get(String.valueOf(position)) == null || states.get(String.valueOf(position)) == false){
            res =false;

        }
        else
        {
            res = true;
        }
        holder.guess_single_item_radiobtn.setChecked(res);
        return convertView;
    }

    public int getSelected(){
        return selectedId;
    }
    /**
     * After this, getSelected returns -1 and every radio button is unchecked on the rebind.
     */
    public void clear(){
        states.clear();
        selectedId = -1;
        notifyDataSetChanged();
    }

    public static final class ViewHolder
    {
        public RadioButton guess_single_item_radiobtn;
        public TextView guess_single_item_id;
        public TextView guess_single_item_ridername;
        public TextView guess_single_item_horsename;
        public TextView guess_single_item_detail;
        public View guess_single_item_expend;
        public TextView guess_single_item_horse_summary;
        public LinearLayout guess_single_item_star_layout;

    }


    private onRadioClickListener radioClickListener;
    public void setClickListener(onRadioClickListener radioClickListener){
        this.radioClickListener = radioClickListener;
    }
    /**
     * The callback gets the chosen horse number as text each time a radio button is tapped.
     */
    public interface onRadioClickListener{
        void onClick(String id);
    }
}
