/*
 * Binds list rows of title, cleaned content, an asset picture and an optional "宝宝N岁" age header.
 * Each row's map supplies "title", "content" and an Integer "pic". The picture is read from assets
 * as grow_<pic>.jpg when category is 1, and as nurse_<pic>.jpg otherwise. The age header can
 * appear only on rows strictly between the first and the last, when the title's first character
 * differs from the previous row's, so titles in that range must start with a digit. Row views are
 * reused through a ViewHolder stored as the row tag.
 */
package com.ci123.baby.slidingmenu.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ci123.baby.R;
import com.ci123.baby.tool.GetData;
import com.ci123.baby.tool.Utility;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

public class MyListViewpicinnerAdapter extends BaseAdapter {
    Context context;
    List<HashMap<String, Object>> list;
    int category;
    /**
     * Scratch values rewritten on each bind of a middle row; they carry no meaning from one call
     * to the next.
     */
    int currentAge=0, previousAge=0;
    /**
     * Set from category on every bind, before the asset file name is built from it.
     */
    String assetPrefix;

    public MyListViewpicinnerAdapter(List<HashMap<String, Object>> list, Context context, int category) {
        this.list = list;
        this.context = context;
        this.category = category;
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        // Returns a freshly inflated row view rather than the data map, because getView is called
        // here with no view to recycle.
        return getView(position, null, null);
    }

    public long getItemId(int position) {
        return position;
    }
    /**
     * Caches the row's child views so that a recycled convertView skips the findViewById lookups.
     */
    public final class ViewHolder {
        public TextView re_01_tv_1;
        public TextView re_01_tv_2;
        public TextView re_02_01;
        public TextView re_02_inner_tv;
        public ImageView re_02_inner_iv;
        public TextView hiddden_pic;
        public RelativeLayout re_02_inner_ivback;
        public TextView no_ellipsis;
        public TextView text_first_char_hint;
    }
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated only when the list offers no view to recycle; otherwise the holder
        // is read back from the tag set below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.listcontextoneold, null);
            holder = new ViewHolder();
            holder.text_first_char_hint = (TextView)convertView
                    .findViewById(R.id.text_first_char_hint);
            holder.re_01_tv_1 = (TextView) convertView
                    .findViewById(R.id.re_01_tv_1);
            holder.re_01_tv_2 = (TextView) convertView
                    .findViewById(R.id.re_01_tv_2);
            holder.re_02_01 = (TextView) convertView
                    .findViewById(R.id.re_02_01);
            holder.re_02_inner_tv = (TextView) convertView
                    .findViewById(R.id.re_02_inner_tv);
            holder.re_02_inner_iv = (ImageView) convertView
                    .findViewById(R.id.re_02_inner_iv);
            holder.hiddden_pic = (TextView) convertView
                    .findViewById(R.id.hiddden_pic);
            holder.re_02_inner_ivback = (RelativeLayout) convertView
                    .findViewById(R.id.re_02_inner_ivback);
            holder.no_ellipsis = (TextView) convertView
                    .findViewById(R.id.no_ellipsis);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        String title = (String) list.get(position).get("title");
        //处理标题中的空格
        title = GetData.getStringNoBlank(title);
        holder.re_02_01.setText(title);//标题

        String content = (String) list.get(position).get("content");
        System.out.println("content===" + content);
        //对content进行处理,去除空格和换行符
        holder.no_ellipsis.setText(Utility.replaceBlank(content));
        if(category ==1){
            assetPrefix = "grow";
        } else {
            assetPrefix = "nurse";
        }
        // Unboxing cast: a missing or non-Integer "pic" throws here, outside the try block.
        int pic = (Integer) list.get(position).get("pic");
        try {
            // Gives the preview text a 4dp left margin; the cast assumes the preview's parent is a
            // LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.re_02_inner_tv
                    .getLayoutParams();
            params.setMargins(GetData.dip2px(context, 4),0, 0, 0);
            holder.re_02_inner_tv.setLayoutParams(params);

            BitmapFactory.Options opts=new BitmapFactory.Options();
            // The options carry no bounds yet, so the sample size is worked out only from the
            // 16384-pixel limit passed to computeSampleSize.
            opts.inSampleSize= Utility.computeSampleSize(opts, -1, 16384);

            AssetManager am = context.getAssets();
            // A missing asset throws IOException here and skips the rest of the block, so on a
            // recycled row the preview text, picture and hidden number keep what the previous row
            // showed.
            InputStream imgIs = am.open(assetPrefix+"_"+pic+".jpg");

            holder.re_02_inner_iv.setImageBitmap(BitmapFactory.decodeStream(imgIs, null, opts));
            imgIs.close();
            holder.re_02_inner_iv.setVisibility(View.VISIBLE);
            holder.re_02_inner_ivback.setVisibility(View.VISIBLE);
            //截取内容前最多30个字符，后面加省略号
            int len;
            // A 45-character content shows its first 30 characters plus "..."; a 12-character
            // content shows all 12 plus "...".
            if(content.length()>30){
                len = 30;
            } else {
                len = content.length();
            }
            holder.re_02_inner_tv.setText(content.substring(0, len)+"...");
            // Keeps the picture number as text on the row.
            holder.hiddden_pic.setText(pic+"");
        }catch (IOException e) {
            e.printStackTrace();
        }
        //复用的行先隐藏岁数提示，第一行不显示
        holder.text_first_char_hint.setVisibility(View.GONE);
        //下一项标题首字符不是数字（或没有下一项）时隐藏岁数提示
        try {
            // For the last row, position+1 is out of range and the catch hides the header; a next
            // title that does not start with a digit does the same.
            Integer.parseInt(list.get(position+1).get("title").toString().substring(0, 1));
        }catch(Exception e) {
            holder.text_first_char_hint.setVisibility(View.GONE);
        }
        //解决重复出现同岁数的
        if(position<list.size()-1&&position>0) {
            // Only the first character is parsed, so titles starting "3岁" and "12岁" give 3 and 1.
            currentAge = Integer.parseInt(list.get(position).get("title").toString().substring(0, 1));
            previousAge = Integer.parseInt(list.get(position - 1).get("title").toString().substring(0, 1));
            if(previousAge!=currentAge) {
                holder.text_first_char_hint.setVisibility(View.VISIBLE);//显示岁数
                // The header shows currentAge - 1 after this increment, which is the parsed age
                // itself: 3 gives "宝宝3岁", while the tag holds 4.
                currentAge++;
                holder.text_first_char_hint.setText("宝宝" + (currentAge - 1) + "岁");//显示岁数
                holder.text_first_char_hint.setTag(currentAge);
            }else {
                holder.text_first_char_hint.setVisibility(View.GONE);//不显示岁数了
            }
        }
        return convertView;
    }
}
