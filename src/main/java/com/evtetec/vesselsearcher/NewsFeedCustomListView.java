package com.evtetec.vesselsearcher;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ListView;

public class NewsFeedCustomListView extends ListView {

	public NewsFeedCustomListView(Context context) {
		  super(context);
		 }
		 @Override
		 public boolean dispatchTouchEvent(MotionEvent ev) {
		  
		  // Each move event advances the shared NewsFeedIndex by one and is consumed, so n move
		  // events scroll n items forward.
		  if(ev.getAction() ==MotionEvent.ACTION_MOVE) {
			  DataManager.getSingletonInstance().NewsFeedIndex = DataManager.getSingletonInstance().NewsFeedIndex + 1;
		   smoothScrollToPosition(DataManager.getSingletonInstance().NewsFeedIndex);
			    return true;
		  }
		  
			    return super.dispatchTouchEvent(ev);
	}
}
