/*
 * Shows one doctor's record from the local database: the department, name, chamber time and off
 * day in text views, plus a tappable list of actions built from the same row. The did and cid
 * extras from the launching intent select rows through DBController.getDoctorDetail, and only the
 * first row is shown. Tapping a list item uses the action's type code to start a dialer, SMS,
 * e-mail or map intent. The back button needs two presses within three seconds to close the
 * screen.
 */
package com.soltetix.doctors;

import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.soltetix.doctors.Class.DBController;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("deprecation") 
public class branchDetail extends ListActivity {
	/**
	 * The adapter and the click handler both index this list by position, so the order rows are
	 * added in is the order they are shown and handled.
	 */
	protected List<EmployeeAction> actions;
	
	protected EmployeeActionAdapter adapter;
	protected TextView employeeNameText,txtOFF,txtTIME,titleText;

	String user,lvl2,lvl3,did,cid,lst;
	ArrayList<HashMap<String, String>> userList;
	String GRP = null;
	String lvl1 = null;
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);	
			
			DBController controller = new DBController(this);
			
			setContentView(R.layout.employee_details);
			
			 Intent i=getIntent();
			 did=i.getStringExtra("did");
			 cid=i.getStringExtra("cid");
			 
			 // Missing extras are passed on as null.
			 userList = controller.getDoctorDetail(did,cid);
			
			 employeeNameText=(TextView)findViewById(R.id.drName);
			 txtTIME=(TextView)findViewById(R.id.drTime);
			 txtOFF=(TextView)findViewById(R.id.drOff);
			 
			 titleText=(TextView)findViewById(R.id.drDept);
			 
			 // With no matching row, nothing is set and no adapter is attached, so the list stays
			 // empty.
			 if(userList.size() != 0)
				{
					String dept = userList.get(0).get("DEPT");
					String doctor = userList.get(0).get("DOCTOR");
					String qualification = userList.get(0).get("QUALIFICATION");
					String booking= userList.get(0).get("BOOKING");
					String off= userList.get(0).get("OFF");
					String time= userList.get(0).get("TIME");
					String chamber= userList.get(0).get("CHAMBER");
					titleText.setText(dept);
					employeeNameText.setText(doctor);
					txtTIME.setText("Chamber Time:- "+time);
					txtOFF.setText("OFF Day:- "+off);
					
					actions = new ArrayList<EmployeeAction>();
					actions.add(new EmployeeAction("LOCATION", chamber, 7));
					// The call row is skipped when the stored value is the text "null". In that
					// case QUALIFICATION moves from position 2 to position 1.
					if(!booking.equals("null"))
					{
						actions.add(new EmployeeAction("Call for serial", booking, 1));
					}
					actions.add(new EmployeeAction("QUALIFICATION", qualification, 6));
					
			
					adapter = new EmployeeActionAdapter ();
					setListAdapter(adapter);
				}
		}
		
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			return true;
		}
	
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			return super.onOptionsItemSelected(item);
		}
		
		@Override
		public void onListItemClick(ListView parent, View view, int position, long id) {
			// Type 6, used for the qualification row, matches no case, so tapping it does nothing.
			EmployeeAction action = actions.get(position);
			
			// 1 = call, 2 = sms, 3 = e-mail, 7 = map location
			switch (action.getType()) {
			case 1:
				// ACTION_CALL dials straight away rather than opening the dialer, which on Android
				// requires the CALL_PHONE permission.
				Uri callUri = Uri.parse("tel:"+action.getData());
				Intent callIntent = new Intent(Intent.ACTION_CALL, callUri );
				startActivity(callIntent);
				break;
			case 2:
				Uri smsUri = Uri.parse("sms:"+action.getData());
				Intent smsIntent = new Intent(Intent.ACTION_VIEW,smsUri );
				startActivity(smsIntent);
				break;
			case 3:
				Intent emailIntent = new Intent(Intent.ACTION_SEND);
				emailIntent.setType("plain/text");
				emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{action.getData()});
				startActivity(emailIntent);
				break;
				
			// For example, "House 5, Road #2" is encoded as "House+5%2C+Road+%232" and opened as
			// geo:0,0?q=House+5%2C+Road+%232.
			case 7:
		        try {
		            // URL-encoded, so spaces become '+' and characters such as '#' or '&' stay
		            // part of the single map search query.
		            String address = URLEncoder.encode(action.getData(), "UTF-8");
		            startActivity( new Intent(android.content.Intent.ACTION_VIEW,Uri.parse("geo:0,0?q=" + address)));
		        } catch (Exception e) {
		            Log.e("MAP", e.toString());

		        }
				break;
			}
		}
		
		class EmployeeActionAdapter extends ArrayAdapter<EmployeeAction> {
			EmployeeActionAdapter () {
				super(branchDetail.this, R.layout.action_list_item, actions);
			}
			
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				EmployeeAction action = actions.get(position);
				// A new row is inflated on every call instead of reusing convertView.
				View row = getLayoutInflater().inflate(R.layout.action_list_item,parent, false);
				
				TextView label = (TextView)row.findViewById(R.id.label);
				
				label.setText(action.getLabel());
				
				TextView data = (TextView) row.findViewById(R.id.data);
				
				data.setText(action.getData());
				
				return row;
			}
		}
		
		/**
		 * Set by the first back press and reset 3000 ms later, so only a second press within that
		 * window finishes the activity.
		 */
		private Boolean exit = false;
        @Override  
       public void onBackPressed() {
           if (exit) {
            
               finish(); // finish activity
            
           } else {
           	 // onCreateOptionsMenu adds no items, so this opens an empty menu.
           	 openOptionsMenu();
           	
           	 Toast.makeText(this, "Press Back again to Exit.",
                       Toast.LENGTH_SHORT).show();
              
               exit = true;
               // The Handler posts to the thread that created it, here the UI thread, so the reset
               // runs there without locking.
               new Handler().postDelayed(new Runnable() {
                   @Override
                   public void run() {
                       exit = false;
                   }
               }, 3000);
           }
 
       }
	}
