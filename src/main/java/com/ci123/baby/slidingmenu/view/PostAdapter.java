/*
 * Fills rows from maps keyed "nickname", "age_str", "re_num", "title", "avatar" and "id", reusing
 * child views through a ViewHolder kept as the row tag. Picasso loads the avatar URL
 * asynchronously and shows a default icon until it arrives. The row's click listener is replaced
 * on each bind and starts the detail screen for a result with request code 0. Every listed key
 * must be present, since each value is read with toString().
 */
package com.ci123.baby.slidingmenu.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.old.bitmapfun.util.ImageFetcher;
import com.ci123.baby.R;
import com.ci123.baby.act.PostDetail;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Map;

/**
 * Binds post maps to the row layout given as resource. Each row opens PostDetail for its
 * post id.
 */
public class PostAdapter extends ArrayAdapter<Map<String, Object>> {

    Context context;
    ListView listview;
    int resource;

    public PostAdapter(Context context, int resource,
                       List<Map<String, Object>> objects, ImageFetcher mImageFetcher) {
        super(context, resource, objects);
        this.context = context;
        this.resource = resource;
    }

    static class ViewHolder {
        public TextView bbspostlistnickname;
        public ImageView bbspostlisticon;
        public TextView bbspostlistpregdate;
        public TextView bbspostlistcommentnum;
        public TextView bbspostlisttitle;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Map<String, Object> map = getItem(position);

        // Stores the parent, cast to ListView, in a field that is overwritten on each bind; the
        // cast assumes the adapter is attached only to a ListView.
        listview = (ListView) parent;
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater vi = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(resource, null);

            holder.bbspostlistnickname = (TextView) convertView
                    .findViewById(R.id.bbspostlistnickname);
            holder.bbspostlisticon = (ImageView) convertView
                    .findViewById(R.id.bbspostlisticon);
            holder.bbspostlistpregdate = (TextView) convertView
                    .findViewById(R.id.bbspostlistpregdate);
            holder.bbspostlistcommentnum = (TextView) convertView
                    .findViewById(R.id.bbspostlistcommentnum);
            holder.bbspostlisttitle = (TextView) convertView
                    .findViewById(R.id.bbspostlisttitle);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.bbspostlistnickname.setText(map.get("nickname").toString());


        holder.bbspostlistpregdate.setText(map.get("age_str").toString());
        holder.bbspostlistcommentnum.setText(map.get("re_num").toString());
        holder.bbspostlisttitle.setText(map.get("title").toString());
        String avatar = map.get("avatar").toString();

        // Picasso cancels any earlier load into the same ImageView, so a recycled row does not end
        // up showing the previous row's avatar.
        Picasso.with(context).load(avatar).placeholder(R.drawable.bbs_default_icon).into(holder.bbspostlisticon);
        // The id is parsed once at bind time and captured by the listener; a non-numeric id throws
        // here.
        final int id = Integer.parseInt(map.get("id").toString());
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(v.getContext(),
                        PostDetail.class);
                intent.putExtra("id", id);
                ((Activity) v.getContext()).startActivityForResult(
                        intent, 0);
            }
        });
        return convertView;
    }

}
