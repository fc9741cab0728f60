/*
 * Hosts the game screen. onCreate makes the window full screen, records the display size and
 * builds the layout through StartVersusPanel, and onNewIntent repeats that build when the activity
 * is launched again with a new intent. The layout stacks a GameView sized to the recorded width
 * and height with an ad banner pinned to the bottom, then starts the banner loading and fading in.
 * Pause and resume are passed on to the current GameView, and the banner is released on destroy.
 */
package com.pelvania.batak2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class GameActivity extends Activity {

    private int screenWidth;
   
    private int screenHeight;
  
    String TAG="Batak ONLINE";

	AdView _ad;
    GameView v;
    
	@Override
    protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); //before
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

	
		// The width and height are read once here and reused for every GameView built later,
		// including those built from onNewIntent.
		Display display = getWindowManager().getDefaultDisplay();
		

		screenWidth = display.getWidth();
		screenHeight = display.getHeight();


	
	
		Intent i=getIntent();
		Bundle b=i.getExtras();
		StartVersusPanel(b);
	}
	
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent makes later getIntent calls return the newest launch data
		// instead of the original one.
		setIntent(intent);
		Intent i=getIntent();
        Bundle b=i.getExtras();
        
        StartVersusPanel(b);
	}
	
	/**
	 * Builds the game view with an ad banner aligned to the bottom.
	 */
	private void StartVersusPanel(Bundle b)
	{
		// Each call builds a new view hierarchy, so the previous banner is released before it is
		// replaced; on the first call the field is still null.
		if(_ad != null) _ad.destroy();
		_ad = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
	    v=new GameView(this, screenWidth, screenHeight);
	    RelativeLayout rl = new RelativeLayout(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams (
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule (RelativeLayout.ALIGN_PARENT_BOTTOM);
        _ad.setLayoutParams (params);
       
        // The GameView is added first so that the banner, added after it, draws on top of it at
        // the bottom edge.
        rl.addView (v);
        rl.addView (_ad);
     
        setContentView (rl);
        
        ShowAd();
   }
	
	private void ShowAd()
	{
		AdRequest request = new AdRequest();
		// start loading the ad in the background and fade the banner in.
		_ad.loadAd(request);
		_ad.setVisibility( View.VISIBLE );
		// Alpha goes from fully transparent to opaque over 400 ms; fill-after keeps the banner
		// opaque once the animation ends instead of letting it snap back.
		AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
		anim.setDuration(400);
		anim.setFillAfter(true);
		anim.setInterpolator(new AccelerateInterpolator());
		_ad.startAnimation(anim);
	}
	
	@Override
	protected void onPause() {
		
		super.onPause();
		// Uses whichever GameView StartVersusPanel built last; onCreate calls it unconditionally,
		// so v is set by the time the activity pauses.
		v.pause();
	
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		v.resume();
	}
	
	@Override
	protected void onDestroy() {
		_ad.destroy();
		super.onDestroy();
	}
	



	
}
