package net.elleria.camilibrary;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import com.google.android.gms.ads.AdRequest;

import java.util.Random;

import net.daum.adam.publisher.AdView;

/**
 * 광고를 일정 시간 간격으로 교체하여 보여주는 기능
 * 
 */
public class CLAdvertise {

	private Activity aActivity;
	private com.google.android.gms.ads.AdView adView1;
	private AdView adView2;
	private Handler hHandler;
	private int AdType; // -1=None 0=Admob 1=Adfitting
	
	private Runnable onChangeAdvertise = new Runnable() {
		public void run() {			

			// AdType에 따라서 광고를 변경한다.
			if(AdType==0) {
				AdRequest adRequest = new AdRequest.Builder().build();
				adView1.loadAd(adRequest);
				adView1.setVisibility(View.VISIBLE);
				// adView2 is hidden while the Admob view shows, so only one ad is visible at a
				// time.
				adView2.setVisibility(View.INVISIBLE);
								
			} else if(AdType==1) {
				adView1.setVisibility(View.INVISIBLE);
				adView2.setAnimationType(AdView.AnimationType.FLIP_HORIZONTAL);
				adView2.setVisibility(View.VISIBLE);

			}
			
			// AdType 값을 바꾸고 다시 타이머를 설정한다.
			AdType = (AdType+1)%2;
			// The runnable re-posts itself every 45000 ms (45 s), toggling AdType 0 to 1 to 0, so
			// the chain runs until removeCallbacks stops it.
			hHandler.postDelayed(onChangeAdvertise, 45000);			
		}
	};

	/**
	 * @param factivity
	 *            광고를 사용하는 부모 Activity 객체를 전달해 주어야 합니다.
	 */
	public CLAdvertise(Activity factivity) {
		aActivity = factivity;
		hHandler = new Handler();
	}
	
	/**
	 * 사용할 광고를 등록해 둡니다.
	 * 
	 * @param res_id1
	 *            첫번째 광고뷰에 대한 etResourceId
	 * @param res_id2
	 *            두번째 광고뷰에 대한 etResourceId
	 * @return 없음
	 */
	public void setAdView(int res_id1, int res_id2) {
		adView1 = (com.google.android.gms.ads.AdView)aActivity.findViewById(res_id1);
		adView2 = (AdView)aActivity.findViewById(res_id2);
	}

	/**
	 * 광고 전환 Timer 서비스를 시작합니다.
	 * 
	 * @param en_random
	 *            한국인의 경우 초기 광고 결정을 Random으로 결정합니다. false일 경우 순차적으로 광고를 보여줍니다.
	 * @return 없음
	 */
	public void startAdvertise(boolean en_random) {

		// 선정국가가 한국일 경우 Timer로 광고를 변경하고, 그 외의 국가는 Admob을 사용한다.
		if (aActivity.getResources().getConfiguration().locale.getCountry()
				.equalsIgnoreCase("KR")) {
			AdType = 0;
			// Only a KR locale rotates ads, and en_random picks 0 or 1 as the first ad.
			if(en_random==true) {
				Random rand = new Random(System.currentTimeMillis());
				AdType = rand.nextInt(2);
			}
		} else {
			// AdType -1 keeps onResume from posting the runnable, so adView1 stays the only ad
			// shown.
			AdType = -1;
			AdRequest adRequest = new AdRequest.Builder().build();
			adView1.loadAd(adRequest);
		}

	}

	/**
	 * 다시 시작된 경우 Timer를 다시 시작하는 기능을 추가합니다.
	 * 
	 * @return 없음
	 */
	public void onResume() {

		// 이전 광고 업데이트가 필요할 경우 바로 광고를 업데이트한다.
		if (AdType >= 0) {
			// The 100 ms delay switches the ad almost at once on resume. setAdView must have run
			// first because the runnable uses both views.
			hHandler.postDelayed(onChangeAdvertise, 100);
		}
	}
	
	/**
	 * 일시 중지된 경우 Timer를 중지하는 기능을 추가합니다.
	 * 
	 * @return 없음
	 */
	public void onPause () {
		// Removing the pending post ends the chain, since run is the only place that schedules
		// itself.
		hHandler.removeCallbacks(onChangeAdvertise);
	}
	
	/**
	 * Destroy 명령으로 들어온 경우 Timer를 제거합니다.
	 * 
	 * @return 없음
	 */
	public void onDestroy () {
		hHandler.removeCallbacks(onChangeAdvertise);
		adView1.destroy();
		adView2.destroy();
	}
	
}
