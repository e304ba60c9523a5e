/*
 * Shows a list of news items fetched from a web service and keeps shared scroll state in the
 * DataManager singleton. onCreate wires the ScrollDisabledListView to this activity and to the two
 * image views from the layout, installs a scroll listener, then starts GetNewsTask. The task posts
 * a JSON request off the main thread and rebuilds DataManager's news list from the reply. It then
 * posts a runnable to the main looper that resets the indices and sets a NewsListAdpater over that
 * list. The gesture callbacks only return fixed values.
 */
package com.evtetec.vesselsearcher;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsFeedActivity extends  Activity	implements
GestureDetector.OnGestureListener,
GestureDetector.OnDoubleTapListener{

	
	int selectedIndex;
	List allcategoriesArrayObjtemp;
	ScrollDisabledListView list;
	static int mLastFirstVisibleItem;
	Boolean mIsScrollingUp;
	
	
	
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_feed);
		
		try {
		
			// The layout's list must be a ScrollDisabledListView for this cast; setContext and
			// setImageView come before any touch because its release handling loads images into
			// those views with that context.
			list = (ScrollDisabledListView) findViewById(R.id.list);
			list.setContext(NewsFeedActivity.this);
			list.setImageView((ImageView)findViewById(R.id.staticimage),(ImageView)findViewById(R.id.dynamicimage));
			
			mLastFirstVisibleItem = -1;
			 list.setOnScrollListener(new AbsListView.OnScrollListener()
		        {
		        	
		        	
		            @Override
		            public void onScroll(AbsListView view,
		                                 int firstVisibleItem,
		                                 int visibleItemCount,
		                                 int totalItemCount)
		            { 
		            	// Only a change of first visible row is stored and triggers a rebind of
		            	// the adapter's rows, so scrolling within one row does not redraw.
		            	if(DataManager.getSingletonInstance().firstItem!=firstVisibleItem)
		            	{
		            		DataManager.getSingletonInstance().firstItem = firstVisibleItem;
			            	((NewsListAdpater)list.getAdapter()).notifyDataSetChanged();
		            		
		            	}
		               
		            }

					@Override
					public void onScrollStateChanged(AbsListView arg0,
							int arg1) {
						
						
					}
		           
		        });
		} catch (Exception e) {
			list.setVerticalScrollBarEnabled(false);
		}
		
	new GetNewsTask().execute();
	}
	
	/**
	 * Returns the live child view when pos is on screen, otherwise asks the adapter to build a
	 * fresh view with no recycled one. Example: first visible 5 with 3 children covers 5 to 7, so
	 * pos 6 gives child 1 and pos 9 goes to the adapter.
	 */
	public View getViewByPosition(int pos, ListView listView) {
	    final int firstListItemPosition = listView.getFirstVisiblePosition();
	    final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

	    if (pos < firstListItemPosition || pos > lastListItemPosition ) {
	        return listView.getAdapter().getView(pos, null, listView);
	    } else {
	        final int childIndex = pos - firstListItemPosition;
	        return listView.getChildAt(childIndex);
	    }
	}

	
	/**
	 * Loads the HD image of the news item at position in DataManager's list through the shared
	 * loader and options from SplashScreenActivity; position must be a valid index there. On
	 * completion the bitmap becomes the view's background and slides in vertically.
	 */
	private void SetImage(final int position,final ImageView imageView,final Boolean AnimateDown)
	{
		SplashScreenActivity.imageLoader.displayImage(DataManager.getSingletonInstance().allNewsArrayObjtemp.get(position).newsHDImage, imageView,SplashScreenActivity.options,new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				
				
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				
				
			}
			
			@SuppressLint("NewApi")
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				
				Drawable background = new BitmapDrawable(NewsFeedActivity.this.getResources(),loadedImage);
				
				// setBackground exists only from Jelly Bean on, so older versions use the older
				// call.
				if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
		            imageView.setBackgroundDrawable(background);
		        } else {
		        	
		            imageView.setBackground(background);

		           }
				
				
				
				float startLoc = 0;
				// TranslateAnimation treats these as offsets from the view's laid-out place: with
				// top 40 and AnimateDown true the image moves from offset -110 to 40 in 200 ms
				// and, filled after, stays there.
				if(AnimateDown)
				{
					startLoc = imageView.getTop() - 150;
					
				}
				else{
					startLoc = imageView.getTop() + 150;
					
				}
						
				TranslateAnimation anim = new TranslateAnimation(
						imageView.getLeft(), imageView.getLeft(), startLoc,
						 imageView.getTop());
				anim.setDuration(200);
				anim.setFillAfter(true);
				anim.setFillEnabled(true);
				anim.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
					}
				});
				imageView.startAnimation(anim);
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				
				
			}
		}); 
	}
	
	/**
	 * Reports every fling as handled; the gesture callbacks below report nothing handled and do
	 * nothing.
	 */
	public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2,
	float arg3) {
	return true;
	}
	

	
	
	
	/**
	 * True only when an active network exists and reports it is connected; no active network gives
	 * false.
	 */
	private boolean isNetworkAvailable() {
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
	
	
	/**
	 * Raw AsyncTask, so parameters and result are plain Objects. onPreExecute runs on the main
	 * thread before the background work and shows the dialog; onPostExecute dismisses it whatever
	 * the outcome.
	 */
	private class GetNewsTask extends AsyncTask
	{
		private ProgressDialog Dialog = new ProgressDialog(NewsFeedActivity.this);
		String data ="";
		protected void onPreExecute() {
			Dialog.setMessage("Please wait..");
			Dialog.show();
	         }
		@Override
		protected Object doInBackground(Object... arg0) {
			
			// Request body: four fixed string fields, sent as one UTF-8 JSON string.
			JSONObject json = new JSONObject();
			try {
				 
				json.put("id", "0");
	            json.put("device_token","fhjkhjkhhf345");
	            json.put("device","android");
	            json.put("location","Pakistan");
	            
	            
	           
	            
	            
	            // The service address can be overridden with the news.service.url system property.
	            String hitURL = System.getProperty("news.service.url", "http://news.example/webservice/services/getNews");
	            	
                org.apache.http.impl.client.DefaultHttpClient httpClient = new
                org.apache.http.impl.client.DefaultHttpClient();
                org.apache.http.client.methods.HttpPost httpPost = new org.apache.http.client.methods.HttpPost();
                URI uri = new URI(hitURL);

                httpPost.setURI(uri);

                org.apache.http.entity.StringEntity postingString = new org.apache.http.entity.StringEntity(json.toString(),"utf-8");
                
                httpPost.setEntity(postingString);

                org.apache.http.HttpResponse httpResponse = httpClient.execute(httpPost);

                String data = org.apache.http.util.EntityUtils.toString(httpResponse.getEntity());
                // The body is read fully into data before the connection manager is shut down.
                httpClient.getConnectionManager().shutdown();
                JSONObject ResponseJSON = new JSONObject(data);
                String status = ResponseJSON.getString("status");
                // Only a status of success replaces the list; any other status leaves
                // DataManager's previous list and the adapter untouched.
                if(status.equals("success"))
                {
                DataManager.getSingletonInstance().allNewsArrayObjtemp =new ArrayList<allNews>();
                ResponseJSON.getJSONArray("category");
                
                JSONArray newsInCatagory = ResponseJSON.getJSONArray("details");
	                for(int i=0;i<newsInCatagory.length();i++)
	                {
	                	
	                	// Each getX throws when its key is missing or of the wrong type; the catch
	                	// then drops the remaining items and the adapter step, while items already
	                	// added stay in the list. catId is always 0.
	                	JSONObject newsJson = newsInCatagory.getJSONObject(i);
	                	int newsId = newsJson.getInt("id");
	                	int catId = 0;
	                	int newsPostedByID = newsJson.getInt("user_id");
	                	String newsTitle = newsJson.getString("title");
	                	String newsDescription= newsJson.getString("description");
	                	String newsActualLink= newsJson.getString("ext_link");
	                	String newsActualLinktitle= newsJson.getString("site_title");
	                	String newsImage = newsJson.getString("image");
	                	String newsHDImage = newsJson.getString("hd_image");
	                	int newsBookMark = newsJson.getInt("bookmark");
	                	int newsReaded = newsJson.getInt("read");
	                	String postedDate = newsJson.getString("date");
	                	int newsStatus = newsJson.getInt("status");
	                	String newsPostedByName = newsJson.getString("user_name");
	                	String newsPostedByImage = newsJson.getString("user_image");
	                	String newsPostedByRole = newsJson.getString("User_role");
	                	String catName = newsJson.getString("Cat_name");
	                	DataManager.getSingletonInstance().allNewsArrayObjtemp.add(new allNews(catId,catName,newsId,newsBookMark,newsReaded,newsStatus,newsTitle,newsDescription,newsActualLink,newsActualLinktitle,newsImage,newsHDImage,postedDate,newsPostedByID,newsPostedByName,newsPostedByImage,newsPostedByRole));
	                
	                	}

	               // list.setAdapter must run on the main thread, so the binding is posted to the
	               // main looper from here instead of touching views in doInBackground.
	               Handler mainHandler = new Handler(NewsFeedActivity.this.getApplicationContext().getMainLooper());

	               Runnable myRunnable = new Runnable() {
	              
	               @Override
	               public void run() {
	            	
	            	// Both indices restart at the first item because the list is replaced.
	            	selectedIndex = 0;
	            	DataManager.getSingletonInstance().NewsFeedIndex = 0;
	           		list.setAdapter(new NewsListAdpater(NewsFeedActivity.this,DataManager.getSingletonInstance().allNewsArrayObjtemp));
	           		
	               } 
	               }; 
	               mainHandler.post(myRunnable);
	           
             }
               
			} 

			catch (Exception e) {
      }
			
			
			
			
			// Always null; the result is only delivered to onPostExecute, which ignores it.
			return null;
		}

		@Override
	       protected void onPostExecute(Object response) {
	           super.onPostExecute(response);
	           
	           try {
					// Close progress dialog
	        	   Dialog.dismiss();
	        	      
	   		}
	   		catch (Exception e) {
	   		    e.printStackTrace();
	   		}
	  }
		
	}
	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}
	@Override
	public void onLongPress(MotionEvent arg0) {
		
	}
	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}
	@Override
	public void onShowPress(MotionEvent arg0) {
		
	}
	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}
	@Override
	public boolean onDoubleTap(MotionEvent e) {
		return false;
	}
	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}
	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		return false;
	}
	
	

}
