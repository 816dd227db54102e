/*
 * Fetches a JSON document from the server's get_product.php and shows it as an expandable list:
 * each entry of its "sub" array becomes a header, and the "detail" entry at the same index becomes
 * that header's only child. onCreate checks connectivity and, when online, hands the request to
 * AQuery, which calls jsonCallback back by name. jsonCallback fills the detail and sub fields,
 * then prepareListData builds the header list and child map the adapter reads. Two AsyncTask inner
 * classes share the prgDialog field. GetAdd reads banner rows into stdTop and loads two banner
 * images from their LOCATION values, and LoadImage downloads one bitmap into globalImagePos.
 */
package com.soltetix.doctors;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.soltetix.doctors.Class.AlertDialogManager;
import com.soltetix.doctors.Class.DashBoardActivity;
import com.soltetix.doctors.Class.ExpandableListAdapter;
import com.soltetix.doctors.Class.JSONParser;
import com.soltetix.doctors.Class.ServiceHandler;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Product extends DashBoardActivity {

	private LinearLayout imageLayout, bannerLayout;
	/**
	 * These keys name the fields read from each banner JSON object, and the same strings key the
	 * per-banner maps stored in stdTop, so a row written in GetAdd is read back with the same
	 * constant.
	 */
	private static final String TAG_CATEGORIES = "categories";
private static final String TAG_LOCATION   = "LOCATION";
private static final String TAG_URL   = "URL";
private static final String TAG_ID= "BID";
private static final String TAG_PAGE= "PAGE";
private static final String TAG_POSITION = "POSITION";
private static final String TAG_TYPE = "TYPE";

String imgUrlTop,imgUrlBottom,ImgUrlPrem;

ImageView imageTop,imageBottom,globalImagePos;
 ProgressBar progressBar;
 String[] data = null;
 String[] sub=null;
 String[] detail=null;

 /**
  * Each list holds one map per banner, keyed by the TAG_ constants. GetAdd appends to stdTop, and
  * its onPostExecute reads rows 0 and 1.
  */
 ArrayList<HashMap<String, String>> stdTop,stdBottom,stdPrem;
 
  Bitmap bitmap;
 ProgressDialog prgDialog;
 String url,main_url,urlTop;
 
 ExpandableListView expListView;

    JSONArray categories = null;
    
    AQuery aq;
    

    AlertDialogManager alert = new AlertDialogManager();
    
    JSONParser jsonParser = new JSONParser();
    
	ExpandableListAdapter listAdapter;
	HashMap<String, List<String>> listDataChild;
	List<String> listDataHeader; 
    
    @Override
		public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		
		   expListView = (ExpandableListView)findViewById(R.id.lvExp);
		   
		   aq = new AQuery(this);
		   progressBar= (ProgressBar)findViewById(R.id.progressBar1);
		   
		   setHeader(getString(R.string.HomeActivityTitle),true,true);
		   
		   bannerLayout=(LinearLayout) findViewById(R.id.L1);		
		   imageLayout=(LinearLayout)findViewById(R.id.L3);
		   
	        stdTop = new ArrayList<HashMap<String, String>>();
	        stdBottom = new ArrayList<HashMap<String, String>>();
	        stdPrem= new ArrayList<HashMap<String, String>>();
	        
		// main_url ends with '/', so the request URL is simply main_url + "get_product.php", and
		// banner images are later loaded from main_url + "addImage/" + name.
		main_url="http://www.bank-directory.example/phonebook/";
        
	        url=main_url+"get_product.php";
	       
	    	if(isOnline(this))
	    	{
	    		// progress(...) lets AQuery show progressBar1 while loading and hide it
	    		// afterwards. The string "jsonCallback" is looked up as a method on this activity,
	    		// so renaming that method without changing the string stops the result from
	    		// arriving.
	    		aq.progress(R.id.progressBar1).ajax(url,JSONObject.class, this, "jsonCallback");
	    	}else
	    	{
	    		alert.showAlertDialog(Product.this,
						"INTERNET.",
						"NO INTERNET", false);
	    		// No request runs offline, so nothing else would hide the bar. It is hidden here
	    		// by hand.
	    		progressBar.setVisibility(View.GONE);
	    	}
	}
	 
	/** check Internet connection **/
	   private boolean isOnline(Context mContext) 
	    {    
	        // getActiveNetworkInfo returns null when no network is active. A connection that is
	        // still connecting counts as online, so a request can start before the link is fully
	        // up.
	        ConnectivityManager cm = (ConnectivityManager) 
	        mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
	          
	       NetworkInfo netInfo = cm.getActiveNetworkInfo();
	         if (netInfo != null && netInfo.isConnectedOrConnecting()) 
	         {
	             return true;
	         }
	         return false;
	    }
		
		/**
		 * A null json means the request failed or the body was not a JSON object. In that case the
		 * status code picks the message, and the list is left as it was.
		 */
		public void jsonCallback(String url, JSONObject json, AjaxStatus status) 
		{
		    if(json != null)
		    {
		    	Gson gson = new GsonBuilder().create();
		    	try{
		    		 // getJSONArray throws JSONException when the key is missing or is not an
		    		 // array. Gson then turns the array's JSON text into a String[]. detail is
		    		 // assigned before sub is parsed, so if only "sub" fails, detail already holds
		    		 // the new values while sub keeps its old ones.
		    		 detail = gson.fromJson(json.getJSONArray("detail").toString(), String[].class);
		    	     
		    	     sub = gson.fromJson(json.getJSONArray("sub").toString(), String[].class);

		    	}
			    catch(JSONException e)
			    {
			    	Toast.makeText(aq.getContext(), "Error in parsing JSON", Toast.LENGTH_LONG).show();
			    	return;
			    }catch (Exception e) {
			    	Toast.makeText(aq.getContext(), "Something went wrong", Toast.LENGTH_LONG).show();
			    	return;
				}	
			    
			    // Only reached when both arrays parsed; a parse error returns above.
			    prepareListData();
		        
		        // A new adapter is built from the freshly created header list and child map on
		        // every successful callback, replacing the previous one.
		        listAdapter = new ExpandableListAdapter(this, listDataHeader, listDataChild);
				
				// setting list adapter
				expListView.setAdapter(listAdapter);
		    }else
		    {
		    	// Only 500 and 404 get their own text. Any other code is appended straight after
		    	// the word, e.g. a 403 shows as "Unexpected Error occured403".
		    	if(status.getCode() == 500){
                    Toast.makeText(aq.getContext(), "Server is busy or down. Try again!", Toast.LENGTH_SHORT).show();
                } 
                else if(status.getCode() == 404){
                	Toast.makeText(aq.getContext(), "Resource not found!", Toast.LENGTH_SHORT).show();              }
                else
                    Toast.makeText(aq.getContext(), "Unexpected Error occured" + status.getCode(), Toast.LENGTH_SHORT).show();
		    }
		}
		
		 /**
		  * detail must hold at least as many entries as sub, or detail[j] throws. Example: sub
		  * ["Savings","Loan"] and detail ["5%","9%"] give headers [Savings, Loan] and the map
		  * Savings→[5%], Loan→[9%]. An empty sub gives an empty list.
		  */
		 @SuppressWarnings({ "unchecked", "rawtypes" })
		private void prepareListData() {
				// One slot per header backs its child list. Each slot is filled only at the same
				// index as its header in sub.
				ArrayList[] list=new ArrayList[sub.length];
			 	// Both collections are replaced rather than cleared, so an adapter built from
			 	// earlier results keeps its own references.
			 	listDataHeader = new ArrayList<String>();
			 	listDataChild = new HashMap<String, List<String>>();
			 	
			 	// The header count comes from sub alone. Each header j takes detail[j] as its
			 	// single child, so detail is read at the same index.
			 	// Adding child data
			 	for(int j=0;j<sub.length;j++)
			 	{
			 		listDataHeader.add(sub[j]);
			 		list[j]= new ArrayList<String>();
			 		list[j].add(detail[j]);
			 		// Headers key the map, so a repeated header replaces the earlier entry. For
			 		// example, sub ["A","A"] gives two "A" headers, and both show detail[1].
			 		listDataChild.put(listDataHeader.get(j), list[j]);
			 		
			 	}
		 }
		
		
		
		// Loads the banner data of the FAQ page and shows the banner images
	    private class GetAdd extends AsyncTask<Void, Void, Void> {

	        /**
	         * Runs on the UI thread before doInBackground. It replaces the shared prgDialog field,
	         * and the dialog cannot be cancelled, so it stays until onPostExecute dismisses it.
	         */
	        @Override
	        protected void onPreExecute() {
	            super.onPreExecute();
	            // Showing progress dialog
	            prgDialog = new ProgressDialog(Product.this);
	            prgDialog.setMessage("Loading Banner Data...");
	            prgDialog.setCancelable(false);
	            prgDialog.show();
	            
	        }

	        
	        @Override
	        protected Void doInBackground(Void... arg0) {
	            // Creating service handler class instance
	            ServiceHandler sh = new ServiceHandler();
	        	 // Stays empty if encoding throws, and that empty string is then passed to
	        	 // makeServiceCall.
	        	 String urlTopQuery="";
	            String cond=" where PAGE='FAQ'";
	            try {
					// URL encoding turns the condition into "+where+PAGE%3D%27FAQ%27", because
					// spaces become '+' and '=' and quotes become percent escapes. The result is
					// appended to urlTop as the whr parameter.
					urlTopQuery=urlTop+"?whr="+URLEncoder.encode(cond, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
	            
	            // Making a request to url and getting response
	            String jsonStr = sh.makeServiceCall(urlTopQuery, ServiceHandler.GET);

	            // A null response only logs. stdTop is left unchanged, so onPostExecute falls back
	            // to the default banner names.
	            if (jsonStr != null) {
	                try {
	                    JSONObject jsonObj = new JSONObject(jsonStr);

	                    // Getting JSON Array node
	                    categories = jsonObj.getJSONArray(TAG_CATEGORIES);

	                    // looping through all banners
	                    
	                    for (int i = 0; i < categories.length(); i++) {
	                        // Every element must carry all six keys. The first missing one throws,
	                        // which ends the loop, but rows already added to stdTop stay.
	                        JSONObject c = categories.getJSONObject(i);
	                        
	                        String type = c.getString(TAG_TYPE);
	                        String position = c.getString(TAG_POSITION);
	                        String page = c.getString(TAG_PAGE);
	                        String id = c.getString(TAG_ID);
	                        String location = c.getString(TAG_LOCATION);
	                        // This local url shadows the activity's url field. Its value is only
	                        // stored in the banner map.
	                        String url = c.getString(TAG_URL);
	                        
	                        Log.d("Response:ee ", "> " + location);

	                        // tmp hashmap for single banner
	                        HashMap<String, String> banner = new HashMap<String, String>();

	                        // adding each child node to HashMap key => value
	                        banner.put(TAG_TYPE, type);
	                        banner.put(TAG_POSITION, position);
	                        banner.put(TAG_PAGE, page);
	                        banner.put(TAG_ID, id);
	                        banner.put(TAG_LOCATION, location);
	                        banner.put(TAG_URL, url);
	                       
	                        // stdTop is appended to and never cleared, so a second run adds rows
	                        // after the first run's rows, and the images still come from the first
	                        // two rows.
	                        stdTop.add(banner);
	                       
	                    }

	                } 
	                catch (JSONException e) {
	                    e.printStackTrace();
	                }
	            } else {
	                Log.e("ServiceHandler", "Couldn't get any data from the url");
	               
	            }

	            return null;
	        }
	          
	      
	        @Override
	        protected void onPostExecute(Void result) {
	            super.onPostExecute(result);
	            // Dismiss the progress dialog
	            if (prgDialog.isShowing())
					prgDialog.dismiss();
	            
	            // These fallback names are used when no banner rows arrived, and the bottom one
	            // also when only one row arrived.
	            String img="add_banner.jpg",imgPrem="add_banner.jpg";
	           
	            // For example, rows with LOCATION "a.jpg" and "b.jpg" load
	            // main_url+"addImage/a.jpg" on top and ".../b.jpg" at the bottom.
	            if(!stdTop.isEmpty())
	            {
	            	img=stdTop.get(0).get(TAG_LOCATION);
	            	if (stdTop.size() > 1) imgPrem=stdTop.get(1).get(TAG_LOCATION);
	            	
	            }
	            
	            imageLayout.setVisibility(View.VISIBLE);
				 bannerLayout.setVisibility(View.VISIBLE);
				 
				 // The last argument, 60000 ms, is how long the library may reuse its cached copy
				 // of the top banner. The bottom call uses the library's default.
				 UrlImageViewHelper.setUrlDrawable(imageTop, main_url+"addImage/"+img,null,60000L);
				 UrlImageViewHelper.setUrlDrawable(imageBottom, main_url+"addImage/"+imgPrem);
	        }
	    	

	}
	    
	    // Show Image
		private class LoadImage extends AsyncTask<String, String, Bitmap> {
			 

			 /**
			  * Replaces the shared prgDialog field. Unlike GetAdd's dialog, this one is left
			  * cancelable.
			  */
			 @Override
			 protected void onPreExecute() {
			 super.onPreExecute();
			  prgDialog = new ProgressDialog(Product.this);
			  prgDialog.setMessage("Loading Image ....");
			  prgDialog.show();    
			  
			 }
			 

			  @Override
			 protected Bitmap doInBackground(String... args) {
			  try {
			   // The URL is kept in a field so the failure alert can name it.
			   imgUrlBottom = args[0];
			    bitmap = BitmapFactory.decodeStream((InputStream)new URL(imgUrlBottom).getContent());
			    
			   
			  } catch (Exception e) {
			   e.printStackTrace();
			  }
			  // bitmap is a field, so if decoding throws, the value from an earlier run is
			  // returned, or null on the first run. decodeStream itself returns null for data it
			  // cannot decode.
			  return bitmap;
			 }
			 

			  @Override
			 protected void onPostExecute(Bitmap image) {
			 
			  // The dialog is dismissed on both branches. A null image shows an alert naming the
			  // URL instead of changing globalImagePos.
			  if(image != null){

			  if (prgDialog.isShowing())
					prgDialog.dismiss();
			  imageLayout.setVisibility(View.VISIBLE);
			  
			  	globalImagePos.setImageBitmap(image);
			   
			  }else{

				  if (prgDialog.isShowing())
						prgDialog.dismiss();
			     alert.showAlertDialog(Product.this,
							"INTERNET.",imgUrlBottom+" NOT AVAILABLE", false);
			  }            
			 }
			}
	 

}
