/*
 * Collects analytics events as JSON objects in an in-memory queue, uploads them to a server and
 * keeps unsent ones in preferences between runs. Callers reach one shared instance through
 * sharedReportingHandler() and call init with the upload URL before dumpEvents, which posts to
 * that path; setAppId and setUID fill fields of events queued later. queueEvent appends,
 * dumpEvents posts a snapshot on a background thread and drops it only after the server confirms,
 * and shutDown writes the remaining queue through SaveDataHandler so that loadMissedEvents, run by
 * init, can restore it.
 */
package com.lorroza.shavemefree;

import android.os.Build;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportingHandler {
	/**
	 * Created lazily by sharedReportingHandler and reset to null by shutdownReportingHandler,
	 * after which the next call builds a fresh instance with an empty queue and no fields set.
	 */
	private static ReportingHandler sharedReportingHandler = null;

	/**
	 * Pending events, guarded by this object's lock in queueEvent, saveMissedEvents and both
	 * blocks in dumpEvents.
	 */
	private ArrayList<JSONObject> events = new ArrayList<JSONObject>();
	
	private String uid;
	private String appid;
	private String release;
	private String device;
	private String model;
	private String path;
	
	public void init(String s) {
		path = s;
		release = Build.VERSION.RELEASE;
		device = Build.DEVICE;
		model = Build.MODEL;
		loadMissedEvents();
	}
	
	public static void shutdownReportingHandler() {
		sharedReportingHandler = null;
	}
	
	public static ReportingHandler sharedReportingHandler() {
		if(sharedReportingHandler == null) {
			sharedReportingHandler = new ReportingHandler();
		}
		
		return sharedReportingHandler;
	}
	
	public void setAppId(String s) {
		appid = s;
	}
	
	public void setUID(String s) {
		uid = s;
	}
	public String getUID() {
		return uid;
	}
	
	private String generateTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US);
		String now = sdf.format(new Date());
		return now;
	}
	
	private String generateLocale() {
		Locale current = Locale.getDefault();
		String l = current.toString();
		return l;
	}
	
	/**
	 * Fields are read at call time, so an event carries whatever uid and appid hold at that
	 * moment; every event gets archived set to "1".
	 */
	public synchronized void queueEvent(String eventType, String eventValue) {
		JSONObject json = new JSONObject();
		
		String now = generateTime();
		String loc = generateLocale();
		
		try {
			json.put("uid", uid);
			json.put("appid", appid);
			json.put("release", release);
			json.put("device", device);
			json.put("model", model);
			json.put("event_time", now);
			json.put("locale", loc);
			json.put("event_type", eventType);
			json.put("event_value", eventValue);
			json.put("archived", "1");
			
			events.add(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public void dumpEvents() {
		Thread t = new Thread() {
			@Override
			public void run() {
				HttpClient myClient = new DefaultHttpClient();
				// Only connecting is bounded, at 10000 ms; no socket timeout is set here.
				HttpConnectionParams.setConnectionTimeout(myClient.getParams(), 10000);

				try {
					HttpPost myConnection = new HttpPost(path);

					JSONObject eventReport = new JSONObject();
					
					JSONObject jsonObject;
					String jsonKey;
					ArrayList<JSONObject> sent;
					
					// Events are sent as one object keyed by their queue index
					synchronized (ReportingHandler.this) {
						for(int i = 0; i < events.size(); i++) {
							try {
								jsonKey = Integer.valueOf(i).toString();
								jsonObject = events.get(i);
								eventReport.put(jsonKey, jsonObject);
							} catch(Exception e) {
								e.printStackTrace();
							}
						}
						// The snapshot lets events queued during the upload survive, since only
						// these objects are removed afterwards.
						sent = new ArrayList<JSONObject>(events);
					}
					
					StringEntity postData = new StringEntity(eventReport.toString());
					postData.setContentType("application/json");
					myConnection.setEntity(postData);
					
					HttpResponse response = myClient.execute(myConnection);

					if(response != null) {
						BufferedReader d = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
						String res = "";
						StringBuilder buffer = new StringBuilder();
						 
						String line = null;
						
						while ((line = d.readLine()) != null)
						 {
						    buffer.append(line).append("\n");
						 }
						
						res = buffer.toString();

						// The whole body, joined with newlines, must parse as one JSON object
						// holding a string "status".
						JSONObject json = new JSONObject(res);
						String success = json.getString("status");
						// Only a reply whose "status" is the text "true" drops the sent events; those
						// queued meanwhile stay. Any other reply, or any exception, keeps the events
						// for a later send.
						if(success.equals("true")) {
							synchronized (ReportingHandler.this) {
								events.removeAll(sent);
								clearMissedEvents();
							}
						} else {
							return;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Runs on every path, including the early return for a failed status, so the
					// client's connections are released.
					myClient.getConnectionManager().shutdown();
				}
			}
		};
		t.start();
	}
	
	public synchronized void saveMissedEvents()
	{		
		// Clearing first uses the old saved count to remove every old key, so a longer earlier
		// save leaves no stale entries; e.g. with 5 saved and 2 pending, keys missedEvents0 to
		// missedEvents4 are removed, then 0 and 1 are written with count 2.
		clearMissedEvents();
		
		SaveDataHandler.saveIntegerForKey("missedEventsCount", events.size());
		
		for (int i = 0; i < events.size(); i++)
		{
			SaveDataHandler.saveJSONObjectForKey(("missedEvents"+i), events.get(i));
		}
	}
	
	public void loadMissedEvents() 
	{
		
		ArrayList<JSONObject> dataRepresentingSavedEvents;
		dataRepresentingSavedEvents = new ArrayList<JSONObject>();
		
		int dataSize = SaveDataHandler.loadIntegerForKey("missedEventsCount", 0);
		
		for (int i = 0; i < dataSize; i++)
		{
			// An entry that is missing or fails to parse comes back as an empty JSONObject, so the
			// number restored always matches the saved count.
			dataRepresentingSavedEvents.add(SaveDataHandler.loadJSONObjectForKey(("missedEvents"+i), new JSONObject()));
		}
		
		if ((dataRepresentingSavedEvents != null) && (dataSize > 0) ) {
			events = dataRepresentingSavedEvents;
		}
	}
	
	public void clearMissedEvents() 
	{
		int dataSize = SaveDataHandler.loadIntegerForKey("missedEventsCount", 0);
		
		for(int i = 0; i < dataSize; i++) 
		{
			SaveDataHandler.removeDataEntry("missedEvents"+i);
		}
		
		SaveDataHandler.saveIntegerForKey("missedEventsCount", 0);
	}
	
	public void shutDown() {
		saveMissedEvents();
		// synchronize has an empty body; each save has already committed its own edit.
		SaveDataHandler.synchronize();
	}
}
