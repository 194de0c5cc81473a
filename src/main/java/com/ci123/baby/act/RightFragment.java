/*
 * Shows a list of category pages laid out against a stored birth date and today's date.
 * onCreateView inflates the layout and keeps the ListView. onActivityCreated and onResume both
 * parse the "childbirth" preference, a "year-month-day" string, into the birth fields. onResume
 * then builds the adapter on a background thread and, back on the UI thread, attaches it, wires
 * item clicks and scrolls to the adapter's selected row. A click stores the row's te1 number in
 * Config.dayforrightside and swaps a new ViewPageFragment into the center frame.
 */
package com.ci123.baby.act;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ci123.baby.Config;
import com.ci123.baby.R;
import com.ci123.baby.slidingmenu.view.MyListViewRightAdapter;
import com.ci123.baby.tool.GetData;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class RightFragment extends Fragment{
	Calendar calendar;
	String defValue = "";
	String childbirth;
	int birth_year, birth_month, birth_day; // 接收过来的年月日

	MyListViewRightAdapter adapter;
	ListView list;
	List<HashMap<String, Object>> listright;
	ViewPageFragment centerFragment;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.right, null);
		list=(ListView)view.findViewById(R.id.list);
		
		return view;
		
	}
	
	 @Override  
	    public void onActivityCreated(Bundle savedInstanceState) {  
	        super.onActivityCreated(savedInstanceState);
	        
	        calendar = Calendar.getInstance();
			SharedPreferences settings = getActivity()
					.getSharedPreferences("childbirth", Activity.MODE_PRIVATE);
			childbirth = settings.getString("childbirth", defValue);
			listright=GetData.getCategoryPages(4,getActivity());
			// An empty string means no date is stored, and the birth fields keep their previous
			// values, which are 0 on first run. A stored value with fewer than three
			// dash-separated parts throws ArrayIndexOutOfBoundsException.
			if (!childbirth.equals("")) {
				String[] parts = childbirth.split("[-]");
				birth_year = Integer.parseInt(parts[0]);
				birth_month = Integer.parseInt(parts[1])-1;
				birth_day = Integer.parseInt(parts[2]);

			}

	    }  
	 @Override
	    public void onResume() {
	        super.onResume();
	        

			calendar = Calendar.getInstance();
			SharedPreferences settings = getActivity()
					.getSharedPreferences("childbirth", Activity.MODE_PRIVATE);
			childbirth = settings.getString("childbirth", defValue);

			if (!childbirth.equals("")) {
				String[] parts = childbirth.split("[-]");
				birth_year = Integer.parseInt(parts[0]);
				birth_month = Integer.parseInt(parts[1])-1;//发现系统获取月份是从0开始，所以要减一
				birth_day = Integer.parseInt(parts[2]);

			}
		// doInBackground fills the adapter and listright fields off the UI thread, and
		// onPostExecute reads them after it finishes. Each onResume starts a fresh task that
		// builds a fresh adapter.
		new AsyncTask<String, Void, Void>() {
			
			@Override
			protected Void doInBackground(String... params) {
				listright=GetData.getCategoryPages(4,getActivity());
				adapter = new MyListViewRightAdapter(listright,
						getActivity(), 4,birth_year, birth_month, birth_day,
						calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)+1,calendar.get(Calendar.DAY_OF_MONTH));
				return null;
			}
			@Override
			protected void onPostExecute(Void result) {
					super.onPostExecute(result);
					list.setAdapter(adapter);
					// Build.VERSION.SDK is a string, so it is parsed first; the check passes only
					// above GINGERBREAD_MR1, which is API level 10.
					if(Integer.parseInt(Build.VERSION.SDK) > Build.VERSION_CODES.GINGERBREAD_MR1){
					list.setOverScrollMode(View.OVER_SCROLL_NEVER);
					}
					list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							((Main) getActivity()).showRight();
								// The te1 text must parse as an integer, or NumberFormatException
								// is thrown; the value is stored before the new center fragment is
								// created and committed.
								Config.dayforrightside=Integer.parseInt(((TextView)view.findViewById(R.id.te1)).getText().toString());
								FragmentTransaction transaction=getFragmentManager().beginTransaction();
								centerFragment = (ViewPageFragment) getFragmentManager().findFragmentById(R.id.center_frame);
								transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
								centerFragment = ViewPageFragment.newInstance(1);
								transaction.replace(R.id.center_frame, centerFragment);
								transaction.commit();
								// Runs the queued replace right away instead of on a later pass of
								// the main loop.
								getFragmentManager().executePendingTransactions();
								
						}
						
					});
					// -1 means the adapter marked no row. For an index of 5, the list scrolls to
					// row 4.
					if (adapter.getSelectedIndex() != -1){
						//设置高亮
						if (adapter.getSelectedIndex() > 0){
							//如果当前周不是第一项，预留一项空白，以不覆盖上一项。
							list.setSelection(adapter.getSelectedIndex() - 1);
						} else {
							//如果当前周是第一项，安排在第一项。
							list.setSelection(adapter.getSelectedIndex());
						}
					}
				
			}}.execute("");
			
			
	    }

}
