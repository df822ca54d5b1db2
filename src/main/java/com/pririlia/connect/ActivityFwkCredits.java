package com.pririlia.connect;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pririlia.connect.casual.release.R;

import app.BaseActivity;
import app.features.ArrayUtils;
import app.features.DeviceUtils;
import app.features.LanguageManager;
import app.features.ShareUtils;

/**
 * Credits screen that shows the per-theme credit texts and offers share and home buttons.
 */
public class ActivityFwkCredits extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The saved language must be applied before super.onCreate and setContentView, so the
		// layout and strings are inflated in that locale.
		LanguageManager.applySavedLanguage(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fwk_credits);
		
		TextView tvAbstractCredits = findViewById(R.id.tvThemeAbstractCredits);
		TextView tvSportCredits = findViewById(R.id.tvThemeSportCredits);
		TextView tvMonsterCredits = findViewById(R.id.tvThemeMonsterCredits);
		TextView tvFoodCredits = findViewById(R.id.tvThemeFoodCredits);
		
		// Each credit text has separate portrait and landscape strings; any orientation other than
		// portrait takes the landscape variant.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			tvAbstractCredits.setText(ArrayUtils.formatText(this.getResources().getString(R.string.game_theme_abstract_credits_portrait)));
			tvSportCredits.setText(ArrayUtils.formatText(this.getResources().getString(R.string.game_theme_sport_credits_portrait)));
			tvMonsterCredits.setText(ArrayUtils.formatText(this.getResources().getString(R.string.game_theme_monster_credits_portrait)));
			tvFoodCredits.setText(ArrayUtils.formatText(this.getResources().getString(R.string.game_theme_food_credits_portrait)));
		} else {
			tvAbstractCredits.setText(ArrayUtils.formatText(this.getResources().getString(R.string.game_theme_abstract_credits_landscape)));
			tvSportCredits.setText(ArrayUtils.formatText(this.getResources().getString(R.string.game_theme_sport_credits_landscape)));
			tvMonsterCredits.setText(ArrayUtils.formatText(this.getResources().getString(R.string.game_theme_monster_credits_landscape)));
			tvFoodCredits.setText(ArrayUtils.formatText(this.getResources().getString(R.string.game_theme_food_credits_landscape)));
		}
		// Without a link movement method, links in the formatted text are shown but cannot be
		// tapped.
		tvAbstractCredits.setMovementMethod(LinkMovementMethod.getInstance());
		tvSportCredits.setMovementMethod(LinkMovementMethod.getInstance());
		tvMonsterCredits.setMovementMethod(LinkMovementMethod.getInstance());
		tvFoodCredits.setMovementMethod(LinkMovementMethod.getInstance());
		
		ImageButton btnShare = findViewById(R.id.btnShare);
		ImageButton btnHome = findViewById(R.id.btnHome);
		// When offline the share button only gets a disabled look; its listener is still attached
		// below.
		if (!ArrayUtils.isConnected(this)) {
			DeviceUtils.setBackgroundResource(this, btnShare, R.drawable.fwk_icon_share_disabled_clickable);
		}
		btnShare.setOnClickListener(new ShareHomeClickListener());
		btnHome.setOnClickListener(new ShareHomeClickListener());
	}
	
	private class ShareHomeClickListener implements View.OnClickListener {
		public void onClick(View v) {
			if (v.getId() == R.id.btnShare) {
				// The pressed state is cleared before the capture so the screenshot does not show
				// the button held down.
				v.setPressed(false);
				Bitmap bitmap = DeviceUtils.captureScreenshot(ActivityFwkCredits.this);
				ShareUtils.shareScreenshot(ActivityFwkCredits.this, bitmap);
			} else if (v.getId() == R.id.btnHome) {
				Intent intent = new Intent(ActivityFwkCredits.this, ActivityFwkHome.class);
				// CLEAR_TOP finishes any activities above an existing home instance instead of
				// stacking a second one.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		}
	} // @class ShareHomeClickListener

	
	@Override
	public void onResume() {
		super.onResume();
	    ShareUtils.reportSharingTime(this, "");
	}
	
}
