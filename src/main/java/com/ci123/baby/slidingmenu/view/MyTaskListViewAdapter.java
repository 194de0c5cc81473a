/*
 * Binds task rows from maps holding "title", "important", "done", "id", "content" and "type", and
 * writes checkbox changes back to the "renwu" table by id. The checkbox reflects "done" on bind,
 * and its listener stores 1 or 0 for the id held in a hidden text view. Tapping anywhere on the
 * row toggles the checkbox and so runs the same update. The icon opens a screen by type: 1 opens
 * AddDaily, 2 opens Testcontent with a clamped month, and any other type opens TaskContext when
 * content is non-empty.
 */
package com.ci123.baby.slidingmenu.view;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ci123.baby.Config;
import com.ci123.baby.R;
import com.ci123.baby.act.AddDaily;
import com.ci123.baby.act.TaskContext;
import com.ci123.baby.act.Testcontent;
import com.ci123.baby.database.DBHelper_mamatask_new;

import java.util.HashMap;
import java.util.List;

public class MyTaskListViewAdapter extends BaseAdapter {
    Context context;
    List<HashMap<String, Object>> list;
    /**
     * Result of the most recent database update; this field is shared by every row's listener.
     */
    boolean updated;
    /**
     * Values for the most recent update; replaced on each checkbox change.
     */
    ContentValues cv;
    boolean flag = false;
    public MyTaskListViewAdapter(List<HashMap<String, Object>> list, Context context){
        this.list = list;
        this.context = context;
    }


    public int getCount() {
        return list.size();
    }


    public Object getItem(int position) {
        // Rows expose no item or stable id: getItem gives null and getItemId gives 0 for every
        // position.
        return null;

    }


    public long getItemId(int position) {
        return 0;

    }


    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            convertView=LayoutInflater.from(context).inflate(R.layout.tasklist, null);
        }

        final ImageView tv2 = (ImageView)convertView.findViewById(R.id.tv2);
        final TextView tv = (TextView)convertView.findViewById(R.id.tv);

        final CheckBox check = (CheckBox)convertView.findViewById(R.id.check);
        final TextView hidden_id = (TextView)convertView.findViewById(R.id.hidden_id);


        String title = (String)list.get(position).get("title");
        final Integer important = (Integer) list.get(position).get("important");
        int done = (Integer) list.get(position).get("done");
        int stage = (Integer) list.get(position).get("stage");
        int id = (Integer) list.get(position).get("id");
        final String content = (String)list.get(position).get("content");
        final int type = (Integer)list.get(position).get("type");//表示某项作业的类型，统一用int，0=TaskContext 1=Diary 2=Questionnaire

        //把把标题数据中的\n去除再显示
        title = title.replace("\\n", "");

        tv.setText(title);
        // The id is kept as text on the row, and the listeners below read it back from this view.
        hidden_id.setText(id+"");
        System.out.println("done=="+done);
        // On a recycled view this setChecked fires the listener from the previous bind. Because
        // hidden_id already holds this row's id, that listener writes this row's own done value
        // back.
        if(done==0){
            check.setChecked(false);
        }else{//该任务已完成
            check.setChecked(true);
        }
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            public void onCheckedChanged(
                    CompoundButton buttonView, boolean isChecked) {
                DBHelper_mamatask_new mamatask = DBHelper_mamatask_new.getInstance(context);
                // Both branches differ only in the stored value: 1 when checked, 0 when cleared.
                if(isChecked){
                    cv = new ContentValues();
                    cv.put("done", 1);
                    //按id更新done列
                    updated = mamatask.update("renwu", "id",
                            hidden_id.getText().toString(), cv);
                    if(updated){
                        System.out.println("数据库done更新成功");
                    }else {
                        System.out.println("数据库done更新失败");
                    }
                }else{
                    cv = new ContentValues();
                    cv.put("done", 0);
                    updated = mamatask.update("renwu", "id",
                            hidden_id.getText().toString(), cv);
                    if(updated){
                        System.out.println("数据库done更新成功");
                    }else {
                        System.out.println("数据库done更新失败");
                    }
                }
            }});

        // The icon is hidden only for plain tasks (type 0) with empty content; diary and
        // questionnaire rows always show it.
        if(type == 0 && content.equals("")) {
            tv2.setVisibility(View.GONE);
        } else {
            tv2.setVisibility(View.VISIBLE);
        }
        tv2.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(type==1) {//type==1表示写日记操作
                    Intent intent = new Intent(context, AddDaily.class);
                    context.startActivity(intent);
                }
                else if (type==2){//type==2表示问卷处理

                    Intent intent = new Intent(context, Testcontent.class);
                    // Clamps the month to the range 1 to 36 before passing it on, so 0 becomes 1
                    // and 40 becomes 36. The clamped value is also written back to Config.month.
                    if(Config.month==0){
                        Config.month = 1;
                    }
                    if(Config.month>=36){
                        Config.month = 36;
                    }
                    intent.putExtra("month", Config.month);
                    context.startActivity(intent);

                } else {//其他类型表示任务内容
                    // Passes the title, content, priority and the id parsed back from the hidden
                    // view.
                    if(!content.equals("")){
                        Intent intent = new Intent(context, TaskContext.class);
                        intent.putExtra("name", tv.getText().toString());
                        intent.putExtra("content", content);
                        intent.putExtra("priority", important);
                        intent.putExtra("id", Integer.parseInt(hidden_id.getText().toString()));
                        context.startActivity(intent);
                    }
                }
            }
        });
        //点任意位置也可以实现打勾的动作
        convertView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Toggling through setChecked triggers the checkbox listener, so tapping the row
                // updates the database just as a direct check does.
                if(check.isChecked()){
                    check.setChecked(false);
                }else{
                    check.setChecked(true);
                }
            }
        });




        return convertView;
    }


}
