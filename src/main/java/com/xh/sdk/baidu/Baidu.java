/*
 * Adapts the DuoKu single-player platform and ad SDK to the App.ADBase contract. initInActivity
 * must run first: it starts the platform, starts the ad SDK (whose callback records the init
 * result and answers listeners queued by waitForInitialized), and adds the bottom-aligned
 * container that every banner is drawn into. Each load call builds a ViewEntity from the
 * location's ADConfig, whose id must parse as an int seat id, and stores a holder in a per-kind
 * map keyed by location id. The matching show call looks the holder up there. Video ads are cached
 * through the SDK and rebuilt after each close, while banners and interstitials report success as
 * soon as their entity is configured.
 */
package com.xh.sdk.baidu;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.duoku.alone.ssp.DuoKuAdSDK;
import com.duoku.alone.ssp.entity.ViewEntity;
import com.duoku.alone.ssp.listener.CallBackListener;
import com.duoku.alone.ssp.listener.InitListener;
import com.duoku.alone.ssp.listener.TimeOutListener;
import com.duoku.platform.single.DKPlatform;
import com.duoku.platform.single.DKPlatformSettings;
import com.duoku.platform.single.callback.IDKSDKCallBack;
import com.xh.base.App;
import com.xh.base.App.ADConfig;
import com.xh.base.App.AppResultListener;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class Baidu extends App.ADBase{
	
	/**
	 * Shared host view for every banner; it is created in initInActivity, so it stays null until
	 * that method has run with a valid config.
	 */
	private FrameLayout mBannerContainer;
	/**
	 * Holders are keyed by location id, so loading the same location again replaces the earlier
	 * holder.
	 */
	private Map<String, Banner> mBanners = new HashMap<>();
	private Map<String, Video> mVideos = new HashMap<>();
	private Map<String, InterstitialAd> mInterstitialAds = new HashMap<>();
	
	/**
	 * Both flags are set together in the ad SDK init callback, and initSucc is meaningful only
	 * once initialized is true.
	 */
	private boolean initialized = false;
	private boolean initSucc = false;
	/**
	 * Listeners registered before init finished; each is answered once from the init callback.
	 */
	private Vector<App.AppResultListener> initializedListeners = new Vector<>();
	public Baidu() {
		Log.d("xhapp", "百度构建");
	}
	
	@Override
	public void exitCheck(final Activity activity, final App.OnExistListener existListener) {
		// Any response from the exit dialog finishes the activity and kills the process;
		// existListener is not called.
		DKPlatform.getInstance().bdgameExit(activity, new IDKSDKCallBack() {
			@Override
			public void onResponse(String s) {
				activity.finish();
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});
	}
	
	@Override
	public boolean supportExitCheck() {
		return true;
	}
	
	@Override
	public boolean supportInterstitialAd() {
		return true;
	}
	
	@Override
	public boolean supportLogin() {
		return false;
	}
	
	@Override
	public boolean supportVideoAd() {
		return true;
	}
	
	@Override
	public boolean supportBannerAd() {
		return true;
	}
	
	@Override
	public List<String> necessaryPermissions() {
		// Returns the same two permissions on every call.
		return Arrays.asList(
				Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}
	@Override
	public void initInActivity(final Activity activity) {
		App.XhAppConfig appConfig = App.getAppConfig();
		// Without an app config, or without an entry for this SDK's name, nothing below runs:
		// neither SDK starts, queued waitForInitialized listeners are never answered, and no
		// banner container is created.
		if (appConfig == null) {
			Log.e("xhapp", "应用配置未加载");
			return;
		}
		
		if (appConfig.getAdSdkConfig(getName()) == null) {
			Log.e("xhapp", "ad sdk没有配置：" + getName());
			return;
		}
		// Landscape orientation is passed as true. The responses of this init and of bdgameInit
		// are ignored.
		DKPlatform.getInstance().init(activity, activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE, DKPlatformSettings.SdkMode.SDK_BASIC, new IDKSDKCallBack() {
			@Override
			public void onResponse(String s) {
			}
		});
		DKPlatform.getInstance().bdgameInit(activity, new IDKSDKCallBack() {
			@Override
			public void onResponse(String s) {
			}
		});
		
		// The ad SDK is given the Application before init, and the init result arrives
		// asynchronously in onBack.
		DuoKuAdSDK.getInstance().initApplication(activity.getApplication());
		DuoKuAdSDK.getInstance().init(activity, new InitListener() {
            @Override
            public void onBack(int code, String response) {
                Log.d("xhapp", "初始化结果：" + response);
                initialized = true;
                // Code 0 is the only success. For example, code 0 calls onSucc on every queued
                // listener, and any other code calls onFail on each.
                initSucc = code == 0;
                for (AppResultListener listener : initializedListeners) {
                    if (initSucc) {
                        listener.onSucc();
                    } else {
                        listener.onFail();
                    }
                }
            }
        });
		
		// Full width, content height and gravity BOTTOM place banners along the bottom edge, over
		// the existing content view.
		mBannerContainer = new FrameLayout(activity);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.BOTTOM;
		activity.addContentView(mBannerContainer, params);
	}
	@Override
	public void initInApplication(Application application) {
	
	}
	
	@Override
	public void waitForInitialized(final AppResultListener listener) {
		if (listener == null) {
			return;
		}
		// Callers arriving after init get the recorded result at once; earlier callers are queued
		// and answered by the init callback.
		if (initialized) {
			if (initSucc) {
				listener.onSucc();
			} else {
				listener.onFail();
			}
		} else {
			initializedListeners.addElement(listener);
		}
	}
	
	//广告管理类
	private static class Video {
		public String id = "";
		public AppResultListener loadListener;
		public AppResultListener playListener;
		public ViewEntity platVideoAd;
        /**
         * Set by onComplete and reset by playVideo, so a close counts as a finished view only if
         * completion came after the latest play.
         */
        public boolean end = false;
	}
    
    /**
     * The config id must parse as an int seat id; otherwise the load listener is told of the
     * failure.
     */
    private void createVideoAd(final Video video, final String locationId) {
        Log.d("xhapp", "baidu createVideoAd：" + locationId);
        ADConfig adConfig = getAdConfig(locationId);
        // A missing config returns without calling either listener and leaves platVideoAd null, so
        // playVideo skips this location.
        if (adConfig == null) {
            Log.d("xhapp", "baidu createVideoAd no config:" + locationId);
            return;
        }
        try {
            video.id = adConfig.id;
            video.platVideoAd = new ViewEntity();
            video.platVideoAd.setType(4);
            // Direction is 2 in landscape and 1 otherwise, read from the currently active
            // activity.
            video.platVideoAd.setDirection(App.getActiveActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 2 : 1);
            video.platVideoAd.setSeatId(Integer.parseInt(video.id));
            // onReady means the cached video can be shown; the holder's listeners stay attached
            // across re-caching.
            DuoKuAdSDK.getInstance().cacheVideo(App.getActiveActivity(), video.platVideoAd, new CallBackListener() {
                @Override
                public void onReady() {
                    Log.d("xhapp", "createVideoAd onReady:");
                    if (video.loadListener != null) {
                        video.loadListener.onSucc();
                    }
                }
    
                @Override
                public void onComplete() {
                    Log.d("xhapp", "createVideoAd onComplete:");
                    video.end = true;
                }
    
                @Override
                public void onClick(int code) {
                    Log.d("xhapp", "createVideoAd onClick:");
                    // Only code 1 is handled, and it ends a playback. Trace: playVideo sets end to
                    // false, onComplete sets it to true, then code 1 calls playListener.onSucc;
                    // closing before completion calls onFail instead.
                    if (code == 1) {
                        if (video.playListener != null) {
                            if (video.end) {
                                video.playListener.onSucc();
                            } else {
                                video.playListener.onFail();
                            }
                        }
    
                        // The load listener is told the cached ad is spent. createVideoAd then
                        // caches a fresh entity into the same holder, and its onReady calls that
                        // same load listener's onSucc again.
                        if (video.loadListener != null) {
                            video.loadListener.onFail();
                            video.platVideoAd = null;
                        }
    
                        try {
                            createVideoAd(video, locationId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
    
                @Override
                public void onFailMsg(String msg) {
                    Log.d("xhapp", "createVideoAd onFailMsg:" + msg);
                    if (video.loadListener != null) {
                        video.loadListener.onFail();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (video.loadListener != null) {
                video.loadListener.onFail();
            }
        }
    }
	
	@Override
	public void loadVideoAd(final String locationId, final AppResultListener loadListener) {
		final Video video = new Video();
		video.loadListener = loadListener;
		createVideoAd(video, locationId);
		// Stored after createVideoAd returns; this is the same holder object the SDK callbacks
		// update.
		mVideos.put(locationId, video);
	}
	
	@Override
	public void playVideo(final String locationId, final AppResultListener playListener) {
		final Video ad = mVideos.get(locationId);

        // An unknown location or an entity that was never built returns without calling
        // playListener.
        if (ad == null || ad.platVideoAd == null) {
            return;
        }
		
		ad.playListener = playListener;

        try {
            // Cleared before each show so that a completion from an earlier play does not count
            // for this one.
            ad.end = false;
            DuoKuAdSDK.getInstance().showVideoImmediate(App.getActiveActivity(), ad.platVideoAd);
        } catch(Exception e) {
            e.printStackTrace();
        }
	}

    private static class Banner {
        public String id = "";
        public AppResultListener loadListener;
        public ViewEntity platBannerAd;
    }

    /**
     * Nothing is fetched here: success is reported as soon as the entity is configured, after
     * loadBannerAd has stored it in the map.
     */
    private void createBannerAd(final Banner banner, final String locationId) {
        Log.d("xhapp", "xiaomiad createBannerAd：" + locationId);
        ADConfig adConfig = getAdConfig(locationId);
        if (adConfig == null) {
            Log.d("xhapp", "xiaomi createBannerAd no config:" + locationId);
            return;
        }
        try {
            banner.id = adConfig.id;
            banner.platBannerAd = new ViewEntity();
            banner.platBannerAd.setType(0);
            banner.platBannerAd.setPostion(4);
            banner.platBannerAd.setDirection(App.getActiveActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 2 : 1);
            banner.platBannerAd.setSeatId(Integer.parseInt(banner.id));
            if (banner.loadListener != null) {
                banner.loadListener.onSucc();
            }
        } catch(Exception e) {
            e.printStackTrace();
            if (banner.loadListener != null) {
                banner.loadListener.onFail();
            }
        }
    }

	@Override
	public void loadBannerAd(final String locationId, int width, int height, final AppResultListener loadListener) {
        final Banner banner = new Banner();
        banner.loadListener = loadListener;
        // Stored before createBannerAd runs, so a listener reacting to the synchronous onSucc can
        // already show this banner.
        mBanners.put(locationId, banner);
        createBannerAd(banner, locationId);
    }
	
	@Override
	public void showBanner(final String locationId) {
        final Banner banner = mBanners.get(locationId);
        if (banner == null) {
            Log.d("xhapp", "no banner:" + locationId);
            return;
        }

        // Clearing the shared container first keeps only one banner on screen. The TimeOutListener
        // callbacks below are all empty, so show results are not reported.
        mBannerContainer.removeAllViews();

        try {
            DuoKuAdSDK.getInstance().showBannerView(App.getActiveActivity(), banner.platBannerAd, mBannerContainer, new TimeOutListener() {
                @Override
                public void onSuccess(String s) {

                }
    
                @Override
                public void onFailed(int i) {
            
                }
    
                @Override
                public void onClick(int i) {
            
                }
            });
        } catch(Exception e) {
            e.printStackTrace();
        }
	}
	
	@Override
	public void hideBanner(final String locationId) {
        // Hides the whole shared container, whatever locationId is passed.
        DuoKuAdSDK.getInstance().hideBannerView(App.getActiveActivity(), mBannerContainer);
    }

    private static class InterstitialAd {
        public String id = "";
        public AppResultListener loadListener;
        public ViewEntity platInterstitialAd;
    }

    @Override
    public void loadInterstitialAd(final String locationId, final AppResultListener loadListener) {
        final InterstitialAd ad = new InterstitialAd();
        ad.loadListener = loadListener;
        // Stored first for the same reason as banners: onSucc fires synchronously inside
        // createInterstitialAd.
        mInterstitialAds.put(locationId, ad);
        createInterstitialAd(ad, locationId);
    }

    /**
     * As with banners, success is reported as soon as the entity is built, after the ad is stored
     * in the map.
     */
    private void createInterstitialAd(final InterstitialAd ad, final String locationId) {
        Log.d("xhapp", "baidu createInterstitialAd：" + locationId);
        ADConfig adConfig = getAdConfig(locationId);
        if (adConfig == null) {
            Log.d("xhapp", "baidu createInterstitialAd no config:" + locationId);
            return;
        }
        try {
            ad.id = adConfig.id;
            ad.platInterstitialAd = new ViewEntity();
            ad.platInterstitialAd.setType(1);
            ad.platInterstitialAd.setDirection(App.getActiveActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 2 : 1);
            ad.platInterstitialAd.setSeatId(Integer.parseInt(ad.id));
            ad.loadListener.onSucc();
        } catch(Exception e) {
            e.printStackTrace();
            if (ad.loadListener != null) {
                ad.loadListener.onFail();
            }
        }
    }

	@Override
	public void showInterstitialAd(final String locationId) {
        final InterstitialAd ad = mInterstitialAds.get(locationId);
        // The showBlockView callbacks are all empty, so the caller learns nothing of the outcome.
        if (ad == null ) {
            return;
        }
        try {
            DuoKuAdSDK.getInstance().showBlockView(App.getActiveActivity(), ad.platInterstitialAd, new TimeOutListener() {
                @Override
                public void onSuccess(String s) {

                }
    
                @Override
                public void onFailed(int i) {
            
                }
    
                @Override
                public void onClick(int i) {
            
                }
            });
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

	@Override
	public String getName() {
		// This name is the key initInActivity uses to find this SDK's section in the app config.
		return "百度安卓";
	}
}
