/*
 * Drives a cross-promotion ad panel: it fetches JSON lists of apps from four configured URLs,
 * drops apps whose package is already installed, and shows the rest as image slots, an exit dialog
 * with one large picture, and a grid dialog. Volley requests started by start() fill the static
 * apps_new and apps_all lists and store the raw JSON through DataStore. When the matching start
 * flag is set, a list goes to mHandler, which saves each image to the disk cache that imageCache
 * reads back. addJFQ() starts two threads that fill list_app and desind and then post to handler1,
 * which binds list_app to the up to eight ImageViews given through getRootView or showRootView.
 * showPosition is kept in the "adprefs" preferences under "age", so successive dialogs rotate
 * through apps_new.
 */
package com.bratatro.coreads.gmiles;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bratatro.coreads.gmiles.bean.App;
import com.bratatro.coreads.gmiles.util.CachedImageLoader;
import com.bratatro.coreads.gmiles.util.DataStore;
import com.bratatro.coreads.gmiles.util.DisplayCache;
import com.bratatro.coreads.gmiles.util.MemoryCache;
import com.bratatro.coreads.gmiles.util.PackageUtil;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader.ImageCache;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XTAD extends XTAD_AB {
	private static final String TAG = "XTAD";
	private static final String NEW_TAG = "new";
	private static final String ALL_TAG = "all";
	/**
	 * Static, so every instance shares these lists; each constructor call replaces them with new
	 * empty lists, and stop() sets them to null.
	 */
	public static ArrayList<App> apps_all;
	public static ArrayList<App> apps_new;
	/**
	 * Holds whichever dialog was built last, by showBigImageExit or showMore; the button listeners
	 * dismiss through this field when tapped.
	 */
	private Dialog dialog;
	/**
	 * 推广的图片
	 */
	public Bitmap firstbitmap;
	/**
	 * Slot 1 shows the last entry of list_app, slot 2 the one before it, and so on; a slot left
	 * null is skipped everywhere.
	 */
	public ImageView image_show1;
	public ImageView image_show2;
	public ImageView image_show3;
	public ImageView image_show4;
	public ImageView image_show5;
	public ImageView image_show6;
	public ImageView image_show7;
	public ImageView image_show8;
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	/**
	 * Raw response from URL_ADS, written by the setdataind thread and parsed by getads().
	 */
	private String desind;
	/**
	 * Filled on the setdata thread and read on handler1's thread; it is emptied at the start of
	 * each fetch.
	 */
	private List<App> list_app = new ArrayList<App>();
	File f; // 保存在SD卡中的缓存图片的路径
	/**
	 * With these defaults imageCache reads and writes only the disk cache, because memory caching
	 * starts off.
	 */
	protected boolean isCacheDisplay = true;
	protected boolean isCacheMemory = false;
	// 磁盘缓存
	private DisplayCache displayCache;
	// 内存缓存
	private MemoryCache cache;
	// 默认从网络下载new数据
	private boolean isDownNewAtStart = true;
	private boolean isDownAllAtStart = false;
	/**
	 * Index into apps_new of the app last shown in a dialog; -1 means nothing was saved, so the
	 * first increment yields 0.
	 */
	private int showPosition = -1;

	/**
	 * Created with the no-argument constructor during field initialization, so it runs on the
	 * looper of the thread that builds this object. Message 1 binds list_app to the image slots;
	 * message 2 reports that the ads response has arrived.
	 */
	Handler  handler1=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) { 
			case 1:
				
				// With no apps, every present slot keeps its current picture and, when tapped,
				// opens a publisher search in the Play Store app instead.
				if(list_app.isEmpty()){  //判断现在的list是否为空
					if(image_show1!=null)
						shownullimage(image_show1);
					if(image_show2!=null)
						shownullimage(image_show2);
					if(image_show3!=null)
						shownullimage(image_show3);
					if(image_show4!=null)
						shownullimage(image_show4);
					if(image_show5!=null)
						shownullimage(image_show5);
					if(image_show6!=null)
						shownullimage(image_show6);
					if(image_show7!=null)
						shownullimage(image_show7);
					if(image_show8!=null)
						shownullimage(image_show8);
				}else{
				// With 10 apps, slot 1 gets index 9 and slot 8 gets index 2; with 3 apps, slots 1
				// to 3 get 2, 1 and 0, and slots 4 to 8 get negative counts, which showimage turns
				// into index 0.
				int listlongth=list_app.size();  //获得list的大小
				//从列表末尾开始依次显示图片
				if(image_show1!=null)
					showimage(image_show1,listlongth-1);
				if(image_show2!=null)
					showimage(image_show2,listlongth-2);
				if(image_show3!=null)
					showimage(image_show3,listlongth-3);
				if(image_show4!=null)
					showimage(image_show4,listlongth-4);
				if(image_show5!=null)
					showimage(image_show5,listlongth-5);
				if(image_show6!=null)
					showimage(image_show6,listlongth-6);
				if(image_show7!=null)
					showimage(image_show7,listlongth-7);
				if(image_show8!=null)
					showimage(image_show8,listlongth-8);
				
				}
				break;
			case 2:
				// Fires only when a listener was set through setResultForDownads.
				if(resultForDownads!=null)
					resultForDownads.loadFinshads();
			default:
				break;
			}
			super.handleMessage(msg);
		}

		// Replaces any earlier listener on the slot, so a slot that used to point to an app now
		// leads to the search page.
		private void shownullimage(ImageView image_show) {
			image_show.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					try {
						Uri u = Uri.parse("market://search?q=pub:SamplePublisher");
						Intent it = new Intent(Intent.ACTION_VIEW, u);
						it.setClassName("com.android.vending",
								"com.android.vending.AssetBrowserActivity");
						// NEW_TASK is set because mContext is only a Context and may not be an
						// Activity.
						it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(it);
					} catch (Exception e) {
					}
				}
			});

		}

		private void showimage(ImageView image_show,final int count){
			// The load is posted back onto handler1's queue instead of running inline; the
			// download itself runs in AsyncImageTask.
			handler1.post(new Runnable() {
			    @Override
			    public void run() {
			    	// A negative count means the list is shorter than the slot number, so the
			    	// first app is reused.
			    	if(count>=0){
			    	asyncloadImage(image_show, list_app.get(count).getImg());
			    	}
			    	else
			    		asyncloadImage(image_show, list_app.get(0).getImg());
			    }
			});
			image_show.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					try {
						Uri u;
						// The entry is read again at tap time, so a refilled list_app decides
						// which app opens; an index past the new end is caught below and the tap
						// does nothing.
						if(count>=0){
		    				u=Uri.parse(list_app.get(count).getUrl());
		    			}
		    			else{
		    				u=Uri.parse(list_app.get(0).getUrl());
		    			}
						Intent it = new Intent(Intent.ACTION_VIEW, u);
						it.setClassName("com.android.vending",
								"com.android.vending.AssetBrowserActivity");
						it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(it);
					} catch (Exception e) {
					}

				}
			});

	
		}

	};
	
	
	
	
	/**
	 * Returns the URL of the app shown in slot 1, or the publisher search link when list_app is
	 * empty.
	 */
	public String showlasturl(){
		if(list_app!=null && !list_app.isEmpty()){
		return list_app.get(list_app.size()-1).getUrl();
		}
		else{
		return "market://search?q=pub:SamplePublisher";	
		}
	}
	
	
	/**
	 * Must be built on a thread with a Looper, since both handlers are created during field
	 * initialization. The saved showPosition is restored here so the rotation continues across
	 * launches.
	 */
	public XTAD(Context context, String url_new, String url_all,String url_exit,String url_ads) {
		URL_NEW = url_new;
		URL_ALL = url_all;
		URL_EXIT=url_exit;
		URL_ADS=url_ads;
		mContext = context;
		displayCache = new DisplayCache();
		// One queue serves both JSON and image requests; stop() cancels them all through the tag
		// set on each request.
		mRequestQueue = Volley.newRequestQueue(mContext);
		// imageCache is already assigned here because field initializers run before the
		// constructor body.
		imageLoader = new CachedImageLoader(mRequestQueue, imageCache);
		apps_new = new ArrayList<App>();
		cache = new MemoryCache();

		apps_new = new ArrayList<App>();
		apps_all = new ArrayList<App>();
		sharedPreferences = context.getSharedPreferences("adprefs", Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		showPosition = sharedPreferences.getInt("age", -1); 
	}

	/**
	 * 设置推广图片的显示控件
	 * 
	 * @param context
	 */
	public void getRootView(Activity context, ImageView image1,
			ImageView image2, ImageView image3, ImageView image4,
			ImageView image5, ImageView image6, ImageView image7,
			ImageView image8) {
		// Only stores the views; nothing is shown until handler1 receives message 1, which the
		// setdata thread sends after its fetch.
		this.image_show1 = image1;
		this.image_show2 = image2;
		this.image_show3 = image3;
		this.image_show4 = image4;
		this.image_show5 = image5;
		this.image_show6 = image6;
		this.image_show7 = image7;
		this.image_show8 = image8;

	}
	
	public void showRootView(Activity context, ImageView image1,
			ImageView image2, ImageView image3, ImageView image4,
			ImageView image5, ImageView image6, ImageView image7,
			ImageView image8){
		this.image_show1 = image1;
		this.image_show2 = image2;
		this.image_show3 = image3;
		this.image_show4 = image4;
		this.image_show5 = image5;
		this.image_show6 = image6;
		this.image_show7 = image7;
		this.image_show8 = image8;
		
		// Shows list_app as it is now; if the fetch has not finished, the slots get the empty-list
		// behaviour and are filled again when setdata posts its own message 1.
		Message msg=new Message();
		msg.what=1;
		handler1.sendMessage(msg);
	}
	
	/*************************************添加jifenqiang外层的操作**********************************************/
	public void addJFQ(){
		 // This folder is passed to ContactService as the place for downloaded slot images; mkdir
		 // creates only the last level of the path.
		 f = new File(Environment.getExternalStorageDirectory() + "/Temp/");
		 if(!f.exists()){
			 f.mkdir();
		 }
		 // The two threads run independently, so messages 2 and 1 can reach handler1 in either
		 // order.
		 new setdataind().start();  //ad_ind 获取从服务器获取的数据
		new setdata().start();  //exit 获取从服务器获取的数据
	}
	/**
	 * 跳转到googleplay然后打开指定应用
	 * 
	 * @param app
	 */
	public void openGooglePlay(App app) {
		// Requires a non-null type; market links open in the Play Store app directly, and only the
		// other branch catches a failure to start the activity.
		if (app.getType().equals("market")) {
			Uri u = Uri.parse(app.getUrl());
			Intent it = new Intent(Intent.ACTION_VIEW, u);
			it.setClassName("com.android.vending",
					"com.android.vending.AssetBrowserActivity");
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(it);
		} else {
			try {
				// Other links go to whatever app handles the URL, such as a browser.
				Uri u = Uri.parse("" + app.getUrl());
				Intent it = new Intent(Intent.ACTION_VIEW, u);
				mContext.startActivity(it);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}
	/**
	 * Set to the app chosen for the latest exit dialog; the picture's click listener reads this
	 * static field when tapped.
	 */
	public static App appbigexit;
	/**
	 * Appended to non-market URLs when an item in showMore's grid is tapped.
	 */
	public static String uuid="";
	/*****************大图推广**/
	public void showBigImageExit(Boolean real_exit) {
		//把点击的次数加1
		showPosition++;
		// When apps_new is empty or null, showPosition still increments but is neither wrapped nor
		// saved.
		if (apps_new != null && apps_new.size()>0) {
			// Example: a saved index of 4 with 5 apps becomes 5 after the increment and wraps to
			// 0.
			showPosition = showPosition % apps_new.size();  //控制索引不越界
			
			editor.putInt("age", showPosition);
			editor.commit();
			}
		View mView = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_exit_style1, null);

		// 显示内容
		ImageView image1 = mView.findViewById(R.id.splash);
		//动态更换背景色//////////////////////////////////
		RelativeLayout backrelative=mView.findViewById(R.id.backrelative);
		// Math.random() times 10, truncated, gives 0 to 9, so frame 1 is chosen for 0 to 3 (about
		// 40%), frame 2 for 4 to 6 and frame 3 for 7 to 9 (about 30% each).
		int frameint = (int) (Math.random() * 10); 
		if(frameint<4)
			backrelative.setBackgroundResource(R.drawable.xiaoteng_dialog_frame_1);
		else if(frameint>=4 && frameint<7 )
			backrelative.setBackgroundResource(R.drawable.xiaoteng_dialog_frame_2);
		else
			backrelative.setBackgroundResource(R.drawable.xiaoteng_dialog_frame_3);
		//加入icon//////////////////////////////////////
		ImageView icon1=mView.findViewById(R.id.icon);
		// Same split as the frame: about 40% free, 30% hot and 30% new.
		int iconint = (int) (Math.random() * 10); 
		if(iconint<4)
			icon1.setImageResource(R.drawable.dialog_freegameexcellent);
		else if(iconint>=4 && iconint<7 )
			icon1.setImageResource(R.drawable.dialog_hotgameexcellent);
		else
			icon1.setImageResource(R.drawable.dialog_newgameexcellent);
		
		
		// With no apps, the default picture opens the grid dialog instead of a store page.
		if (apps_new == null || apps_new.size() == 0) { 
			image1.setImageResource(R.drawable.deflaut);
			image1.setOnClickListener(new OnClickListener() {  
				@Override
				public void onClick(View arg0) {
					More(); 
				}
			});
		} else {
				// showPosition is in range here because it was wrapped above whenever apps_new is
				// non-empty.
				appbigexit = apps_new.get(showPosition);

				 String uri = appbigexit.getImg();
				 // Reads the picture only from cache, keyed by the plain image URL that mHandler
				 // uses when writing to disk; nothing is downloaded here, so an uncached image
				 // falls back to background_bg.
				 ImageCache cache = imageLoader.mCache;
				 if (cache != null) {
				 Bitmap bmp = cache.getBitmap(uri);
				 if (bmp != null) {
				 //找到对应的显示bitmap
				 System.out.println(bmp.getWidth()+"---"+bmp.getHeight());  
				 image1.setImageBitmap(bmp);
				 } 
				 else{
					 image1.setImageResource(R.drawable.background_bg);
				 }
				 }
				 
				 image1.setOnClickListener(new OnClickListener() { 
				 @Override
				 public void onClick(View arg0) { 
					 openGooglePlay(appbigexit); 
				 }
				 });
				 
		}
		// Each call builds a new Dialog into the shared field; the listeners below dismiss
		// whatever the field holds when tapped.
		dialog = new Dialog(mContext, R.style.my_dialog);

		Button more = mView.findViewById(R.id.more);
		more.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				More();
			}
		});
		Button yes = mView.findViewById(R.id.yes);
		yes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Yes finishes the Activity and then ends the whole process, so mContext must be
				// an Activity here or the cast throws.
				dialog.dismiss();
				((Activity) mContext).finish();
				System.exit(0);
			}
		});
		Button cancel = mView.findViewById(R.id.no);
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		// The dialog ends up cancelable, because the last setCancelable call wins.
		dialog.setCancelable(false);
		dialog.setContentView(mView);
		dialog.setCancelable(true);

		dialog.show();

	}
	   
	    	
/**
 * Lists list_app in a grid; the adapter is filled in list order, so the tapped position indexes
 * list_app directly.
 */
public void showMore(Boolean real_exit) {   //展示更多///////
	View mView = LayoutInflater.from(mContext).inflate(R.layout.diaxxx, null);
	final GridView gv = mView.findViewById(R.id.gridview); 
	gv.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					if(list_app.get(arg2).getType().equals("market"))
						try {
							Uri u = Uri.parse(list_app.get(arg2).getUrl());
							Intent it = new Intent(Intent.ACTION_VIEW, u);
							it.setClassName("com.android.vending",
									"com.android.vending.AssetBrowserActivity");
							it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mContext.startActivity(it);
						} catch (Exception e) {
						}
					else{
						try {
							// Non-market URLs get uuid appended, which stays empty unless it is
							// assigned.
							Uri u = Uri.parse(list_app.get(arg2).getUrl()+uuid);
							Intent it = new Intent(Intent.ACTION_VIEW, u);
							mContext.startActivity(it);
						} catch (Exception e) {
						}	
					}

				}
			});
			jifen_ExitAdapter adapterExit = new jifen_ExitAdapter(mContext, gv);
			gv.setAdapter(adapterExit);
			adapterExit.clean();

			int len = list_app.size();
			for (int i = 0; i < len; i++) {
				adapterExit.addBook(list_app.get(i).getName(), list_app.get(i)
						.getDesc(), list_app.get(i).getImg(), list_app.get(i)
						.getJifen());
			}
			adapterExit.notifyDataSetChanged();
			dialog = new Dialog(mContext, R.style.processDialog);

			Button share = mView.findViewById(R.id.button4);
			share.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
					 share(); 
				}
			});

			Button exit = mView.findViewById(R.id.button1);
			exit.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					((Activity) mContext).finish();
					System.exit(0);
				}
			});

			Button cancel = mView.findViewById(R.id.button3);
			cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
					// The third button dismisses the dialog and then opens this app's rating page.
					Rate();
					
				}
			});

			dialog.setCancelable(false);
			dialog.setContentView(mView);
			dialog.setCancelable(true);
			RelativeLayout rate_bg = mView
					.findViewById(R.id.rate_bg);
			// When not a real exit, the three buttons are forced visible and the rating area
			// hidden; on a real exit only rate_bg is made visible and the buttons keep their
			// layout visibility.
			if (!real_exit) {
				share.setVisibility(View.VISIBLE);
				exit.setVisibility(View.VISIBLE);
				cancel.setVisibility(View.VISIBLE);
				rate_bg.setVisibility(View.INVISIBLE);
			} else
				rate_bg.setVisibility(View.VISIBLE);

			dialog.show(); 
}
	
	public void More() {
		showMore(false);
	}
	
	/**
	 * 跳转到googleplay然后打开自己的应用
	 */
	public void Rate() {
		// Opens this app's own store listing, built from the running package name.
		Uri u = Uri.parse("market://details?id=" + mContext.getPackageName());
		Intent it = new Intent(Intent.ACTION_VIEW, u);
		it.setClassName("com.android.vending",
				"com.android.vending.AssetBrowserActivity");
		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(it);
	}

	
	/**
	 * Offers a plain-text store link for this package through the system share chooser.
	 */
	private void share() {
		 Intent intent = new Intent(Intent.ACTION_SEND);  
	        intent.setType("text/plain");  
	        intent.putExtra(Intent.EXTRA_SUBJECT, "Share");  
	        intent.putExtra(Intent.EXTRA_TEXT,  
	                "https://play.google.com/store/apps/details?id="  
	                        + mContext.getPackageName());  
	        mContext.startActivity(Intent.createChooser(intent,  
	                "Share"));  
	}

	/**
	 * Keys have the "#W0#H0" marker removed, so they match the plain image URL that mHandler and
	 * showBigImageExit use.
	 */
	private ImageCache imageCache = new ImageCache() {
		@Override
		public Bitmap getBitmap(String url) {
			Bitmap bitmap = null;
			url = url.replace("#W0#H0", "").trim();

			// Memory is checked first, then disk; a disk hit is copied into memory when memory
			// caching is on.
			if (isCacheMemory) {
				synchronized (cache) {
					bitmap = cache.getBitmapFromMemory(url);
					if (bitmap != null) {
						return bitmap;
					}
				}
			}

			if (isCacheDisplay) {
				synchronized (displayCache) {
					bitmap = displayCache.getBitmapFromDisk(url);
					if (isCacheMemory && bitmap != null) {
						cache.cacheBitmapToMemory(url, bitmap);
					}
				}
			}
			return bitmap;
		}

		@Override
		public void putBitmap(String url, Bitmap bitmap) {
			url = url.replace("#W0#H0", "").trim();
			Log.i(TAG, "-putBitmap-url=" + url);
			if (isCacheMemory) {
				cache.cacheBitmapToMemory(url, bitmap);
			}
			if (isCacheDisplay) {
				// The disk file is written at most once per URL; an existing file is never
				// replaced.
				if (!displayCache.checkFileExist(url)) {
					displayCache.cacheBitmapToDisk(url, bitmap);
				}
			}
		}
	};

	@Override
	public void start() {
		// Both lists are requested at once, so their responses can arrive in either order.
		getJsonString(URL_NEW, NEW_TAG);
		getJsonString(URL_ALL, ALL_TAG);
	}

	@Override
	public void stop() {
		if (mRequestQueue != null) {
			// Cancels all queued JSON and image requests, since each was tagged with this object.
			mRequestQueue.cancelAll(this);
		}
		if (cache != null) {
			cache.clearCache();
			cache = null;
		}
		if (displayCache != null) {
			displayCache.destory();
		}

		// After this, showDialog cannot refill the lists, because it refills them only when they
		// are non-null.
		if (apps_new != null) {
			apps_new = null;
		}
		if (apps_all != null) {
			apps_all = null;
		}
	}

	private void getJsonString(String url, final String tag) {

		JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url,
				new Listener<JSONArray>() {
					@Override
					public void onResponse(JSONArray response) {
						Log.i(TAG, "--getJsonString--Success--"
								+ response.toString());
						try {
							Gson gson = new Gson();
							// The tag decides which static list the response replaces; the list is
							// cleared first so a repeated fetch does not duplicate entries.
							if (tag.equals(NEW_TAG)) {
								apps_new.clear();
								filterPack(response.toString(), apps_new);
								Log.i(TAG, "new Apps_new:" + gson.toJson(apps_new));
								// The raw JSON is kept so showDialog can rebuild an empty list
								// later from storage.
								DataStore.storeNewJsonString(mContext,
										response.toString()); //保存jsonArray
								if (isDownNewAtStart) { //如果一开始就要设置下载图片
									// By default only apps_new images are prefetched, since
									// isDownNewAtStart starts true and isDownAllAtStart starts
									// false.
									Message message = mHandler.obtainMessage( 
											0,
											apps_new);
									message.sendToTarget();
								}

							}
							if (tag.equals(ALL_TAG)) {
								apps_all.clear();
								filterPack(response.toString(), apps_all);
								DataStore.storeAllJsonString(mContext,
										response.toString());
								if (isDownAllAtStart) {
									Message message = mHandler.obtainMessage(
											0,
											apps_all);
									message.sendToTarget();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Failures are only logged; the lists keep their previous contents.
						Log.i(TAG, "" + url + "----getJsonString--error-----"
								+ error.toString());
					}
				});

		jsonArrayRequest.setTag(this);
		mRequestQueue.add(jsonArrayRequest);
		mRequestQueue.start();
	}

	/**
	 * Receives a list of apps as msg.obj and queues one download per app whose image is not yet on
	 * disk, saving each result under its image URL.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			final ArrayList<App> apps = (ArrayList<App>) msg.obj;
			if (apps == null || apps.size() == 0) {
				return;
			}
			//将图片的内容添加到缓存中,逐个加入请求队列下载
			for (final App app : apps) {
				// An app whose image is already on disk is not requested again; loadFinsh fires
				// for it at once, and the loop goes on to the next app.
				if (displayCache.checkFileExist(app.getImg())) {
					if (resultForDown != null) {
						resultForDown.loadFinsh();
					}
					continue;
				}
				// Width and height limits of 0 mean the bitmap is decoded at full size; no error
				// listener is given, so a failed download never calls loadFinsh.
				final ImageRequest imageRequest = new ImageRequest(app.getImg(),
						new Listener<Bitmap>() {
							@Override
							public void onResponse(Bitmap response) {
								Log.i(TAG, response + "--onResponse---"
										+ app.getImg());
								// With disk caching off, the image is fetched but not kept, and
								// loadFinsh still fires.
								if (isCacheDisplay) {
									displayCache.cacheBitmapToDisk(app.getImg(), response);
								}
								if (resultForDown != null) {
									// loadFinsh fires once for each app whose image is already on
									// disk or downloads successfully.
									resultForDown.loadFinsh();
								}
							}
						}, 0, 0, null, null);
				imageRequest.setTag(XTAD.this);
				mRequestQueue.add(imageRequest);
				mRequestQueue.start();
			}

		};
	};
	/**
	 * Both listeners stay null until set, and each place that calls them checks for null first.
	 */
	private resultForDown resultForDown;
	private resultForDownads resultForDownads;
	//设置监听接口
	public interface resultForDown{
		void loadFinsh();
	}
	//获取某接口
	public resultForDown getResultForDown() {
		return resultForDown;
	}

	public void setResultForDown(resultForDown resultForDown) {
		this.resultForDown = resultForDown;
	}
	
	public interface resultForDownads{
		void loadFinshads();
	}
	//获取某接口
	public resultForDownads getResultForDownads() {
		return resultForDownads;
	}
		
	public void setResultForDownads(resultForDownads resultForDownads) {
		this.resultForDownads = resultForDownads;
	}

	@Override
	public void showDialog() {
		// Falls back to the JSON saved by the last successful fetch; filterPack leaves the list
		// empty when the stored text yields no apps or fails to parse.
		if (apps_new == null || apps_new.size() == 0) {
			String string = DataStore.getNewJsonString(mContext);
			if (apps_new != null) {
				apps_new.clear();
				filterPack(string, apps_new);
			}
		}

		if (apps_all == null || apps_all.size() == 0) {
			String string = DataStore.getAllJsonString(mContext);
			if (apps_all != null) {
				apps_all.clear();
				filterPack(string, apps_all);
			}

		}
		showPosition++;	//把点击的次数加1
		// The dialog activity starts only when apps_new has entries; otherwise only showPosition
		// changes.
		if (apps_new != null && apps_new.size()>0) {
		showPosition = showPosition % apps_new.size();  //控制索引不越界
		editor.putInt("age", showPosition);	//保存当前索引
		editor.commit();
		Intent intent = new Intent(mContext, Dialog_Enter.class);
		// The index is handed to Dialog_Enter through the intent's flags value.
		intent.addFlags(showPosition);
		mContext.startActivity(intent);
		}
	}

	/**
	 * Returns 0 when the ads response is missing or is not a whole number; for example "3" gives 3
	 * and "x" gives 0.
	 */
	public int getads() {
		int adsindirector = 0;
		String s = desind; // 获取服务器返回的值
		if (s != null) {
			try {
				adsindirector = Integer.parseInt(s);
			} catch (Exception ex) {
				System.out.println("字符串转换为整型失败");

			}
		}
		return adsindirector;

	}
	
	/**
	 * jsonString转换为list对象，并作包名过滤
	 * @param jsonString
	 * @param apps_
	 */
	public void filterPack(String jsonString, ArrayList<App> apps_) {
		Gson gson = new Gson();
		try {
			ArrayList<App> apps = gson.fromJson(jsonString,
					new TypeToken<List<App>>() {
					}.getType());
			
			if (apps!=null) {
				for (App app : apps) {
					String url = app.getUrl();
					String pkg = url.substring(url.lastIndexOf("=") + 1,
							url.length());
					Log.i(TAG, pkg);
					// Keeps only apps for which the package check returns false, so installed apps
					// are left out.
					if (!PackageUtil.checkPackageExit(mContext, pkg)) {
						Log.i(TAG, "addPackage:" + pkg);
						apps_.add(app);
					}
				}
				
			}
			
		} catch (Exception e) {
			// Any failure, including a null URL, stops the loop; apps added before it stay in
			// apps_.
			e.printStackTrace();
		}
	}

	public boolean isCacheDisplay() {
		return isCacheDisplay;
	}

	public void setCacheDisplay(boolean isCacheDisplay) {
		this.isCacheDisplay = isCacheDisplay;
	}

	public boolean isCacheMemory() {
		return isCacheMemory;
	}

	public void setCacheMemory(boolean isCacheMemory) {
		this.isCacheMemory = isCacheMemory;
	}

	public boolean isDownNewAtStart() {
		return isDownNewAtStart;
	}

	public void setDownNewAtStart(boolean isDownNewAtStart) {
		this.isDownNewAtStart = isDownNewAtStart;
	}

	public boolean isDownAllAtStart() {
		return isDownAllAtStart;
	}

	public void setDownAllAtStart(boolean isDownAllAtStart) {
		this.isDownAllAtStart = isDownAllAtStart;
	}

	public ArrayList<App> getApps_new() {
		return apps_new;
	}

	public void setApps_new(ArrayList<App> apps_new) {
		// Replaces the static list that every instance shares.
		XTAD.apps_new = apps_new;
	}

	public ArrayList<App> getApps_all() {
		return apps_all;
	}

	public void setApps_all(ArrayList<App> apps_all) {
		XTAD.apps_all = apps_all;
	}

	
	/**
	 * Each call starts its own AsyncTask, so a slot reloaded twice shows whichever download
	 * finishes last.
	 */
	private void asyncloadImage(    ImageView iv_header, String path) {
		// 启动异步任务下载图片
		ContactService service = new ContactService();
		AsyncImageTask task = new AsyncImageTask(service, iv_header);
		task.execute(path);
	}
	
	/**
	 * 实现图片的异步加载
	 */
	private final class AsyncImageTask extends AsyncTask<String, Integer, Uri> {
		private ContactService service;
		private ImageView iv_header;
		
		public AsyncImageTask(ContactService service,
				ImageView iv_header) {
			this.service = service;
			this.iv_header = iv_header;
		}
		
		@Override
		protected Uri doInBackground(String... params) {
			try {
				// Downloads into the Temp folder f, which addJFQ sets before starting the threads.
				return service.getImageURI(params[0], f);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Uri result) {
			super.onPostExecute(result);
			// A failed or null result leaves the slot's current image in place.
			if(iv_header!=null &&result!=null){
				iv_header.setImageURI(result);
			}
		}
	}
	
	private class setdataind extends Thread {
			@Override
			public void run() {
				try {
					// Both threads pause briefly before their blocking request.
					Thread.sleep(50);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				/*******************adsind*/
				jifen_MyHttp myGetAds = new jifen_MyHttp(URL_ADS);
				// Blocking network call, kept off the main thread; getads reads the stored value
				// later.
				desind = myGetAds.httpPost();
				Message msg=new Message();
				msg.what=2;
				// Message 2 is sent even when the response is null.
				handler1.sendMessage(msg);
			} 
	}


private class setdata extends Thread {
		@Override
		public void run() {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			
			// Cleared first so a repeated addJFQ does not stack entries.
			if(!list_app.isEmpty())
				list_app.clear();

			jifen_MyHttp myGetExit = new jifen_MyHttp(URL_EXIT);
			String desExit = myGetExit.httpPost();
			// A null response sends no message, so the slots keep what they showed.
			if (desExit != null) {// 返回的是jsonArray(JSON数组对象)
				try {
					JSONArray js = new JSONArray(desExit); //将字符串取出来
					int len = js.length();
					for (int i = 0; i < len; i++) {
						JSONObject jsb = js.getJSONObject(i);
						String url = jsb.getString("url");
						String pkg = url.substring(url.lastIndexOf("=") + 1, url.length());
						
						// Uses the same package rule as filterPack: the text after the last '='
						// must not be an installed package.
						if (!(PackageUtil.checkPackageExit(mContext, pkg))) {   //控制不加入已经装了的app
							App app = new App();
							// getString throws when a key is missing, which ends the loop early;
							// apps already added are kept, and message 1 is still sent.
							app.setName(jsb.getString("name"));
							app.setImg(jsb.getString("img"));
							app.setType(jsb.getString("type"));
							app.setUrl(jsb.getString("url"));
							app.setJifen(jsb.getString("jifen"));
							app.setDesc(jsb.getString("desc"));
							list_app.add(app);
							System.out.println(pkg);
						}
						System.out.println(jsb.getString("name")); 
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Message msg=new Message();
				msg.what=1;
				handler1.sendMessage(msg);
			}
		 

		}
	}


}
