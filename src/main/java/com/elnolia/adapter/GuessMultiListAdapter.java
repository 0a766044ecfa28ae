/*
 * Shows horses as rows of R.layout.list_guess_single_item in multi-select mode and lets the user
 * tick up to three horse numbers. Each position's checked flag is kept in states, and the chosen
 * horse numbers are kept in selectedNumbers in tick order. After every accepted change the list
 * goes to an optional listener. getSelected joins the numbers only when exactly three are chosen,
 * and clear resets both collections. Each row can also expand a detail panel with a summary and
 * one star per recommend point.
 */
package com.elnolia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.elnolia.R;
import com.elnolia.beans.GuessHorseInfoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GuessMultiListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    private List<GuessHorseInfoBean> data;


    /**
     * Holds a checked flag for each list position. The constructor and clear() put one false entry
     * per item, and getView unboxes the entry for its position, so every position shown needs an
     * entry.
     */
    HashMap<Integer, Boolean> states = new HashMap<Integer, Boolean>();
    /**
     * Holds the horse numbers as strings in the order they were ticked; the click handler keeps
     * this list in step with states and caps it at three.
     */
    List<String> selectedNumbers = new ArrayList<String>();

    /**
     * Receives the adapter's own selection list after every accepted toggle, so the list it holds
     * reflects later changes.
     */
    public interface onCheckBoxClickListener {
        void onClick(List<String> horseNumbers);
    }

    private onCheckBoxClickListener checkboxClickListener;


    public GuessMultiListAdapter(Context context, List<GuessHorseInfoBean> data) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.data = data;

        for (int i = 0; i < this.data.size(); i++) {
            states.put(i, false);
        }

    }

    public static final class ViewHolder {
        public RadioButton guess_single_item_radiobtn;
        public CheckBox guess_multi_item_checkbox;
        public TextView guess_single_item_id;
        public TextView guess_single_item_ridername;
        public TextView guess_single_item_horsename;
        public TextView guess_single_item_detail;
        public View guess_single_item_expend;
        public TextView guess_single_item_horse_summary;
        public LinearLayout guess_single_item_star_layout;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = layoutInflater.inflate(R.layout.list_guess_single_item, null);

            holder.guess_single_item_radiobtn = (RadioButton) convertView
                    .findViewById(R.id.guess_single_item_radiobtn);
            holder.guess_multi_item_checkbox = (CheckBox) convertView
                    .findViewById(R.id.guess_multi_item_checkbox);
            holder.guess_single_item_id = (TextView) convertView
                    .findViewById(R.id.guess_single_item_id);
            holder.guess_single_item_ridername = (TextView) convertView
                    .findViewById(R.id.guess_single_item_ridername);
            holder.guess_single_item_horsename = (TextView) convertView
                    .findViewById(R.id.guess_single_item_horsename);
            holder.guess_single_item_detail = (TextView) convertView
                    .findViewById(R.id.guess_single_item_detail);

            holder.guess_single_item_expend = convertView.findViewById(R.id.guess_single_item_expend);
            holder.guess_single_item_horse_summary = (TextView) convertView
                    .findViewById(R.id.guess_single_item_horse_summary);
            holder.guess_single_item_star_layout = (LinearLayout) convertView.findViewById(R.id.guess_single_item_star_layout);


            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        // The layout is shared with single-choice mode, so every bind hides the radio button and
        // shows the checkbox.
        holder.guess_single_item_radiobtn.setVisibility(View.GONE);
        holder.guess_multi_item_checkbox.setVisibility(View.VISIBLE);

        final GuessHorseInfoBean guessHorseInfoBean = data.get(position);

        /**
         * 14
         */
        holder.guess_single_item_id.setText(guessHorseInfoBean.getHorseNumber() + "");

        /**
         * 骑手名
         */
        holder.guess_single_item_ridername.setText(guessHorseInfoBean.getRiderName());

        /**
         * 马名
         */
        holder.guess_single_item_horsename.setText(guessHorseInfoBean.getHorseName());

        /**
         * detail 展开
         */
        if (guessHorseInfoBean.isexpend()) {
            holder.guess_single_item_expend.setVisibility(View.VISIBLE);

        } else {
            holder.guess_single_item_expend.setVisibility(View.GONE);

        }

        /**
         * detail details info
         */
        holder.guess_single_item_horse_summary.setText(guessHorseInfoBean.getHorseSummary());

        /**
         * detail  star
         */
        holder.guess_single_item_star_layout.removeAllViews();
        // The star row is emptied first because recycled rows keep their old stars. Then one
        // layout_star view is inflated per recommend point, so 3 gives three stars and 0 or less
        // gives none.
        for (int i = 0; i < guessHorseInfoBean.getRecommend(); i++) {
            View star = layoutInflater.inflate(R.layout.layout_star, null);
            holder.guess_single_item_star_layout.addView(star);
        }

        holder.guess_single_item_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The expanded flag lives on the bean rather than the view, so it survives
                // recycling; the redraw applies it.
                guessHorseInfoBean.setIsexpend(!guessHorseInfoBean.isexpend());
                notifyDataSetChanged();
            }
        });

        // The checked state comes from states rather than the view, because a recycled checkbox
        // still shows the previous item's tick.
        holder.guess_multi_item_checkbox.setChecked(states.get(position));
        holder.guess_multi_item_checkbox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // A fourth tick is refused: with three already chosen and this row unticked, a
                // toast appears and the redraw restores the unticked state the CheckBox toggled on
                // its own click. Unticking is always allowed.
                if (selectedNumbers.size() >= 3 && !states.get(position)) {
                    Toast.makeText(context, "最多选三个", Toast.LENGTH_SHORT).show();
                    notifyDataSetChanged();
                } else {

                    if (states.get(position)) {
                        states.put(position, false);
                        // remove with a String argument deletes the first equal entry; for
                        // example, unticking 7 in [3, 7, 12] leaves [3, 12].
                        selectedNumbers.remove(data.get(position).getHorseNumber() + "");

                    } else {
                        states.put(position, true);
                        selectedNumbers.add(data.get(position).getHorseNumber() + "");

                    }
                    GuessMultiListAdapter.this.notifyDataSetChanged();

                    if (checkboxClickListener != null) {
                        checkboxClickListener.onClick(selectedNumbers);

                    }
                }

            }
        });

        return convertView;
    }

    /**
     * Returns null unless exactly three numbers are chosen. Otherwise it joins them in tick order
     * with commas and no spaces, so 3, 7 and 12 give 3,7,12.
     */
    public String getSelected() {
        String selected = null;
        StringBuilder stringBuilder = new StringBuilder();

        if (selectedNumbers.size() == 3) {
            for (int i = 0; i < selectedNumbers.size(); i++) {
                if (i == selectedNumbers.size() - 1) {
                    stringBuilder.append(selectedNumbers.get(i));
                } else {
                    stringBuilder.append(selectedNumbers.get(i) + ",");
                }
            }
            selected = stringBuilder.toString();
        }

        return selected;
    }


    /**
     * Rebuilds one false flag per current item, which also fits states to a list whose size has
     * changed. It then empties the selection and redraws without notifying the listener.
     */
    public void clear() {
        states.clear();
        for (int i = 0; i < data.size(); i++) {
            states.put(i, false);
        }
        selectedNumbers.clear();
        notifyDataSetChanged();

    }

    /**
     * Passing null turns off selection notifications.
     */
    public void setClickListener(
            onCheckBoxClickListener checkboxClickListener) {
        this.checkboxClickListener = checkboxClickListener;

    }

}
