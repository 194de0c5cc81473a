/*
 * Binds a fixed 288-row list of weekly tasks, four rows per month. Each row is labelled with its
 * week of the month, and the first week of each month also shows a month or year header. The row
 * whose 1-based number equals currentWeekRow gets a different background and the label "本周任务"
 * instead. The child view fields are reassigned on every getView call, so they only hold the views
 * of the row bound most recently.
 */
package com.ci123.baby.slidingmenu.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ci123.baby.R;

public class MyListViewtaskAdapter extends BaseAdapter {

    Context context;
    String currentWeekRow;
    TextView texttop;
    TextView textmouth;
    LinearLayout linear;
    RelativeLayout rela2;
    public MyListViewtaskAdapter(String currentWeekRow, Context con){
        this.currentWeekRow = currentWeekRow;
        this.context = con;
    }
    public int getCount() {
        // 288 rows make 72 months of 4 weeks each.
        return 288;
    }

    public Object getItem(int position) {
        // Returns an inflated row view, not a data object.
        return getView(position, null, null);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent){
        if(convertView==null){
            convertView=LayoutInflater.from(context).inflate(R.layout.listtaskcontext, null);
        }
        textmouth =(TextView)convertView.findViewById(R.id.textmouth);
        linear =(LinearLayout)convertView.findViewById(R.id.linear);
        texttop =(TextView)convertView.findViewById(R.id.texttop);
        rela2 =(RelativeLayout)convertView.findViewById(R.id.rela2);

        // currentWeekRow is 1-based, so "5" marks position 4. It must parse as an int on every
        // bind, or this throws.
        if(position==Integer.parseInt(currentWeekRow)-1) {
            //设置背景图片
            rela2.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.babyalltaskseleter2));
            textmouth.setText("本周任务");
            if(position%4==0){
                linear.setVisibility(View.VISIBLE);
                // Header text comes from the month index position/4. Position 44 gives 11, "11个月".
                // Position 48 gives 12, where 12+1 > 12 and 12 % 12 == 0, so it shows "1岁".
                // Position 56 gives 14, "1岁2个月".
                if(position/4+1<=12){
                    texttop.setText(position/4+"个月");
                }else if(position/4+1>12&&(position/4)%12==0){
                    texttop.setText(position/4/12+"岁");
                }else {
                    texttop.setText(position/4/12+"岁"+position/4%12+"个月");
                }
            }else {
                linear.setVisibility(View.GONE);
            }
        } else {
            //设置背景图片
            rela2.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.babyalltaskseleter));
            // Rows other than the current week take their label from position % 4, with 0 to 3
            // mapping to weeks 1 to 4; only week 1 shows the header.
            if(position%4==0){
                textmouth.setText("第1周任务");
                linear.setVisibility(View.VISIBLE);
                if(position/4+1<=12){
                    texttop.setText(position/4+"个月");
                }else if(position/4+1>12&&(position/4)%12==0){
                    texttop.setText(position/4/12+"岁");
                }else {
                    texttop.setText(position/4/12+"岁"+position/4%12+"个月");
                }
            } else if(position%4==1){
                textmouth.setText("第2周任务");
                linear.setVisibility(View.GONE);
            } else if(position%4==2){
                textmouth.setText("第3周任务");
                linear.setVisibility(View.GONE);
            } else {
                textmouth.setText("第4周任务");
                linear.setVisibility(View.GONE);
            }

        }
        return convertView;

    }


}
