/*
 * Splash screen that shows a fading image and initializes Firebase. After _splashTime milliseconds
 * it opens LoginActivity as a fresh task and finishes itself. The delayed Runnable and
 * onBackPressed share the backpressed flag, which decides whether that switch still happens.
 */
package br.com.allanex.smartapp.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.google.firebase.FirebaseApp;

import br.com.allanex.smartapp.R;

public class ApresentacaoInicio extends Activity {
    /**
     * Duration of wait *
     */
    protected int _splashTime = 1400;

    /**
     * Set only in onBackPressed and read only by the delayed Runnable. Both run on the main
     * thread, because the Handler is created in onCreate, so no synchronization is needed.
     */
    private boolean backpressed = false;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.apresentacao_inicio);

        FirebaseApp.initializeApp(this);

        ImageView myImageView = (ImageView) findViewById(R.id.imgApresentacao);
        Animation myFadeInAnimation =
        AnimationUtils.loadAnimation(this, R.anim.tween);
        myImageView.startAnimation(myFadeInAnimation); //Set animation to your ImageView

        // opens the login screen after the splash delay unless back was pressed
        Handler handle = new Handler();
        handle.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!backpressed) {
                    Intent intent = new Intent(ApresentacaoInicio.this, LoginActivity.class);
                    // NEW_TASK together with CLEAR_TASK clears the existing task, so pressing back
                    // on the login screen cannot return here.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    // Called right after startActivity so the fade replaces the default transition
                    // for this switch.
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    finish();
                }
            }
        }, _splashTime);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The Runnable is still queued after the default back handling finishes this activity.
        // Without this flag it would still open LoginActivity when the 1400 ms delay ends.
        backpressed = true;
    }
}
