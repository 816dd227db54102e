/*
 * Lets an admin refresh the local SQLite copy of the directory with buttons. action checks the
 * clicked view's id and starts either a server sync of clinics and doctors or the drug or pharmacy
 * loader. syncSQLiteMySQLDB posts to urlDoctors with AsyncHttpClient and passes a successful body
 * to updateSQLite. updateSQLite parses both arrays into row maps, then clears the tables and
 * inserts the rows through DBController. The two AsyncTask inner classes run DBController's
 * insertDrug and insertPhar off the UI thread. All three paths show and hide the one prgDialog
 * built in onCreate.
 */
package com.soltetix.doctors;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.soltetix.doctors.Class.AlertDialogManager;
import com.soltetix.doctors.Class.DBController;
import com.soltetix.doctors.Class.DashBoardActivity;
import com.soltetix.doctors.Class.JSONParser;
import com.soltetix.doctors.Class.SessionManager;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class admin extends DashBoardActivity {

	ListAdapter adapter;
	InputStreamReader inputStream;
	int flag=0;	
    
    private ProgressDialog pDialog;

    
    // Progress Dialog
    ProgressDialog prgDialog;

	private static String mainUrl="http://clinic-directory.example/";
	/**
	 * Built once from mainUrl when the class loads, so changing mainUrl later does not change this
	 * value.
	 */
	private static String urlDoctors=mainUrl+"pb/DOCTOR/getDoctors.php";
	private static String email_ad,userType;
	private static String userId="";
	
	/**
	 * The TAG_ strings are both the JSON field names read from each server row and the map keys
	 * handed to DBController.insertUser.
	 */
	private static final String TAG_SUCCESS = "success";
	
	private static final String TAG_ID   = "ID";
	private static final String TAG_NAME = "NAME";
	private static final String TAG_EMAIL= "EMAIL";
	private static final String TAG_LOCATION= "LOCATION";
	private static final String TAG_URL= "URL";
	private static final String TAG_PHONE   = "PHONE";
	private static final String TAG_GPS = "GPS";
	private static final String TAG_DIST = "DIST";
	
	private static final String TAG_CLINIC_ID   = "CLINIC_ID";
	private static final String TAG_CLINIC = "CLINIC";
	private static final String TAG_DEPT   = "DEPT";
	private static final String TAG_DOCTOR= "DOCTOR";
	private static final String TAG_QUALIFICATION= "QUALIFICATION";
	private static final String TAG_CHAMBER   = "CHAMBER";
	private static final String TAG_OFF   = "OFF";
	private static final String TAG_TIME   = "TIME";
	private static final String TAG_BOOKING= "BOOKING";
	private static final String TAG_SOURCE   = "SOURCE";

	
	private static final String about     = "about";
	

    AlertDialogManager alert = new AlertDialogManager();
    SessionManager session;
   
    JSONParser jsonParser = new JSONParser();
    JSONArray clinic = null;
    JSONArray doctor = null;
    JSONArray phar = null;
    
    HashMap<String, String> queryValues;

    DBController controller = new DBController(this);

	int screenPos=0;
    
    
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Main-thread disk and network access is only logged under this policy, not blocked. It is
		// set before super.onCreate, so it already covers the activity's own setup.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork().penaltyLog().build();
		StrictMode.setThreadPolicy(policy);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.admin);
		
		setHeader(getString(R.string.HomeActivityTitle),true,true);
		
		// A single dialog is created here and reused by every path. The loaders change its message
		// before showing it.
		prgDialog = new ProgressDialog(this);
        // Set Progress Dialog Text
        prgDialog.setMessage("Updating contacts. Please wait...");
        // Set Cancelable as False
        prgDialog.setCancelable(false);
	}
	
	
	
	/**
	 * The three checks are independent ifs on the view id. A view matching none of them does
	 * nothing.
	 */
	public void action(View view){
		
		if(view.getId() == R.id.getContact)
		{
			
				syncSQLiteMySQLDB(urlDoctors);
				
		}
		if(view.getId() == R.id.getDrug)
		{
			new loadDrug().execute();
		}
		if(view.getId() == R.id.getPhar)
		{
			new loadPhar().execute();
		}
	}
	
	
	public void syncSQLiteMySQLDB(String url){        
        // Create AsycHttpClient object
        AsyncHttpClient client = new AsyncHttpClient();
        // The params are empty, so the POST carries no form fields, and the server answers with
        // its full clinic and doctor lists.
        RequestParams params = new RequestParams();
        // Show ProgressBar
        prgDialog.show();
        // Make Http call to the given url
        client.post(url, params, new AsyncHttpResponseHandler() {
        	
            // hide() keeps the dialog object so later calls can show it again.
            @Override
            public void onSuccess(String response) {
                // Hide ProgressBar
                prgDialog.hide();
        		
        				// The local tables are cleared only once a successful response has parsed
        				// (in updateSQLite). On failure, the old local rows are kept.

	                    updateSQLite(response);

               
            }
            // The status code picks the message. No local table is touched on failure.
            @Override
            public void onFailure(int statusCode, Throwable error, String content) {
                // Hide ProgressBar
                prgDialog.hide();
                // Error Handling
                if(statusCode == 404)
                    Toast.makeText(getApplicationContext(), "Requested resource not found", Toast.LENGTH_LONG).show();
                else if(statusCode == 500)
                    Toast.makeText(getApplicationContext(), "Something went wrong at server end", Toast.LENGTH_LONG).show();
                else
                    Toast.makeText(getApplicationContext(), "Unexpected Error occcured! [Most common Error: Device might not be connected to Internet]", Toast.LENGTH_LONG).show();
            }
        });
    }
	
	// when got response
    public void updateSQLite(String response){
    	
    	// Rows are collected first so nothing is deleted until both arrays have fully parsed.
    	ArrayList<HashMap<String, String>> clinicList = new ArrayList<HashMap<String, String>>();
        ArrayList<HashMap<String, String>> doctorList = new ArrayList<HashMap<String, String>>();
        
        try { 
		           // A missing "clinic" or "doctor" key, or any missing field, throws. The catch
		           // stops the whole import before the tables are cleared, so the old rows stay.
		           JSONObject jsonObj = new JSONObject(response);
		      
	               // Extract data from json and store it into the local database
	            	
	               clinic = jsonObj.getJSONArray("clinic");
	   		   Log.d("clinic data",clinic.toString());
	   		   
	   		   doctor = jsonObj.getJSONArray("doctor");
		   Log.d("doctor data",doctor.toString());
	   		  
		   
		   // An empty array adds no rows, but the tables below are still cleared. So a response
		   // with empty arrays leaves them empty.
		   if(clinic.length() != 0){
	        	for (int i = 0; i < clinic.length(); i++)
	        	{
	        		JSONObject c = clinic.getJSONObject(i);
	            
	        		// A new map per row is needed because the list stores references. Reusing one
	        		// map would make every entry the same last row.
	        		queryValues = new HashMap<String, String>();
                    // add userID
                    queryValues.put(TAG_ID, c.getString(TAG_ID));
                    queryValues.put(TAG_NAME, c.getString(TAG_NAME));
                    queryValues.put(TAG_EMAIL, c.getString(TAG_EMAIL));
                    queryValues.put(TAG_LOCATION, c.getString(TAG_LOCATION));
                    queryValues.put(TAG_URL, c.getString(TAG_URL));
                    queryValues.put(TAG_PHONE, c.getString(TAG_PHONE));
                    queryValues.put(TAG_GPS, c.getString(TAG_GPS));
                    queryValues.put(TAG_DIST, c.getString(TAG_DIST));

                    clinicList.add(queryValues);

                
	            }
	        }
		   // Each doctor row must include all twelve keys, including DIST, which clinic rows also
		   // carry. Any missing key aborts the whole import.
		   if(doctor.length() != 0){
	        	for (int i = 0; i < doctor.length(); i++)
	        	{
	        		JSONObject c = doctor.getJSONObject(i);
	            
	        		queryValues = new HashMap<String, String>();
                    // add userID
                    queryValues.put(TAG_ID, c.getString(TAG_ID));
                    queryValues.put(TAG_CLINIC, c.getString(TAG_CLINIC));
                    queryValues.put(TAG_CLINIC_ID, c.getString(TAG_CLINIC_ID));
                    queryValues.put(TAG_DEPT, c.getString(TAG_DEPT));
                    queryValues.put(TAG_DOCTOR, c.getString(TAG_DOCTOR));
                    queryValues.put(TAG_QUALIFICATION, c.getString(TAG_QUALIFICATION));
                    queryValues.put(TAG_CHAMBER, c.getString(TAG_CHAMBER));
                    queryValues.put(TAG_OFF, c.getString(TAG_OFF));
                    queryValues.put(TAG_TIME, c.getString(TAG_TIME));
                    queryValues.put(TAG_BOOKING, c.getString(TAG_BOOKING));
                    queryValues.put(TAG_DIST, c.getString(TAG_DIST));
                    queryValues.put(TAG_SOURCE, c.getString(TAG_SOURCE));
                    
                    doctorList.add(queryValues);

                
	            }
	        }
		   
		   // Clears clinic and doctors before inserting, so repeated calls never pile up
		   // duplicate rows.
		   controller.delTable("clinic");
		   controller.delTable("doctors");
		   // insert into database
		   for (HashMap<String, String> row : clinicList) controller.insertUser(row, "clinic");
		   for (HashMap<String, String> row : doctorList) controller.insertUser(row, "doctor");
        } catch (JSONException e) {
        	// Reached before any delete, so the local tables keep their previous rows.
        	e.printStackTrace();
        	Toast.makeText(getApplicationContext(), "Error in parsing JSON", Toast.LENGTH_LONG).show();
        }
    }
    
    public void reloadActivity() {
    }
    /**
     * Runs DBController.insertDrug("drug") on a background thread, between showing and dismissing
     * the shared dialog.
     */
    private class loadDrug extends AsyncTask<String, Void, String> {


		@Override
		protected void onPreExecute() {
			// Set Progress Dialog Text
			prgDialog.setMessage("Updating DRUGs. Please wait...");
			// show dialog
			prgDialog.show();
		}

		@Override
		protected String doInBackground(String...args) {
			controller.insertDrug("drug");
			return null;
			}
		@Override
		protected void onPostExecute(String s) {
			// dismiss the dialog once got all details
			if (prgDialog.isShowing())
				prgDialog.dismiss();
		}
	}


	/**
	 * Same pattern as loadDrug, but calls insertPhar("pharmacy").
	 */
	private class loadPhar extends AsyncTask<String, Void, String> {


		@Override
		protected void onPreExecute() {
			// Set Progress Dialog Text
			prgDialog.setMessage("Updating Pharmacy. Please wait...");
			// show dialog
			prgDialog.show();
		}

		@Override
		protected String doInBackground(String...args) {
			controller.insertPhar("pharmacy");
			return null;
			}
		@Override
		protected void onPostExecute(String s) {
			// dismiss the dialog once got all details
			if (prgDialog.isShowing())
				prgDialog.dismiss();
		}
	}

}
