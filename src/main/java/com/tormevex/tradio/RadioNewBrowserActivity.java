/*
 * Plays a Radio passed as a serializable extra. onCreate shows its name and round cover, records
 * it as the last radio, updates the recent-listening record, and then starts it through RadioMgr.
 * The single button toggles: while RadioMgr reports playing, a tap releases the player and shows
 * the play icon; otherwise it plays again and shows the playing icon. The player is RadioMgr's
 * static one, and this activity does not stop it when the screen closes.
 */
package com.tormevex.tradio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.base.ETActivity;
import com.tormevex.base.util.DensityUtil;
import com.tormevex.base.util.ImageManager;
import com.tormevex.bbctingli.R;
import com.tormevex.ebase.data.Radio;
import com.tormevex.ebase.data.RadioDataMan;
import com.tormevex.listen.RecentDataMan;

/**
 * The radio player: opening it plays the radio; the button stops and restarts it.
 */
public class RadioNewBrowserActivity extends ETActivity {
    static final String EXTRA_RADIO = "radio";
    Radio radio;
    ImageView playButton;

    public static void open(Radio radio, Context context) {
        Intent intent = new Intent(context, RadioNewBrowserActivity.class);
        intent.putExtra(EXTRA_RADIO, radio);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK; an Activity caller keeps the new screen in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tradio_radio_browser);
        radio = (Radio) getIntent().getSerializableExtra(EXTRA_RADIO);
        ((TextView) findViewById(R.id.titleText)).setText(radio.getName());
        ImageManager.bindCircleImage((ImageView) findViewById(R.id.playImage), radio.getImgUrl(), DensityUtil.dip2px(this, 120));
        playButton = (ImageView) findViewById(R.id.playBtn);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RadioMgr.isPlaying is false while the stream is still preparing, so a tap during
                // preparation starts the radio over instead of stopping it.
                if (RadioMgr.isPlaying()) {
                    RadioMgr.release();
                    playButton.setImageResource(R.drawable.listen_play_bar1_btn_play);
                } else {
                    play();
                }
            }
        });
        RadioDataMan.getDataMan().saveLastRadioActicle(radio);
        RecentDataMan.getDataMan().saveLastActicle(false);
        play();
    }

    private void play() {
        RadioMgr.play(radio);
        playButton.setImageResource(R.drawable.listening_play_p);
    }

    @Override
    public String getStatType() {
        return "radio_browser";
    }

    @Override
    public String getStatValue() {
        // The stat value joins id and name with a dash; for example, id 12 and name "News" give
        // "12-News", and a null id shows as "null".
        return radio.getId() + "-" + radio.getName();
    }
}
