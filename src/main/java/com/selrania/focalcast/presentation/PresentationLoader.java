package com.selrania.focalcast.presentation;

import android.content.Context;

import com.selrania.focalcast.database.PresentationRecord;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * Holds a {@link PresentationRecord} item together with the {@link TaskCallback} listeners registered for it.
 * 
 * The calling class can register listeners of type {@link TaskCallback}; the latest one is executed as soon as it is added,
 * and all of them are notified once the presentation is loaded.
 * 
 */
public final class PresentationLoader {
	/**
	 * basic object that holds the relative file path for this presentation.
	 */
	public  PresentationRecord item;
	
	/**
	 * Latest callback registered; start acts on it alone.
	 */
	private TaskCallback callback;
	
	private Context context;
		
	public HashMap<Integer, List<TaskCallback>> listenersByKey = new HashMap<Integer, List<TaskCallback>>();
	
	public List<TaskCallback> listeners = new ArrayList<TaskCallback>();

	public boolean busy = false;
	
	
	/**
	 * 
	 * This constructor simply takes the specified {@link PresentationRecord} object and {@link Context} and stashes them for later use.
	 * 
	 * @param item : the {@link PresentationRecord} instance that needs to be prepared for display.
	 * 
	 * @param context : the relevant context that this task was called from.
	 */
	public PresentationLoader(PresentationRecord item, Context context){
		this.context = context;
		this.item = item;
	}


	/**
	 * this method creates an identifier from the title, the given index and the file date.
	 * @param index
     * @return String
     */
	public String buildTag(int index) {
		
		String name = item.getTitle();
		// The file date hash ties the tag to the file version, so the tag changes after the file
		// is modified.
		Integer[] hashes = {getFileDate().hashCode()};

		// Example: a title hash of 12, index 3 and a date hash of 99 give "12PRES3:99".
		return name.trim().hashCode()+ "PRES" + index + ":"  +  hashes[0];
	}



	public final void start(){
		if(callback!=null){
			callback.execute();
		}
	}



	/**
	 * The list is always stored under key 0, whatever keys are passed.
	 */
	public final void addListener(TaskCallback callback, Integer... keys){
		this.callback = callback;

		if(listenersByKey.get(0)==null){
			List<TaskCallback> list = new ArrayList<TaskCallback>();
			list.add(callback);
			this.listenersByKey.put(0, list);
		}
		else{
			List<TaskCallback> list = listenersByKey.get(0);
			list.add(callback);
			this.listenersByKey.put(0, list);			
		}
		start();
	}
	/**
	 * Marks the item loaded, then notifies and empties the list for the key, which defaults to 0.
	 */
	public final void notifyListeners(Integer... keys){
		item.presLoaded = true;
		int key = 0;
		if(keys.length>0)
		 key = keys[0];

		// With no list under the key, nobody is told.
		List<TaskCallback> list = listenersByKey.get(key);
		if(list!=null){
			for (TaskCallback cal: list){
				cal.onComplete();
			}
			list.clear();
		}
	}



	public final Date getFileDate(){
		File file = new File(item.title);
		// A missing file has lastModified 0, which gives the epoch date.
		return new Date(file.lastModified());
	}
}
