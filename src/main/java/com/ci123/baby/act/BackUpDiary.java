/*
 * Screen from which the user starts a diary backup. On creation it shows a non-cancelable progress
 * dialog while a reactive login check runs, and opens the login screen when the check reports
 * false. Tapping the start row launches the backup service at once on Wi-Fi, or after a
 * confirmation dialog on other networks. The inner task reads the diaries to back up from local
 * data, sends one multipart upload per diary through the application-wide request queue, and marks
 * a diary synced when the server answers "1". Progress goes to a shared dialog through the
 * uploaded and size counters, and a rightward fling that starts near the left edge closes the
 * screen.
 */
package com.ci123.baby.act;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ci123.baby.ApplicationEx;
import com.ci123.baby.BaseActivity;
import com.ci123.baby.R;
import com.ci123.baby.database.DBHelper_diary;
import com.ci123.baby.network.NetworkStatus;
import com.ci123.baby.network.RetrofitNetwork;
import com.ci123.baby.network.bean.Base;
import com.ci123.baby.server.BackUpDiaryService;
import com.ci123.baby.tool.DiaryProgressDialog;
import com.ci123.baby.tool.GetData;
import com.ci123.baby.tool.MultipartRequest;
import com.ci123.baby.tool.Utility;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import rx.functions.Action1;

public class BackUpDiary extends BaseActivity {

    TextView textbackup;
    RelativeLayout diary_backup_start, diary_backup_see;
    private Context mContext;
    DiaryProgressDialog progressDialog;
    String email;
    Button toolbarbuttonbacktomemu;
    RelativeLayout.LayoutParams toolbarbuttonbacktomemuparams,backup_aboutparams;
    /**
     * Guards the pre-draw listener so the toolbar buttons are resized only once, because the
     * listener stays registered and is called before every draw.
     */
    boolean hasMeasured;
    int height;
    RelativeLayout toolbarhome;
    ImageView backup_about;
    ImageView img;
    private GestureDetector swipeDetector;
    /**
     * Shared by the background loop and the upload response listener: size is the number of
     * diaries found and uploaded counts replies, and the two are joined into progress text such as
     * "2/5".
     */
    int uploaded = 0;
    int size = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.diary_backup);
        mContext = this;

        //验证登陆状态
        final DiaryProgressDialog checkLoginIn = new DiaryProgressDialog(this, R.style.diarydialog);
        checkLoginIn.show();
        checkLoginIn.setHead("检查登入状态");
        checkLoginIn.setCancelable(false);
        // The dialog is dismissed for both outcomes; when the result is false the login screen is
        // started, but this activity is not finished here, so it stays in the task below the login
        // screen.
        RetrofitNetwork.getInstance()
                .checkLoginIn()
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean loginIn) {
                        checkLoginIn.dismiss();
                        if (!loginIn) {
                            Intent intent = new Intent(BackUpDiary.this, BackUpDiaryLogin.class);
                            // CLEAR_TOP means that if a login activity is already in the task, the
                            // activities above it are closed and that instance is reused instead
                            // of a second copy being stacked.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    }
                });



        // The detector is fed from dispatchTouchEvent rather than a single view, so a fling
        // anywhere on the screen is seen.
        swipeDetector = new GestureDetector(this, new SwipeGesture(this));
        email = Utility.getSharedStr(getApplicationContext(), "email");
        toolbarbuttonbacktomemu = (Button) findViewById(R.id.toolbarbuttonbacktomemu);
        backup_about = (ImageView) findViewById(R.id.backup_about);
        img = (ImageView) findViewById(R.id.img);
        textbackup = (TextView) findViewById(R.id.textbackup);
        toolbarbuttonbacktomemu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbarbuttonbacktomemuparams = (RelativeLayout.LayoutParams) toolbarbuttonbacktomemu
                .getLayoutParams();
        backup_aboutparams=(RelativeLayout.LayoutParams)  backup_about
                .getLayoutParams();
        toolbarhome = (RelativeLayout) findViewById(R.id.toolbarhome);

        // Sizing waits for a pre-draw callback because the toolbar has not been measured yet in
        // onCreate, and getMeasuredHeight would still return 0 there.
        ViewTreeObserver vto = toolbarhome.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {

                if (!hasMeasured) {
                    height = toolbarhome.getMeasuredHeight();

                    hasMeasured = true;
                    //左上角的按钮
                    backup_aboutparams.height = height;
                    // Both buttons become square-ish to the bar height, for example a 50 px
                    // toolbar gives each button 50 px high and 60 px wide.
                    backup_aboutparams.width = (int) (height * 1.2);
                    toolbarbuttonbacktomemuparams.height = height;
                    toolbarbuttonbacktomemuparams.width = (int) (height * 1.2);
                    toolbarbuttonbacktomemu
                            .setLayoutParams(toolbarbuttonbacktomemuparams);
                    backup_about
                            .setLayoutParams(backup_aboutparams);
                }
                // Returning true lets the pending draw go ahead with the new layout params.
                return true;
            }
        });
        backup_about.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BackUpDiary.this, BackUpDiaryInfo.class);
                startActivity(intent);
            }
        });

        TextView diary_userinfo_text = (TextView) findViewById(R.id.diary_userinfo_text);

        String mobile = Utility.getSharedStr(getApplicationContext(), "mobile");
        diary_userinfo_text.setText("您正在使用账号" + mobile + "来备份日记");
        diary_backup_start = (RelativeLayout) findViewById(R.id.diary_backup_start);
        diary_backup_see = (RelativeLayout) findViewById(R.id.diary_backup_see);
        diary_backup_start.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (NetworkStatus.isWifi(BackUpDiary.this)) {
                    Intent intent = new Intent(mContext, BackUpDiaryService.class);
                    startService(intent);
                    Toast.makeText(BackUpDiary.this, "备份已开始", Toast.LENGTH_LONG).show();
                } else {
                    new AlertDialog.Builder(BackUpDiary.this)
                            .setTitle("非WiFi环境提示")
                            .setMessage("您现在是非WiFi环境，备份可能需消耗部分数据流量，确定现在备份？")
                            .setNegativeButton("继续备份", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(mContext, BackUpDiaryService.class);
                                    startService(intent);
                                    Toast.makeText(BackUpDiary.this, "备份已开始", Toast.LENGTH_LONG).show();
                                }
                            })
                            .setPositiveButton("下次备份",null)
                            .show();
                }

            }
        });
        diary_backup_see.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Toast.makeText(BackUpDiary.this, "功能完善中", Toast.LENGTH_LONG).show();
                RetrofitNetwork.getInstance()
                        .getDiary("0")
                        .enqueue(new retrofit2.Callback<Base>() {
                            @Override
                            public void onResponse(Call<Base> call, Response<Base> response) {
                            }

                            @Override
                            public void onFailure(Call<Base> call, Throwable t) {
                            }
                        });
            }
        });

        // A stored email means the account is already bound, so the bind link is hidden; its click
        // listener is still attached below either way.
        if (!Utility.getSharedStr(getApplicationContext(),"email").equals("")){
            findViewById(R.id.bind_txt).setVisibility(View.GONE);
        }
        /**绑定邮箱*/
        findViewById(R.id.bind_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BackUpDiary.this, BindActivity.class);
                startActivity(intent);
            }
        });

    }


    /**
     * Runs a backup pass: the constructor shows the dialog, doInBackground walks the diary list
     * off the main thread, and progress strings come back to the dialog through onProgressUpdate.
     */
    class BackUpTask extends AsyncTask<Void, String, Void> {

        /**
         * Creates and shows the activity's shared progressDialog, so the task has to be
         * constructed on the main thread and before execute is called.
         */
        public BackUpTask() {
            progressDialog = new DiaryProgressDialog(BackUpDiary.this, R.style.diarydialog);
            progressDialog.show();
            progressDialog.setHead("日记备份");
            progressDialog.setContent("查找需要备份的日记");
            progressDialog.setCancelable(false);
        }

        @Override
        protected Void doInBackground(Void... startParams) {
            // Reset first so that a pass finding no diaries leaves size at 0 rather than the count
            // from an earlier pass.
            size = 0;
            List<HashMap<String, Object>> uploadDiarys = GetData.getDiaryDatabackup(getApplicationContext());
            System.out.println("uploadDiarys==" + uploadDiarys);
            if (uploadDiarys != null && uploadDiarys.size() > 0) {
                size = uploadDiarys.size();
                // publishProgress hands the text to onProgressUpdate on the main thread; the
                // half-second pause that follows keeps the count visible before uploads start.
                publishProgress("共有" + size + "篇日记需要备份");
                try {
                    Thread.sleep(500);
                } catch (Exception e) {
                }
                uploaded = 0;
                for (Iterator<HashMap<String, Object>> iter = uploadDiarys.iterator(); iter
                        .hasNext(); ) {
                    HashMap<String, Object> diary = iter
                            .next();
                    System.out.println("diary===" + diary);
                    // diaryUpload only builds and enqueues the request and does not wait for the
                    // reply, so the counters and the database are changed later by its response
                    // listener, and the one-second sleep spaces the requests apart.
                    diaryUpload(diary);
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                    }
                }
                // This message can appear before every reply has arrived, because the loop ends
                // once all requests are queued, not when they are answered.
                publishProgress("备份完成");
                try {
                    Thread.sleep(1000);
                } catch (Exception e) {
                }
            } else {
                publishProgress("没有日记需要备份");
                try {
                    Thread.sleep(500);
                } catch (Exception e) {
                }
            }
            return null;
        }

        private void diaryUpload(final HashMap<String, Object> diary) {
            // Each map must hold image, diarydate, content and id; a missing key makes toString
            // throw a NullPointerException and stops the whole background pass.
            String image = diary.get("image").toString();
            HashMap<String, String> params = new HashMap<String, String>();

            params.put("email", email);

            // The token is the MD5 of the diary date, then its content, then a fixed suffix, so it
            // changes with every diary's date and text.
            params.put("token",
                    Utility.MD5(diary.get("diarydate").toString()
                            + diary.get("content").toString()
                            + "YOUR_TOKEN_SALT"));
            params.put("time", diary.get("diarydate").toString());
            params.put("content", diary.get("content").toString());

            System.out.println("email==" + email);
            System.out.println("token==" + Utility
                    .MD5(diary.get("diarydate").toString()
                            + diary.get("content").toString() + "YOUR_TOKEN_SALT"));
            System.out.println("time==" + diary.get("diarydate").toString());
            System.out.println("content==" + diary.get("content").toString());

            File imageFile = null;
            int hasimage = 0;
            // An empty or null path sends no file: imageFile stays null and hasimage 0, while a
            // non-empty path gives hasimage 1 and a File for the "image" part.
            if (image != null && !image.equals("")) {
                imageFile = (new File(image));
                hasimage = 1;
            }
            MultipartRequest req = new MultipartRequest(
                    "https://api.diary.example/api/baby/ios_backup_diary/test/synchronizeNormalDiary.php",
                    new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }
                    }, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String jsonResult) {
                    // Incremented for every successful HTTP reply whatever its body, so with 3
                    // diaries where the first reply is "2" and the second "1", the message shown
                    // reads 2/3.
                    uploaded++;
                    try {
                        if (jsonResult.equals("2")) {
                        } else if (jsonResult.equals("1")) {
                            System.out.println("!!!!!!!!");
                            publishProgress("正在备份第" + uploaded + "/" + size + "篇日记");
                            DBHelper_diary diarydb = DBHelper_diary.getInstance(BackUpDiary.this);
                            ContentValues cv = new ContentValues();
                            cv.put("synced", 1);
                            // Sets synced to 1 on the diarys row whose id column equals this
                            // diary's id; any exception from the update is caught and dropped
                            // below.
                            diarydb.update("diarys", "id", diary.get("id").toString(), cv);

                        }
                    } catch (Exception e) {
                        ;
                    }
                }
            }, imageFile, "image", hasimage, params);

            ApplicationEx.getInstance().addToRequestQueue(req);

        }

        @Override
        protected void onProgressUpdate(String... values) {
            // Only the first string of each publishProgress call is used as the dialog text.
            progressDialog.setContent(values[0]);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismisses the dialog when the background loop ends, which can come before the last
            // upload replies.
            progressDialog.dismiss();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch goes to the detector before normal dispatch, and super's result is returned,
        // so child views still receive the event whatever the detector does with it.
        swipeDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    private class SwipeGesture extends
            GestureDetector.SimpleOnGestureListener {

        private final int swipeMinDistance;
        private final int swipeThresholdVelocity;

        public SwipeGesture(Activity context) {
            ViewConfiguration viewConfig = ViewConfiguration.get(context);
            // The swipe must cover a quarter of the screen width, for example 270 px on a 1080 px
            // wide screen, and be faster than the system's minimum fling speed.
            swipeMinDistance = Utility.GetScreenWidth(context) / 4;
            swipeThresholdVelocity = viewConfig.getScaledMinimumFlingVelocity();
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Only a rightward fling closes the screen, and only when it starts within 100 px of
            // the left edge; a leftward fling matches the first branch and does nothing.
            if (e1.getX() - e2.getX() > swipeMinDistance
                    && Math.abs(velocityX) > swipeThresholdVelocity) {
                // 向左滑动

            } else if (e2.getX() - e1.getX() > swipeMinDistance
                    && Math.abs(velocityX) > swipeThresholdVelocity) {
                // 向右滑动
                if (e1.getX() <= 100)
                    doGesture();
            }

            // This value only goes back to the detector; dispatchTouchEvent ignores it, so it does
            // not block other touch handling.
            return true;

        }
    }

    /**
     * Called from the swipe listener to close the screen the same way the back button in the
     * toolbar does.
     */
    public void doGesture() {
        finish();
    }
}
