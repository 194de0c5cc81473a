/*
 * Phone-and-code login for diary backup. The phone field is filled from the stored "mobile" value;
 * requesting a code sends the number through sendCode, and only a successful reply starts a
 * 60-second countdown that disables the code button. Signing in sends the phone and code; on
 * success the number is stored, the backup screen is opened and this screen finishes, while any
 * failure is shown as a toast. The timer is held in a field so onDestroy can cancel it.
 */
package com.ci123.baby.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ci123.baby.BaseActivity;
import com.ci123.baby.R;
import com.ci123.baby.network.RetrofitNetwork;
import com.ci123.baby.network.bean.Base;
import com.ci123.baby.network.bean.SignIn;
import com.ci123.baby.tool.Utility;

import retrofit2.Call;
import retrofit2.Response;

public class BackUpDiaryLogin extends BaseActivity {
    Button getSignButton;
    RelativeLayout signInButton;
    EditText phoneTxt, signTxt;
    LinearLayout rootView;
    /**
     * Replaced each time a code is sent successfully; only the latest timer is kept for cancelling
     * in onDestroy.
     */
    CountDownTimer countDownTimer;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.sign_in_layout);
        init();

    }

    private void init() {
        getSignButton = (Button) findViewById(R.id.get_sign_button);
        signInButton = (RelativeLayout) findViewById(R.id.sign_in_button);
        phoneTxt = (EditText) findViewById(R.id.user_phone_edit_txt);
        signTxt = (EditText) findViewById(R.id.sign_edit_txt);
        rootView = (LinearLayout) findViewById(R.id.root_view);

        String mobile = Utility.getSharedStr(getApplicationContext(), "mobile");
        phoneTxt.setText(mobile);

        getSignButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The request is skipped unless the field holds exactly 11 characters; no other
                // check is made on the text.
                if (isPhoneNumOK()) {
                    RetrofitNetwork.getInstance()
                            .sendCode(phoneTxt.getText().toString())
                            .enqueue(new retrofit2.Callback<Base>() {
                                @Override
                                public void onResponse(Call<Base> call, Response<Base> response) {
                                    // The countdown starts only after the server accepts the
                                    // request, so a failed send leaves the button enabled for a
                                    // retry.
                                    if(RetrofitNetwork.isSuccessful(response)){
                                        setButtonCountDown();
                                    }else {
                                        // Any exception while building or showing the error text
                                        // is swallowed, so the screen stays as it is.
                                        try{
                                            Toast.makeText(rootView.getContext(), RetrofitNetwork.getErrorString(response), Toast.LENGTH_LONG)
                                                    .show();
                                        } catch (Exception e){

                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<Base> call, Throwable t) {
                                    try {
                                        Toast.makeText(rootView.getContext(), t.getMessage(), Toast.LENGTH_LONG).show();
                                    } catch (Exception e){

                                    }
                                }
                            });
                }
            }
        });

        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sign-in sends whatever the two fields hold; the phone length check above applies
                // only to requesting a code.
                RetrofitNetwork.getInstance()
                        .signIn(phoneTxt.getText().toString(), signTxt.getText().toString())
                        .enqueue(new retrofit2.Callback<SignIn>() {
                            @Override
                            public void onResponse(Call<SignIn> call, Response<SignIn> response) {
                                if (RetrofitNetwork.isSuccessful(response)) {
                                    // The number is stored under "mobile", the same key that fills
                                    // this field and the account text on the backup screen.
                                    Utility.setSharedStr(getApplicationContext(), "mobile", phoneTxt.getText().toString());
                                    Intent intent = new Intent(BackUpDiaryLogin.this, BackUpDiary.class);
                                    startActivity(intent);
                                    // Finishing removes the login screen, so pressing back from
                                    // the backup screen does not return to it.
                                    finish();
                                } else {
                                    try {
                                        Toast.makeText(rootView.getContext(), RetrofitNetwork.getErrorString(response), Toast.LENGTH_LONG)
                                                .show();
                                    } catch (Exception ignore) {
                                        ignore.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<SignIn> call, Throwable t) {
                                try {
                                    Toast.makeText(rootView.getContext(), t.getMessage(), Toast.LENGTH_LONG).show();
                                } catch (Exception e){

                                }
                            }
                        });
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from changing the button text after the screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private boolean isPhoneNumOK() {
        // Counts characters, not digits, so any 11-character text passes.
        return phoneTxt.getText().length() == 11 ? true : false;

    }

    private void setButtonCountDown(){
        // Runs 60 000 ms with a tick every 1000 ms; the seconds are found by integer division, so
        // 59 400 ms left shows as 59.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                getSignButton.setText(millisUntilFinished / 1000 + "秒后重新获取");

            }

            @Override
            public void onFinish() {
                getSignButton.setEnabled(true);
                getSignButton.setText("获取验证码");
            }
        }.start();
        // The text and the disabled state are set at once rather than on the first tick, so the
        // button cannot be tapped again between start and that tick.
        getSignButton.setText(60 + "秒后重新获取");
        getSignButton.setEnabled(false);
    }

}
