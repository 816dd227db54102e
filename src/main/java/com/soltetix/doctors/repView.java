/*
 * Shows the logged-in user's reports as a list of images with dates and disease text, and opens a
 * chosen report in showReport. onCreate builds the request URL from the session's userId, creates
 * the progress dialog and calls loadReports, which posts to the server asynchronously. The success
 * callback fills the three parallel arrays imageUrls, repDates and repComments and binds them to a
 * LazyImageLoadAdapter. onItemClick reads the same arrays by position, so it relies on a load
 * having finished.
 */
package com.soltetix.doctors;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.soltetix.doctors.Class.LazyImageLoadAdapter;
import com.soltetix.doctors.Class.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class repView extends Activity {

	private String[] mStrings1 = null;
	
	ListView list;
	String[] imageUrls;
	String[] repDates,repComments;

	private static String urlRep = null;
	
	private static final String TAG_ID = "ID";
	private static final String TAG_FILE_NAME = "fileName";
	private static final String TAG_REP_DATE = "repDate";
	private static final String TAG_DISEASE = "disease";
	
	JSONArray rep = null;
	ProgressDialog prgDialog;
	SessionManager session;
	private static String mainUrl = "https://reports.example/";
	private static String urlReports = mainUrl + "pb/DOCTOR/getReport.php?userId=";
	
   Set<String> keyList  = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.repview);
					
		session = new SessionManager(getApplicationContext());		
        // get user data from session
        HashMap<String, String> userDetails = session.getUserDetails();		
        
        // The user id from the session becomes the value of the userId query parameter.
        urlRep = urlReports+userDetails.get("userId");
		
		// The dialog must exist before loadReports runs, because loadReports shows it at once.
		prgDialog = new ProgressDialog(this);
        // Set Progress Dialog Text
        prgDialog.setMessage("Updating contacts. Please wait...");
        // Set Cancelable as False
        prgDialog.setCancelable(false);
        loadReports(urlRep);
		Button b = (Button) findViewById(R.id.button1);
		b.setOnClickListener(listener);
	}
	
	@Override
	public void onDestroy() {
		// the list is only set once the reports have loaded
		if (list != null) {
			list.setAdapter(null);
		}
		prgDialog.dismiss();
		super.onDestroy();
	}
	
	public View.OnClickListener listener = new View.OnClickListener() {

		public void onClick(View v) {
		}
	};

	/**
	 * mPosition indexes all three arrays together, so it must be below their shared length. The
	 * arrays stay null until a response has been parsed.
	 */
	public void onItemClick(int mPosition)
    {
        Intent intent = new Intent(repView.this, showReport.class);
        intent.putExtra("imageUrl", imageUrls[mPosition]);
        intent.putExtra("repDate", repDates[mPosition]);
        intent.putExtra("repComment", repComments[mPosition]);
        startActivity(intent);
        
		
    }
	
	/**
	 * The request carries no body parameters, so the user is identified only by the query string
	 * in url. Both callbacks hide the dialog shown here.
	 */
	public void loadReports(String url){

		// Create AsycHttpClient object
		
		AsyncHttpClient client = new AsyncHttpClient();	
		RequestParams params = new RequestParams();
		
		// The three lists grow together, one entry each per report object, so index i in each list
		// refers to the same report.
		List<String> img = new ArrayList<String>(); 
		List<String> repDate = new ArrayList<String>(); 
		List<String> disease = new ArrayList<String>(); 
		
		prgDialog.show();
		client.post(url,params ,new AsyncHttpResponseHandler() {
		    @Override
		    public void onSuccess(String response) {
		    	// Hide Progress Dialog
						prgDialog.hide();
						try {
							JSONObject jsonObj = new JSONObject(response);
		                
		                // A missing or non-array "report" key throws JSONException, which leads to
		                // the parsing-error toast and leaves the list as it was.
		                rep = jsonObj.getJSONArray("report");
		                
		                Log.d("doctor data", rep.toString());

		                // An empty array skips the loop, so the arrays below have length zero and
		                // the list shows no rows.
		                if(rep.length() != 0){
		                	for(int i=0; i<rep.length();i++){
		                		
		                		JSONObject c = rep.getJSONObject(i);             		               	
		    	                    // Each report's fileName is appended to a fixed uploads path
		    	                    // to form the image URL the adapter loads.
		    	                    img.add("https://uploads.example//pb/DOCTOR/uploads/"+c.getString(TAG_FILE_NAME));
			                 		repDate.add(c.getString(TAG_REP_DATE));
			                 		disease.add(c.getString(TAG_DISEASE)); 
		                	}
		                	
		                	Log.d("image data", img.toString());
		                }
		                
		                // The lists are copied into arrays because the adapter and onItemClick
		                // take arrays. All three end with the same length; for example, two
		                // reports give three arrays of length two.
		                imageUrls = new String[img.size()];
		                repDates = new String[repDate.size()];
		                repComments = new String[disease.size()];
		                for (int i = 0; i < img.size(); i++) {
		                	imageUrls[i] = img.get(i);}
		                for (int i = 0; i < repDate.size(); i++) {
		                	repDates[i] = repDate.get(i);}
		                for (int i = 0; i < disease.size(); i++) {
		                	repComments[i] = disease.get(i);}
		                
		                // The list view is looked up only here, after data arrives, and each
		                // successful load replaces its adapter.
		                list = (ListView) findViewById(R.id.list);
		                LazyImageLoadAdapter adapter = new LazyImageLoadAdapter(repView.this, imageUrls, repDates, repComments);
		                list.setAdapter(adapter);
		                } catch (JSONException e) {
							
							e.printStackTrace();
							Toast.makeText(getApplicationContext(), "Error in parsing JSON", Toast.LENGTH_LONG).show();
						}
		    	}
		    

		    @Override
		    public void onFailure(int statusCode, Throwable error, String content) {
		    	// Hide Progress Dialog
		    	prgDialog.hide();
		    	// When Http response code is '404'
		    	if(statusCode == 404){
		    		Toast.makeText(getApplicationContext(), "Requested resource not found", Toast.LENGTH_LONG).show();
		    	}
		    	// When Http response code is '500'
		    	else if(statusCode == 500){
		    		Toast.makeText(getApplicationContext(), "Something went wrong at server end", Toast.LENGTH_LONG).show();
		    	}
		    	// When Http response code other than 404, 500
		    	else{
		    		Toast.makeText(getApplicationContext(), "Unexpected Error occcured! [Most common Error: Device might not be connected to Internet]", Toast.LENGTH_LONG).show();
		    	}
		    }
		});
}
	
}
