package com.pririlia.connect;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.pririlia.connect.casual.release.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import app.BaseActivity;
import app.engine.ThemeConfig;
import app.engine.TimerThread;
import app.features.AdsUtil;
import app.features.AnalyticsLogger;
import app.features.ArrayUtils;
import app.features.DateUtils;
import app.features.DeviceUtils;
import app.features.DialogHelper;
import app.features.GameOverCounter;
import app.features.LanguageManager;
import app.features.RatingPrefs;
import app.features.ShareUtils;
import app.game.GameScreenController;
import app.game.HighScores;
import app.grid.GameBean;

import java.util.HashMap;

/**
 * Game screen: owns the timer thread, saves and restores the game state, and drives banner and
 * interstitial ads.
 */
public class ActivityFwkGame extends BaseActivity {
	private ImageButton btnPause, btnResume;
	private GameScreenController game;
	private TimerThread timerThread = null;
	private long lastAdBannerRequestTime = 0;
	/**
	 * Milliseconds between banner requests; 70000 after a load, dropped to 5000 after a failed
	 * load so a retry comes sooner.
	 */
	private int minAdBannerRequestInterval = 70000;
	private InterstitialAd interstitialAd = null;
	/**
	 * Action run once the interstitial closes or fails to show: "REPLAY" returns to play mode,
	 * anything else quits.
	 */
	private String afterAdAction = "BACK";
    public int bannerIndex = 1; // 0 = standard banner ; others = miscellaneous pictures

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.v("ASG.Log", "Begin of ActivityFwkGame.onCreate()");
		LanguageManager.applySavedLanguage(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fwk_game);

		// A fresh launch that is neither a resume nor carries both the timer mode and play mode
		// extras goes straight back home and this screen closes.
		if ((savedInstanceState == null) 
				&& (!this.getIntent().getBooleanExtra("com.pririlia.connect.EXTRA_RESUME_GAME", false)) // not a resume from home view
				&& ((this.getIntent().getStringExtra("com.pririlia.connect.EXTRA_TIMER_MODE") == null) || (this.getIntent().getStringExtra("com.pririlia.connect.EXTRA_PLAY_MODE") == null))) { // missing game parameters
			quitGame();
			finish();
			return;
		}

        // Index 0 is kept for the standard placeholder, so this picks from 1 to length - 1; with 5
        // themes, values 1 to 4.
        bannerIndex = (int) (Math.random() * (ThemeConfig.themes.length - 1) + 1); // random int between 1 and ThemeConfig.themes.length - 1

		ImageButton btnShare = findViewById(R.id.btnShare);
		btnPause = findViewById(R.id.btnPause);
		btnResume = findViewById(R.id.btnResume);
		ImageButton btnHome = findViewById(R.id.btnHome);
		if (!ArrayUtils.isConnected(this)) {
			DeviceUtils.setBackgroundResource(this, btnShare, R.drawable.fwk_icon_share_disabled_clickable);
		}
		btnShare.setOnClickListener(new GameButtonListener());
		btnHome.setOnClickListener(new GameButtonListener());
		btnPause.setOnClickListener(new GameButtonListener());
		btnResume.setOnClickListener(new GameButtonListener());

		game = new GameScreenController(this);

		if (savedInstanceState == null) {
			SharedPreferences prefs = DateUtils.getPrefs(this);
			SharedPreferences.Editor editor = prefs.edit();

			// A resume reads the saved JSON once and always clears it in finally, so a broken
			// state cannot be restored again on the next launch.
			if (this.getIntent().getBooleanExtra("com.pririlia.connect.EXTRA_RESUME_GAME", false)) {
				String jsonGameBeanToSave = prefs.getString("com.pririlia.connect.EXTRA_PREFERENCE_GAME_BEAN_TO_SAVE", "");
				if (!jsonGameBeanToSave.isEmpty()) {
					try {
						Gson gameStateParser = new Gson();
						game.setGameState(gameStateParser.fromJson(jsonGameBeanToSave, GameBean.class));
					} catch(Exception e) {
						// A state that fails to parse is replaced by null and startGame is left to
						// build the game.
						game.setGameState(null);
						Log.v("ASG.Log", "Exception during restore from JSON");
						FirebaseCrashlytics.getInstance().recordException(e);
						e.printStackTrace();
					} finally {
						editor.putString("com.pririlia.connect.EXTRA_PREFERENCE_GAME_BEAN_TO_SAVE", "");
						editor.apply();
					}
				}
			} else { // not a resume from home view
				// A new game discards any earlier saved game.
				editor.putString("com.pririlia.connect.EXTRA_PREFERENCE_GAME_BEAN_TO_SAVE", "");
				editor.apply();
			}
			
			game.startGame(this);
			// The timer mode is read as a "true"/"false" string; only "true" (any case) starts the
			// timer.
			if (Boolean.valueOf(game.getGameState().getTimerMode())) {
				resumeGame(); //  resume/start the timer
			}
		}


		initAdBanners();
		initInterstitialAd();
	} // @method onCreate

	
	/**
	 * Called when you are no longer visible to the user. You will next receive either onStart, onRestart or onDestroy.
	 */
	@Override
	protected void onStop() {
		Log.v("ASG.Log", "Begin of ActivityFwkGame.onStop");
		super.onStop();
		// The timer stops whenever the screen is hidden; onResume or a restore starts a new one.
		if (timerThread != null && timerThread.isAlive()) {
			timerThread.interrupt();  // stop the thread
		}
		saveGameState();
	}	
	
	public void handleBackPress() {
		Log.v("ASG.Log", "ActivityFwkGame.backPressed");
		// A running or paused game is paused and needs confirmation; a finished game leaves at
		// once, after an interstitial if one is loaded.
		if (!(game.getGameState().getState().equalsIgnoreCase("GAME_OVER"))) {
			pauseGame();
			showQuitDialog();
		} else {
			if (interstitialAd != null) {
				displayInterstitialAd("BACK");
			} else {
				quitGame();
			}
		}
	}
	
	private void displayInterstitialAd(String somethingToDoAfterAd) {
		Log.v("ASG.Log", "ActivityFwkGame.displayMyInterstitialAd(). strToDoAfterInterstitialAd = " + somethingToDoAfterAd);

		afterAdAction = somethingToDoAfterAd;
		ImageButton btnShare = findViewById(R.id.btnShare);
		// The share button's animation is stopped before the full-screen ad covers the screen.
		btnShare.clearAnimation();
		
		if (interstitialAd != null) {
			// The callback is attached before the ad is shown so that dismissal or a show failure
			// always reaches runAfterInterstitialAd.
			interstitialAd.setFullScreenContentCallback(new FullscreenAdListener());
			interstitialAd.show(this);
		} else {
			Log.v("ASG.Log", "The interstitial ad wasn't ready yet.");
		}
	}

	/**
	 * Saves the game and returns to the home screen.
	 */
	public void quitGame() {
		Log.v("ASG.Log", "ActivityFwkGame.quitGame()");
		saveGameState();
		// quitGame can run from onCreate before game is assigned, so only the theme save is
		// guarded; saveGameState handles a null game itself.
		if (game != null) { game.savePreferredTheme(); } // The game may not have been created yet
		Intent intent = new Intent(this, ActivityFwkHome.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// With CLEAR_TOP plus SINGLE_TOP an existing home instance is brought to the front and
		// reused rather than recreated.
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	
	private void showQuitDialog() {
		DialogHelper.showDialog(this, 0, 0, R.string.fwk_dialog_quit_the_game, 0, R.string.fwk_no, R.string.fwk_yes,
				null,
				new DialogInterface.OnClickListener() {
					// Choosing "no" just closes the dialog; the game stays paused.
					public void onClick(DialogInterface dialog, int id) {

					}
				},
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
                        quitGame();
					}
				},
				false);
    }
    
    
	/*
	 * Loads the interstitial ad when it is enabled in the resources.
	 */
	private void initInterstitialAd() {
		Boolean isInterstitialEnable = Boolean.valueOf(getString(R.string.interstitial_ad_activated));
		if (isInterstitialEnable) {
			AdsUtil.loadInterstitial(this, new InterstitialLoadListener());
		}
	}
		
    
	public void resumeGame() {
		// A finished game, or a timer mode that is not "true", never starts a timer here.
		if (!(game.getGameState().getState().equalsIgnoreCase("GAME_OVER")) && Boolean.valueOf(game.getGameState().getTimerMode())) { // prevent new threads if the current game is over
			game.getGameState().setState("RESUMED");
			btnPause.setVisibility(View.VISIBLE);
			btnResume.setVisibility(View.INVISIBLE);
			game.setGameOverlayVisible(false);
			// Only one timer thread may run; a live one is reused.
			if ((timerThread == null) || (!(timerThread.isAlive()))) { // This test is to prevent more than one timerThread to be running 
				timerThread = new TimerThread(this, game.getGameState());
				timerThread.start();
				Log.v("ASG.Log", "Recreate a new Thread in resumeGame()");
			}
			game.getGameState().setPaused(false);
		}
	}

	
	private void pauseGame() {
		// Pausing needs a timer to have been created and a game that is not over; otherwise
		// buttons and overlay stay as they are.
		if ((timerThread != null) && (!(game.getGameState().getState().equalsIgnoreCase("GAME_OVER")))) {
			game.getGameState().setPaused(true); 
			game.getGameState().setState("PAUSED");
			btnPause.setVisibility(View.INVISIBLE);
			btnResume.setVisibility(View.VISIBLE);
			game.setGameOverlayVisible(true);
		}
	}

	
	public void showGameOverResult() {
		game.getGameState().setState("GAME_OVER");
		if (timerThread != null) {
			btnPause.setVisibility(View.INVISIBLE);
			btnResume.setVisibility(View.INVISIBLE);
			game.getGameState().setPaused(true); 
		}
		
		RelativeLayout rlResult = findViewById(R.id.resultLayer);
		rlResult.setVisibility(View.VISIBLE);
		
		Button btnPlayAgain = findViewById(R.id.btnPlayAgain);
		Button btnRate = findViewById(R.id.btnRate);
		Button btnEnhanceGame = findViewById(R.id.btnEnhanceGame);
		btnPlayAgain.setOnClickListener(new ResultButtonListener());
		btnRate.setOnClickListener(new ResultButtonListener());
		btnEnhanceGame.setOnClickListener(new ResultButtonListener());

		if (!ArrayUtils.isConnected(this)) {
			DeviceUtils.setBackgroundResource(this, btnRate, R.drawable.fwk_button_disabled_clickable);
		}
		/*
		 * The rate button is only shown when connected and when it is due
		 */
		if (ArrayUtils.isConnected(this) && RatingPrefs.isRateMeIconDue(this)) {
			btnRate.setVisibility(View.VISIBLE);
		} else {
			btnRate.setVisibility(View.GONE);
		}
		
		if (GameOverCounter.shouldShowEnhanceButton(this)) {
			btnEnhanceGame.setVisibility(View.VISIBLE);	
		} else {
			btnEnhanceGame.setVisibility(View.GONE);
		}
		
		game.showGameOver();
	} // @method showGameOverResult()

	
	public GameScreenController getGame() {
		return game;
	}
	
	
	public void restartTimer() {
		if (Boolean.valueOf(game.getGameState().getTimerMode())){
			// The new limit is 66% of the computed one, rounded; a limit of 60 gives 40, stored
			// through setMoveCount.
			int newTimerValue = Math.round(TimerThread.calculateTimeLimit(game.getGameState())*0.66f);
			game.getGameState().setTimeLeft(newTimerValue);  
			// The old timer is stopped before the new one starts so that only one counts down.
			timerThread.interrupt(); 
			timerThread = new TimerThread(this, game.getGameState());
			timerThread.start();			
		}
	}

	
	public void initAdBanners() {
		Log.v("ASG.Log", "initAdBanners.mMinimumWaitTimeBeforeRequestAnotherAdBanner = " + minAdBannerRequestInterval);
		AdView adView = findViewById(R.id.adView);
		Button myAdBanner = findViewById(R.id.myAdBanner);

		if (Boolean.valueOf(getString(R.string.ad_banner_on_game_layout_activated))) {
			long now = System.currentTimeMillis();
			// Requests are throttled: a call within the interval after the previous request loads
			// nothing, but is still logged below.
			if (now - lastAdBannerRequestTime > minAdBannerRequestInterval) {
				adView.setAdListener(new BannerAdListener());
				AdsUtil.loadBanner(adView, myAdBanner);
				lastAdBannerRequestTime = System.currentTimeMillis();
			}
			// The interval is 70000 only after a success or before any failure, so it tells
			// standard requests from retries.
			if (minAdBannerRequestInterval == 70000) {
				AnalyticsLogger.logIncrementEvent(this, "ASG_AdBanner_Standard_Request");  
			} else {
				AnalyticsLogger.logIncrementEvent(this, "ASG_AdBanner_Retry_Request");	
			}
		} else {
			AdsUtil.hideAdAndButton(adView, myAdBanner);
		}

	} // @method initAdBanners

	
	/**
	 * Saves the current game state as JSON in the shared preferences, or clears it when there is no running game.
	 */
	private void saveGameState() {
		SharedPreferences prefs = DateUtils.getPrefs(this);		
		SharedPreferences.Editor editor = prefs.edit();
		// A finished, missing or absent game is saved as an empty string, which the resume path
		// treats as nothing to restore.
		if ((game == null) || (game.getGameState() == null) || (game.getGameState().getState().equalsIgnoreCase("GAME_OVER"))) {
			editor.putString("com.pririlia.connect.EXTRA_PREFERENCE_GAME_BEAN_TO_SAVE", "");
			editor.apply();
		} else {
			// Saving the game state as a Json string
			try {
				final Gson gameStateJsonParser = new Gson();
				final String gameBeanAsJson = gameStateJsonParser.toJson(game.getGameState());
				editor.putString("com.pririlia.connect.EXTRA_PREFERENCE_GAME_BEAN_TO_SAVE", gameBeanAsJson);
				editor.apply();
				Log.v("ASG.Log", "ActivityFwkGame json = " + gameBeanAsJson);
				// The high score is stored only after the JSON save, and only for a game that is
				// not over.
				HighScores.saveHighScore(this, game.getGameState().getScore());
			} catch (Exception e) {
				// On any failure the saved value is cleared so a half-written state is never
				// restored.
				editor.putString("com.pririlia.connect.EXTRA_PREFERENCE_GAME_BEAN_TO_SAVE", "");
				editor.apply();
				Log.v("ASG.Log", "Exception during save JSON");
				FirebaseCrashlytics.getInstance().recordException(e);
				e.printStackTrace();
			}
		}
	} //@ method SaveGameState
	
	@Override
	public void onBackPressed() {
		handleBackPress();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Log.v("ASG.Log", "Begin of ActivityFwkGame.onSaveInstanceState");
		// The game data goes into the bundle before super saves the view hierarchy.
		game.saveGame(outState);

		super.onSaveInstanceState(outState);
		Log.v("ASG.Log", "End of ActivityFwkGame.onSaveInstanceState");
	}

	
	@Override
	@SuppressWarnings("unchecked")
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		Log.v("ASG.Log", "Begin of ActivityFwkGame.onRestoreInstanceState");
		super.onRestoreInstanceState(savedInstanceState);
		
		game.restoreGame(this, savedInstanceState);
		
		HashMap<String,Object> dataPacket = (HashMap<String,Object>) savedInstanceState.getSerializable("com.pririlia.connect.EXTRA_HASHMAP_TO_SAVE");

		// A string game state in the restored packet leads back to the home screen rather than
		// restoring it.
		if ((dataPacket != null) && (dataPacket.get("com.pririlia.connect.EXTRA_GAME_STATE") instanceof String)){
			Log.v("ASG.Log", "ActivityFwkGame.onRestoreInstanceState EXTRA_GAME_STATE instanceof String");
			this.quitGame();

		} else {
			String theState = game.getGameState().getState();
			if (theState != null) {
				if (Boolean.valueOf(game.getGameState().getTimerMode())) {
					// onResume may already have started a timer; it is not doubled.
					if ((timerThread == null) || (!(timerThread.isAlive()))) { // This test is to prevent more than one timerThread to be running
						timerThread = new TimerThread(this, game.getGameState());
						timerThread.start();
						Log.v("ASG.Log", "quinn Recreate a new Thread");
					}
					
					// Only "PAUSED" and "RESUMED" are matched exactly; other states just keep the
					// timer started above.
					if (theState.equals("PAUSED")) {
						pauseGame();
					} else if (theState.equals("RESUMED")) {
						resumeGame();	
					}
				}
	
				// A finished game shows its result screen again after recreation, whatever its
				// timer mode.
				if (theState.equalsIgnoreCase("GAME_OVER")) {
					showGameOverResult();
				}
				
			}
		}
	}

	
	@Override
	protected void onResume() {
		Log.v("ASG.Log", "Begin of ActivityFwkGame.onResume");
		super.onResume();

		ShareUtils.reportSharingTime(this, "");
	    
		// Every return to the foreground restarts the timer stopped in onStop, for timed modes
		// only.
		if (Boolean.valueOf(game.getGameState().getTimerMode())) {
			if ((timerThread == null) || (!(timerThread.isAlive()))) {
				timerThread = new TimerThread(this, game.getGameState());
				timerThread.start();
			}			
		}
	}

	
	@Override
	protected void onDestroy() {
		Log.v("ASG.Log", "Begin of ActivityFwkGame.onDestroy");
		super.onDestroy();
	}

	
	private class BannerAdListener extends AdListener {
		@Override
		public void onAdOpened() {
			// Pauses the game from this banner callback, keeping the timer from running while the
			// user is elsewhere.
			pauseGame();
		}

		// Called when the banner ad is loaded
		@Override
		public void onAdLoaded() {
			minAdBannerRequestInterval = 70000;
			Log.v("ASG.Log", "onAdLoaded.mMinimumWaitTimeBeforeRequestAnotherAdBanner = " + minAdBannerRequestInterval);
		}

		// Called when the banner ad failed to load
		@Override
		public void onAdFailedToLoad(LoadAdError error) {
			minAdBannerRequestInterval = 5000;
			Log.v("ASG.Log", "onAdFailedToLoad.mMinimumWaitTimeBeforeRequestAnotherAdBanner = " + minAdBannerRequestInterval);
			// If no ad is available, fall back to a placeholder image
			Button myAdBanner = findViewById(R.id.myAdBanner);
			int placeholderDrawableId;
			if (ArrayUtils.isConnected(ActivityFwkGame.this)) {
				// When online a random themed picture replaces the missing ad; offline always uses
				// the standard placeholder at index 0.
				placeholderDrawableId = ActivityFwkGame.this.getResources().getIdentifier(ThemeConfig.themes[bannerIndex][0], "drawable", ActivityFwkGame.this.getPackageName());
				myAdBanner.setOnClickListener(null);
			} else {
				placeholderDrawableId = ActivityFwkGame.this.getResources().getIdentifier(ThemeConfig.themes[0][0], "drawable", ActivityFwkGame.this.getPackageName()); // index #0 for standard app placeholder
				myAdBanner.setOnClickListener(null);
				Log.v("ASG.Log", "Ad failed to load with error: " + error.toString());
			}

			myAdBanner.setBackgroundResource(placeholderDrawableId);
			AdsUtil.showButton(myAdBanner);
		}
	} 


	private class InterstitialLoadListener extends InterstitialAdLoadCallback {
		/**
		  * Called when an ad is successfully loaded.
		  */
		@Override
		public void onAdLoaded(InterstitialAd newInterstitialAd) {
			interstitialAd = newInterstitialAd;
			Log.v("ASG.Log", "onAdLoaded");
		}

		/**
		 * Called when an ad request failed.
		 */
		@Override
		public void onAdFailedToLoad(LoadAdError error) {
			Log.v("ASG.Log", "onAdFailedToLoad" + error.toString());
			// A failed load leaves no ad, so later actions go straight to replay or quit.
			interstitialAd = null;
		}
	}

	
	private class ResultButtonListener implements Button.OnClickListener {
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.btnPlayAgain:
					if (interstitialAd != null) {
						displayInterstitialAd("REPLAY");
					} else {
						game.returnToPlayMode();
					}					
					break;
				case R.id.btnRate:
					ShareUtils.rateApp(ActivityFwkGame.this);
					break;
				case R.id.btnEnhanceGame:
					Intent intent = new Intent(ActivityFwkGame.this, ActivityFwkPurchase.class);
					startActivity(intent);
					break;
			}
		}
	} // @class ResultButtonListener

	
	private class GameButtonListener implements Button.OnClickListener {
		public void onClick(View v) {
			if (v.getId() == R.id.btnShare) {	
				// Sharing freezes the game state the same way pausing does, before the screenshot
				// is taken.
				if ((timerThread != null) && (!(game.getGameState().getState().equalsIgnoreCase("GAME_OVER")))) {
					game.getGameState().setPaused(true); 
				}
				Button myAdBanner = findViewById(R.id.myAdBanner);
				// With ads disabled but the banner area turned on, the placeholder is shown just
				// for the screenshot and hidden again afterwards while online.
				if (AdsUtil.isAdsDisabled(ActivityFwkGame.this) && Boolean.valueOf(getString(R.string.ad_banner_on_game_layout_activated))) {
		            int placeholderDrawableId = ActivityFwkGame.this.getResources().getIdentifier(ThemeConfig.themes[0][0], "drawable", ActivityFwkGame.this.getPackageName()); // index #0 for standard app placeholder
		            myAdBanner.setBackgroundResource(placeholderDrawableId);
		            AdsUtil.showButton(myAdBanner);
				}
				v.setPressed(false);
				Bitmap bitmap = DeviceUtils.captureScreenshot(ActivityFwkGame.this);
				if (AdsUtil.isAdsDisabled(ActivityFwkGame.this) && Boolean.valueOf(getString(R.string.ad_banner_on_game_layout_activated)) && ArrayUtils.isConnected(ActivityFwkGame.this)) {
					AdsUtil.hideButton(myAdBanner);
				}
				ShareUtils.shareScreenshot(ActivityFwkGame.this, bitmap);
				// The game stays paused while the share sheet is open.
				pauseGame();
				
			} else if (v.getId() == R.id.btnPause) { 
				pauseGame();
				
			} else if (v.getId() == R.id.btnResume) { 
				resumeGame();
				
			} else if (v.getId() == R.id.btnHome) {
				handleBackPress();
			}
			
		}	
		
	} // @class GameButtonListener

	
	private class FullscreenAdListener extends FullScreenContentCallback {
		@Override
		public void onAdClicked() {
			// Called when a click is recorded for an ad.
			Log.v("ASG.Log", "Ad was clicked.");
		}

		@Override
		public void onAdDismissedFullScreenContent() {
			// Called when ad is dismissed.
			// Set the ad reference to null so you don't show the ad a second time.
			Log.v("ASG.Log", "Ad dismissed fullscreen content.");
			// A shown ad is spent; clearing it makes the next action load-free unless a new ad
			// arrives.
			interstitialAd = null;
			runAfterInterstitialAd();
		}

		@Override
		public void onAdFailedToShowFullScreenContent(AdError adError) {
			// Called when ad fails to show.
			Log.e("ASG.Log", "Ad failed to show fullscreen content.");
			// Set the ad reference to null so you don't show the ad a second time.
			interstitialAd = null;
			runAfterInterstitialAd();
		}

		@Override
		public void onAdImpression() {
			// Called when an impression is recorded for an ad.
			Log.v("ASG.Log", "Ad recorded an impression.");
		}

		@Override
		public void onAdShowedFullScreenContent() {
			// Called when ad is shown.
			Log.v("ASG.Log", "Ad showed fullscreen content.");
		}
	}
	
	
	private void runAfterInterstitialAd() {
		Log.v("ASG.Log", "ActivityFwkGame.toDoAfterInterstitialAd");
		if (afterAdAction.equalsIgnoreCase("REPLAY")) {
			game.returnToPlayMode();
		} else { // "BACK"
			quitGame();
		}
	}
	
} // @class ActivityFwkGame
