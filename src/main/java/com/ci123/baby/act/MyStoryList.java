/*
 * Lists either the stories downloaded to the device or the stories saved under a named favourites
 * list, depending on the launching intent's "flag" extra. Each branch copies cursor rows into maps
 * keyed "mp3", "time", "img", "subject" and "title", and MyStoryAdapter renders them with
 * thumbnails from a shared ImageFetcher. A tap copies the whole list into Config.list, stops
 * playback and opens StoryPlay at that position. A long press confirms, removes the entry,
 * re-queries into the same list and refreshes the adapter. Every touch also feeds a gesture
 * detector, so a rightward fling from near the left edge closes the screen.
 */
package com.ci123.baby.act;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.old.bitmapfun.util.ImageCache;
import com.android.old.bitmapfun.util.ImageFetcher;
import com.android.old.bitmapfun.util.Utils;
import com.ci123.baby.BaseActivity;
import com.ci123.baby.Config;
import com.ci123.baby.R;
import com.ci123.baby.slidingmenu.view.MyStoryAdapter;
import com.ci123.baby.tool.Musicdb;
import com.ci123.baby.tool.StoryAdb;
import com.ci123.baby.tool.Utility;
import com.hck.music.server.PlayMusicServer;
import com.stay.pull.lib.PullToRefreshListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyStoryList extends BaseActivity {
	/**
	 * Name given to ImageCacheParams to identify the thumbnail cache this screen shares with its
	 * adapter.
	 */
	public final String IMAGE_CACHE_DIR = "Menu_thumbs";
	public ImageCache.ImageCacheParams cacheParams;
	public ImageFetcher mImageFetcher;
	Button toolbarbuttonbacktomemu;
	RelativeLayout.LayoutParams toolbarbuttonbacktomemuparams;
	RelativeLayout toolbarhome;
	/**
	 * Toolbar height read once in the pre-draw listener; hasMeasured stops it from being applied
	 * again on later frames.
	 */
	int height;
	boolean hasMeasured;
	TextView toolbar_text;
	TextView notice;
	MyStoryAdapter myStoryAdapter;
	ListView list;	
	 /**
	  * The list instance the adapter holds, so deletes clear and refill it in place rather than
	  * replacing it, and then notify the adapter.
	  */
	 List<Map<String,Object>> data;
	  private Cursor cursor;
	  HashMap<String, String> hashmap=null;
	  /**
	   * Scratch fields overwritten for each cursor row while the maps are built.
	   */
	  String musictime;
	  String musicimg;
	  String musicname;
	  String musicnameall;
	  String musicmp;
	  private GestureDetector swipeDetector;
	  private Musicdb musicDb;
	  private StoryAdb storyDb;
	  
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mystorylist);
		cacheParams = new ImageCache.ImageCacheParams(IMAGE_CACHE_DIR);
        // The memory cache gets a third of the app's memory class, in bytes: a memory class of 48
        // gives 1024*1024*48/3 = 16,777,216 bytes.
        cacheParams.memCacheSize = 1024 * 1024 * Utils.getMemoryClass(this)/3;
        mImageFetcher = new ImageFetcher(this, 144);
        mImageFetcher.setLoadingImage(R.drawable.nullpic_story);
        mImageFetcher.setImageCache(ImageCache.findOrCreateCache(this, cacheParams));
        // Fed every touch from dispatchTouchEvent below.
        swipeDetector = new GestureDetector(this, new SwipeGesture(this));
        toolbarbuttonbacktomemu = (Button) findViewById(R.id.toolbarbuttonbacktomemu);
        toolbarbuttonbacktomemu.setOnClickListener(new View.OnClickListener() { 
			public void onClick(View v) {
				MyStoryList.this.finish();
			}
		});
        toolbarbuttonbacktomemuparams = (RelativeLayout.LayoutParams) toolbarbuttonbacktomemu.getLayoutParams();
        toolbarhome = (RelativeLayout) findViewById(R.id.toolbarhome);
        ViewTreeObserver vto = toolbarhome.getViewTreeObserver();  
	    // Measured height is only known after layout, so the back button is sized just before the
	    // first draw. A 60 px toolbar gives a 60 px tall, 72 px wide button. Returning true lets
	    // that draw go ahead.
	    vto.addOnPreDrawListener(new  ViewTreeObserver.OnPreDrawListener(){ 
			@Override
			public boolean onPreDraw() {
				if (!hasMeasured) {
					height = toolbarhome.getMeasuredHeight();
					hasMeasured = true;
					toolbarbuttonbacktomemuparams.height = height;
					toolbarbuttonbacktomemuparams.width = (int) (height*1.2);
					toolbarbuttonbacktomemu.setLayoutParams(toolbarbuttonbacktomemuparams);
				}
				return true;
			} 
        });
	    toolbar_text = (TextView) findViewById(R.id.toolbar_text);
		notice = (TextView) findViewById(R.id.notice);
		 // Both the extras bundle and the "flag" key must be present or this throws; any value
		 // other than "downloadstory" selects the favourites branch.
		 if(getIntent().getExtras().get("flag").equals("downloadstory"))
		 {
			 toolbar_text.setText("已下载故事");
			   data = new ArrayList<Map<String,Object>>();
			   musicDb=new Musicdb(this);
			    cursor = musicDb.getFileSet();
			    if(cursor!=null)
				{
			    if(cursor.getCount()>0)
			    {
			    while(cursor.moveToNext()){
			    	Map<String,Object> map = new HashMap<String,Object>();
			    	musictime=cursor.getString(cursor.getColumnIndex("MUSICTIME"));
			    	musicimg=cursor.getString(cursor.getColumnIndex("MUSICIMG"));
			    	musicname=cursor.getString(cursor.getColumnIndex("MUSICNAME"));
			    	musicnameall=cursor.getString(cursor.getColumnIndex("MUSICNAMEALL"));
			    	// The audio path is built from the name, so "abc" maps to <external
			    	// storage>/ci123/baby/mp3/abc.mp3; tap and delete rebuild the same path from
			    	// "subject".
			    	map.put("mp3", Environment.getExternalStorageDirectory().getAbsolutePath()+"/ci123/baby/mp3/"+musicname+".mp3");
			    	map.put("time",musictime);
			    	map.put("img", musicimg);
			    	map.put("subject", musicname);
			    	map.put("title", musicnameall);
			    	data.add(map);
			    	}
			    }
				}
				// Cursor and database are closed once rows are copied, so later code works only
				// from data.
				cursor.close();
				if(musicDb.getDatabase()!=null)
				{
				 musicDb.getDatabase().close();
				}
				PullToRefreshListView listapp = (PullToRefreshListView) findViewById(R.id.list);
				list  = listapp.getRefreshableView();
				// Build.VERSION.SDK is a string, hence the parse; over-scroll is turned off only
				// above API 10, and the @SuppressLint on onCreate covers this call.
				if (Integer.parseInt(Build.VERSION.SDK) > Build.VERSION_CODES.GINGERBREAD_MR1)
						list.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
			    // The adapter is created even for an empty list so the delete handler always has
			    // one to notify.
			    myStoryAdapter = new MyStoryAdapter(data, this,mImageFetcher);
			 	 // With no rows the notice replaces the list and the adapter is never attached.
			 	 if(data.size()==0){
			    	 notice.setVisibility(View.VISIBLE);
			    	 list.setVisibility(View.GONE);
			     }
			     else{
			    	 notice.setVisibility(View.GONE);
			    	 list.setVisibility(View.VISIBLE);
			    	 list.setAdapter(myStoryAdapter);
			     }
			     
			    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Config.list is replaced wholesale with the current rows, and the "id"
						// extra below is this row's index into it as a string.
						Config.list.clear();
						Config.list.addAll(data);
						// Whatever is playing is stopped before the player screen opens.
						PlayMusicServer.stop();
						Intent intent = new Intent(MyStoryList.this, StoryPlay.class);
						intent.putExtra("from","mystory");
						intent.putExtra("img", data.get(position).get("img").toString());
						intent.putExtra("mp3", Environment.getExternalStorageDirectory().getAbsolutePath()+"/ci123/baby/mp3/"+data.get(position).get("subject").toString()+".mp3");
						intent.putExtra("subject", data.get(position).get("subject").toString());
						intent.putExtra("title",  data.get(position).get("title").toString());
						intent.putExtra("id", position+"");
						startActivity(intent);
					}
				});
			    list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
	        	
					@Override
					public boolean onItemLongClick(AdapterView<?> parent, View view,
							final int position, long id) {
						  // position is final so the dialog's button listener can use it after
						  // this method returns.
						  new AlertDialog.Builder(MyStoryList.this)
			               .setTitle("删除提醒")
			               .setMessage("确定删除这首儿歌故事吗？")
			               .setIcon(R.drawable.icon)
			               .setPositiveButton("确定", new DialogInterface.OnClickListener() { 
			                        public void onClick(DialogInterface dialog, int whichButton) {
			                        	// The audio file is removed first if it exists, then its
			                        	// database row, both found by the "subject" name.
			                        	File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/ci123/baby/mp3/"+data.get(position).get("subject").toString()+".mp3");
			        					if(f.exists()){
			        					f.delete();
			        					}
			        					musicDb.deleteFileSet(data.get(position).get("subject").toString());
			        					if(musicDb.getDatabase()!=null)
			        					{
			        					 musicDb.getDatabase();
			        					}
			        					// data is cleared and refilled from a fresh query instead
			        					// of removing one element, so the list always mirrors the
			        					// table.
			        					data.clear();
			        					// A new Musicdb is opened because the previous one's
			        					// database was closed after the last read.
			        					musicDb=new Musicdb(MyStoryList.this);
						    		    cursor = musicDb.getFileSet();
						    		    if(cursor!=null)
						    			{
						    		    if(cursor.getCount()>0)
						    		    {
						    		    while(cursor.moveToNext()){
						    		    	Map<String,Object> map = new HashMap<String,Object>();
						    		    	musictime=cursor.getString(cursor.getColumnIndex("MUSICTIME"));
						    		    	musicimg=cursor.getString(cursor.getColumnIndex("MUSICIMG"));
						    		    	musicname=cursor.getString(cursor.getColumnIndex("MUSICNAME"));
						    		    	musicnameall=cursor.getString(cursor.getColumnIndex("MUSICNAMEALL"));
						    		    	map.put("mp3", Environment.getExternalStorageDirectory().getAbsolutePath()+"/ci123/baby/mp3/"+musicname+".mp3");
						    		    	map.put("time",musictime);
						    		    	map.put("img", musicimg);
						    		    	map.put("subject", musicname);
						    		    	map.put("title", musicnameall);
						    		    	data.add(map);
						    		    	}
						    		    }
						    			}
						    			cursor.close();
						    			if(musicDb.getDatabase()!=null)
						    			{
						    			 musicDb.getDatabase().close();
						    			}
						    			// The adapter already holds data, so notifying it is
						    			// enough to redraw with the re-queried rows.
						    			myStoryAdapter.notifyDataSetChanged();
			                        }
			                })
			                .setNegativeButton("取消", new DialogInterface.OnClickListener() { 
			                        public void onClick(DialogInterface dialog, int whichButton) {
			                        }
			                }).show();
						// Returning true consumes the long press so no item click follows it.
						return true;
					}
				});
		 }
		 else
		 {
			    toolbar_text.setText("已收藏故事");
				data = new ArrayList<Map<String,Object>>();
				storyDb = new StoryAdb(this);
			    // Rows are filtered by the "storylistname" extra, which must be present in the
			    // launching intent.
			    cursor = storyDb.getFileSet(getIntent().getExtras().getString("storylistname").toString());//进行数据库查询
			    if(cursor!=null)
				{
			    if(cursor.getCount()>0)
			    {
			    while(cursor.moveToNext()){
			    	Map<String,Object> map = new HashMap<String,Object>();
			    	musictime=cursor.getString(cursor.getColumnIndex("STORYTIME"));
			    	musicimg=cursor.getString(cursor.getColumnIndex("STORYIMG"));
			    	musicname=cursor.getString(cursor.getColumnIndex("STORYNAME"));
			    	musicnameall=cursor.getString(cursor.getColumnIndex("STORYNAMEALL"));
			    	// Saved stories carry their own audio location in STORYMP, used as "mp3"
			    	// directly instead of a path built from the name.
			    	musicmp=cursor.getString(cursor.getColumnIndex("STORYMP"));
			    	// Rows with an empty image are left out of the list.
			    	if(!musicimg.equals("")){
			    	map.put("mp3", musicmp);
			    	map.put("time",musictime);
			    	map.put("img", musicimg);
			    	map.put("subject", musicname);
			    	map.put("title", musicnameall);
			    	data.add(map);
			    	}
			    	}
			    }
				}
				cursor.close();
				if(storyDb.getDatabase()!=null)
				{
				 storyDb.getDatabase().close();
				}
				PullToRefreshListView listapp = (PullToRefreshListView) findViewById(R.id.list);
				list  = listapp.getRefreshableView();
				if (Integer.parseInt(Build.VERSION.SDK) > Build.VERSION_CODES.GINGERBREAD_MR1)
						list.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
			    myStoryAdapter = new MyStoryAdapter(data, this,mImageFetcher);
			 	 if(data.size()==0){
			    	 // Only this branch sets the notice text; the download branch shows whatever
			    	 // the layout provides.
			    	 notice.setText("亲,您还没有添加收藏哦~");
			    	 notice.setVisibility(View.VISIBLE);
			    	 list.setVisibility(View.GONE);
			     }
			     else{
			    	 notice.setVisibility(View.GONE);
			    	 list.setVisibility(View.VISIBLE);
			    	 list.setAdapter(myStoryAdapter);
			     }
			 	 
			    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Config.list.clear();
						Config.list.addAll(data);
						PlayMusicServer.stop();
						Intent intent = new Intent(MyStoryList.this, StoryPlay.class);
						// "from" distinguishes this branch ("mystoryadd") from the download branch
						// ("mystory").
						intent.putExtra("from","mystoryadd");
						intent.putExtra("img", data.get(position).get("img").toString());
						intent.putExtra("mp3", data.get(position).get("mp3").toString());
						intent.putExtra("subject", data.get(position).get("subject").toString());
						intent.putExtra("title",  data.get(position).get("title").toString());
						intent.putExtra("id", position+"");
						startActivity(intent);
					}
				});
			    list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
	        	
					@Override
					public boolean onItemLongClick(AdapterView<?> parent, View view,
							final int position, long id) {
						  new AlertDialog.Builder(MyStoryList.this)
			               .setTitle("提醒")
			               .setMessage("确定将所选儿歌移除吗？")
			               .setIcon(R.drawable.icon)
			               .setPositiveButton("确定", new DialogInterface.OnClickListener() { 
			                        public void onClick(DialogInterface dialog, int whichButton) {
			        					// Removing a saved story deletes only its row; no file is
			        					// touched.
			        					storyDb.deleteFileSet(data.get(position).get("subject").toString());
			        					if(storyDb.getDatabase()!=null)
			        					{
			        					 storyDb.getDatabase();
			        					}
			        					data.clear();
			        					storyDb = new StoryAdb(MyStoryList.this);
						    		    // Re-queries the same list named in the launching intent,
						    		    // mirroring the initial load.
						    		    cursor = storyDb.getFileSet(getIntent().getExtras().getString("storylistname").toString());//进行数据库查询
						    		    if(cursor!=null)
						    			{
						    		    if(cursor.getCount()>0)
						    		    {
						    		    while(cursor.moveToNext()){
						    		    	Map<String,Object> map = new HashMap<String,Object>();
						    		    	musictime=cursor.getString(cursor.getColumnIndex("STORYTIME"));
						    		    	musicimg=cursor.getString(cursor.getColumnIndex("STORYIMG"));
						    		    	musicname=cursor.getString(cursor.getColumnIndex("STORYNAME"));
						    		    	musicnameall=cursor.getString(cursor.getColumnIndex("STORYNAMEALL"));
						    		    	musicmp=cursor.getString(cursor.getColumnIndex("STORYMP"));
						    		    	if(!musicimg.equals("")){
						    		    	map.put("mp3", musicmp);
						    		    	map.put("time",musictime);
						    		    	map.put("img", musicimg);
						    		    	map.put("subject", musicname);
						    		    	map.put("title", musicnameall);
						    		    	data.add(map);
						    		    	}
						    		    	}
						    		    }
						    			}
						    			cursor.close();
						    			if(storyDb.getDatabase()!=null)
						    			{
						    			 storyDb.getDatabase().close();
						    			}
						    			myStoryAdapter.notifyDataSetChanged();
			                        }
			                })
			                .setNegativeButton("取消", new DialogInterface.OnClickListener() { 
			                        public void onClick(DialogInterface dialog, int whichButton) {
			                        }
			                }).show();
						return true;
					}
				});
		 }
	}
	@Override
    public boolean dispatchTouchEvent(MotionEvent ev) {  
        // Every event goes to the swipe detector first; its result is ignored so normal dispatch
        // to the list and buttons still happens.
        swipeDetector.onTouchEvent(ev);  
        return super.dispatchTouchEvent(ev);  
    } 
	/**
	 * Called by SwipeGesture on a qualifying right fling.
	 */
	public void doGesture() {
			finish();
        }
    /**
     * Treats a fast rightward horizontal fling that starts near the left edge as a request to
     * close the screen.
     */
    private class SwipeGesture extends GestureDetector.SimpleOnGestureListener { 
		private final int swipeMinDistance;
		private final int swipeThresholdVelocity;
        public SwipeGesture(Activity context) {
        	ViewConfiguration viewConfig = ViewConfiguration.get(context);
    		// Minimum travel is a quarter of the screen width, e.g. 180 px on a 720 px wide
    		// screen; the speed floor is the system's scaled minimum fling velocity.
    		swipeMinDistance = Utility.GetScreenWidth(context)/4;
    		swipeThresholdVelocity = viewConfig.getScaledMinimumFlingVelocity();
        }  
        @Override  
        public boolean onFling( MotionEvent e1, MotionEvent e2, float velocityX,    
                float velocityY) {  
                 // A left fling does nothing. A right fling must travel more than the minimum, be
                 // faster than the floor and start at x <= 100. On a 720 px screen, a fling from x
                 // = 50 to x = 300 travels 250 > 180 and closes the screen if fast enough;
                 // starting at x = 150 does not.
                 if (e1.getX() - e2.getX() > swipeMinDistance    
                        && Math.abs(velocityX) > swipeThresholdVelocity) {  
                  // 向左滑动 
                 } else if (e2.getX() - e1.getX() > swipeMinDistance    
                           && Math.abs(velocityX) > swipeThresholdVelocity && e1.getX() <= 100) {  
                 doGesture(); // 向右滑动
                 } 
                  
                 // The fling is reported as handled whether or not it closed the screen.
                 return true;  
        }  
   }   
}
