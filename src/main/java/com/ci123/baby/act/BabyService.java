/*
 * Posts a weekly reminder: each start spawns a WeeklyNotify thread that reads the stored birth
 * date and, if today is a whole number of weeks after it, the hour is 14 and the reminder switch
 * is on, posts a notification whose tap opens Welcome. The thread makes one pass, sleeps an hour
 * and ends; onDestroy interrupts it to cut that sleep short. Binding is not supported, as onBind
 * returns null.
 */
package com.ci123.baby.act;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.ci123.baby.R;
import com.ci123.baby.Welcome;
import com.ci123.baby.tool.GetData;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class BabyService extends Service {
	Thread weeklyNotify = null;
	@Override
	public void onCreate() {
		super.onCreate();

	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

		// A new thread is created on every start request; the field keeps only the latest one for
		// onDestroy.
		weeklyNotify = new WeeklyNotify();
		weeklyNotify.start();
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	private void notify(String text,int week) {
		int icon = R.drawable.icon;
		Intent notificationIntent = new Intent(BabyService.this,
				Welcome.class);
			
PendingIntent contentIntent = PendingIntent.getActivity(
				BabyService.this, 0, notificationIntent, 0);
	
		Notification notification = new Notification.Builder(BabyService.this).setContentTitle("育儿指南每周提醒")
				.setContentText(text).setContentIntent(contentIntent).build();
		notification.icon = icon;
		// Auto-cancel removes the notification once tapped; defaults enables only the default
		// sound.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.defaults = Notification.DEFAULT_SOUND;
		
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		// The fixed id 0 makes each new reminder replace the previous one rather than stack.
		notificationManager.notify(0, notification);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(weeklyNotify!=null){
			// The field is cleared before interrupting, and the interrupt wakes the thread from
			// its sleep.
			Thread myThread = weeklyNotify;
			weeklyNotify = null;
			myThread.interrupt();
		}
	}
	
	class WeeklyNotify extends Thread{
		@Override
		public void run() {
			super.run();
			// Checked once rather than in a loop, so one run makes at most one check before its
			// sleep.
			if (!Thread.currentThread().isInterrupted()) {
				SharedPreferences settings = getSharedPreferences("childbirth",
						Context.MODE_PRIVATE);
				String childbirth = settings.getString("childbirth","");
				// With no stored birth date nothing is posted, but the thread still sleeps.
				if(childbirth.equals("")){
					System.out.println("childbirth is null");
				}else{
					System.out.println("childbirth is not null");
					try {
						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyy-MM-dd",Locale.SIMPLIFIED_CHINESE);
						Date birthDate = sdf.parse(childbirth);
						Calendar babyTime = Calendar.getInstance(Locale.SIMPLIFIED_CHINESE);
						babyTime.setTime(birthDate);
						Calendar realTime = Calendar.getInstance(Locale.SIMPLIFIED_CHINESE);
						int hour = realTime.get(Calendar.HOUR_OF_DAY);
						babyTime.set(Calendar.HOUR_OF_DAY, 0);
						babyTime.set(Calendar.MINUTE, 0);
						babyTime.set(Calendar.SECOND, 0);
						babyTime.set(Calendar.MILLISECOND, 0);
						realTime.set(Calendar.HOUR_OF_DAY, 0);
						realTime.set(Calendar.MINUTE, 0);
						realTime.set(Calendar.SECOND, 0);
						realTime.set(Calendar.MILLISECOND, 0);
						// Both calendars are cut to midnight, so the difference is in whole days,
						// e.g. a birth 14 days ago gives 1,209,600,000 ms / 86,400,000 = 14, and
						// 14 % 7 is 0.
						long within = realTime.getTimeInMillis()-babyTime.getTimeInMillis();
						long days = (within)/(1000*60*60*24);
						System.out.println(days+"|"+hour);
						int week = GetData.getWeek(BabyService.this);
						String notifiString = GetData.NotifyString(BabyService.this,week);
						System.out.println("week="+week+" and notifiString="+notifiString);
						// Reminders are on unless the settings switch has stored false.
						boolean notification = settings.getBoolean("switchbutton1State", true);
						System.out.println("notification========="+notification);
						// notify on whole weeks since birth, at 14 o'clock
						if((realTime.after(babyTime) || realTime.equals(babyTime)) && days%7==0 && hour ==14 && notification ){
							BabyService.this.notify(notifiString, week);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				try {
					Thread.sleep(1 * 1000 * 60 * 60); // 60分钟后提醒
				} catch (InterruptedException e) {
					// Restores the interrupt flag that sleep cleared; the run then ends.
					Thread.currentThread().interrupt();
				}
			}
		}
	}
}
