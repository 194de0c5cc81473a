/*
 * Binds the user's account to an email address. init fills the email field from shared preferences
 * under "email" and makes a tap on bindLayout call doOnbind. doOnbind sends the typed email and
 * password through RetrofitNetwork.bindMail, and its callback passes the response to doResponse.
 * On success doResponse opens BackUpDiary and closes this screen; otherwise it shows the error as
 * a toast.
 */
package com.ci123.baby.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ci123.baby.R;
import com.ci123.baby.network.RetrofitNetwork;
import com.ci123.baby.network.bean.Success;
import com.ci123.baby.tool.Utility;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BindActivity extends Activity {

    RelativeLayout bindLayout;
    EditText emailTxt;
    EditText passwordTxt;
    LinearLayout rootView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind);
        init();
    }
    private void init(){
        bindLayout =  (RelativeLayout) findViewById(R.id.bind_layout);
        emailTxt = (EditText) findViewById(R.id.user_mail_edit_txt);
        passwordTxt = (EditText) findViewById(R.id.password_edit_txt);
        rootView = (LinearLayout) findViewById(R.id.root_view);

        String email = Utility.getSharedStr(getApplicationContext(),"email");
        emailTxt.setText(email);
       bindLayout.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               doOnbind();
           }
       });
    }

    private void doOnbind(){
        // enqueue runs the request asynchronously, so the screen stays responsive while it waits;
        // the result arrives in one of the two callbacks below.
        RetrofitNetwork.getInstance().bindMail(emailTxt.getText().toString(),passwordTxt.getText().toString()).enqueue(new Callback<Success>() {
            @Override
            public void onResponse(Call<Success> call, Response<Success> response) {
                doResponse(response);
            }

            @Override
            public void onFailure(Call<Success> call, Throwable t) {
                // A network failure shows the exception's message, and any exception raised while
                // showing it is dropped.
                try {
                    Toast.makeText(rootView.getContext(), t.getMessage(), Toast.LENGTH_LONG)
                            .show();
                } catch (Exception ignore) {

                }
            }
        });
    }
    private void doResponse(Response<Success> response){
        // Success needs both RetrofitNetwork.isSuccessful and data whose suc equals "1"; any other
        // value, such as "0", falls through to the error toast.
        if (RetrofitNetwork.isSuccessful(response) && response.body().getData().getSuc().equals("1")){
            // The entered email is saved under "email", where BackUpDiary reads it.
            Utility.setSharedStr(getApplicationContext(),"email",emailTxt.getText().toString());
            Intent intent = new Intent(this,BackUpDiary.class);
            startActivity(intent);
            finish();
        }else{
            // The text comes from RetrofitNetwork.getErrorString, whichever of the two checks
            // failed.
            try {
                Toast.makeText(rootView.getContext(), RetrofitNetwork.getErrorString(response), Toast.LENGTH_LONG)
                        .show();
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }
        }
    }
}
