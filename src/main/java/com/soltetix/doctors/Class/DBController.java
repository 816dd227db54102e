/*
 * Keeps a local SQLite database, "doctors.db", with four tables: clinic, doctor, drug and
 * pharmacy. It turns query results into lists of string maps for list screens. onCreate builds the
 * tables. Clinic and doctor rows arrive one at a time through insertUser, while drug and pharmacy
 * rows are bulk-loaded from bundled CSV assets inside one transaction. Grouped listings (by DEPT,
 * clinic, DIST, District, UPZILLA) give the values that the filtered listings take as arguments;
 * doctor IDs from those lead on to getDoctorDetail. Each read method opens the database, walks a
 * cursor from first row to last, and closes both cursor and database before returning.
 */
package com.soltetix.doctors.Class;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import au.com.bytecode.opencsv.CSVReader;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DBController  extends SQLiteOpenHelper {
	/**
	 * Kept so insertDrug and insertPhar can open CSV files from the app's assets.
	 */
	private Context mCtx = null;
	public DBController(Context applicationcontext) {
        // Schema version 1; raising this number makes existing installs run onUpgrade on next
        // open.
        super(applicationcontext, "doctors.db", null, 1);
        mCtx=applicationcontext;
    }
	@Override
	public void onCreate(SQLiteDatabase database) {
		 String query;
		 // None of the tables has a primary key or unique constraint, so inserting the same data
		 // twice stores duplicate rows.
		 query = "CREATE TABLE IF NOT EXISTS clinic ( ID INTEGER, NAME TEXT, PHONE TEXT, LOCATION TEXT, URL TEXT,EMAIL TEXT, GPS TEXT,DIST TEXT)";
	        database.execSQL(query);
	        query = "CREATE TABLE IF NOT EXISTS doctor ( ID INTEGER, CLINIC TEXT,CLINIC_ID INTEGER, DEPT TEXT, DOCTOR TEXT, QUALIFICATION TEXT,CHAMBER TEXT, OFF TEXT,TIME TEXT,BOOKING TEXT,DIST TEXT,SOURCE TEXT)";
	        database.execSQL(query);
	        // IF NOT EXISTS lets insertDrug run this same statement again later without error.
	        query="CREATE TABLE IF NOT EXISTS drug ( ID INTEGER, MANUFECTURER TEXT, NAME TEXT,GENERIC TEXT, STRENGTH TEXT, TYPE TEXT, FOR TEXT)";
		 database.execSQL(query);
	        query="CREATE TABLE IF NOT EXISTS pharmacy ( ID INTEGER, District TEXT, UPZILLA TEXT,NAME TEXT, DETAIL TEXT, PHONE TEXT)";
	        database.execSQL(query);
	}
	@Override
	public void onUpgrade(SQLiteDatabase database, int version_old, int current_version) {
	 String query;
	 // Only clinic and doctor are dropped; drug and pharmacy keep their rows because onCreate's IF
	 // NOT EXISTS skips them.
	 query = "DROP TABLE IF EXISTS clinic";
     database.execSQL(query);
     query = "DROP TABLE IF EXISTS doctor";
     database.execSQL(query);
     onCreate(database);
	}
	public boolean exists(String table) {
        SQLiteDatabase db = getWritableDatabase();
        boolean ret=false;
        try {
           // A missing table surfaces as SQLException from rawQuery, which is how the result
           // becomes false. The table name is concatenated, so it must be a plain identifier.
           db.rawQuery("SELECT * FROM "+table, null).close();
           ret=true;
        }catch (SQLException e) {
            ret=false;       
        }
        return ret;
    }
	/**
	 * tbl picks the column set; any value other than "clinic" or "doctor" inserts nothing. A key
	 * missing from queryValues yields null, stored as SQL NULL. Numeric text such as "7" put into
	 * ID or CLINIC_ID is stored as an integer by SQLite's column affinity.
	 */
	public void  insertUser(HashMap<String, String> queryValues, String tbl) {
			SQLiteDatabase database = this.getWritableDatabase();
	        ContentValues values = new ContentValues();
	        if (tbl.equals("clinic")) {
	        values.put("ID", queryValues.get("ID"));
	        values.put("NAME", queryValues.get("NAME"));
	        values.put("PHONE", queryValues.get("PHONE"));
	        values.put("LOCATION", queryValues.get("LOCATION"));
	        values.put("URL", queryValues.get("URL"));
	        values.put("EMAIL", queryValues.get("EMAIL"));
	        values.put("GPS", queryValues.get("GPS"));
	        values.put("DIST", queryValues.get("DIST"));
	        System.out.println(values.toString());
	        database.insert("clinic", null, values);
	        // Closing here means the next getWritableDatabase call reopens the connection.
	        database.close();
	        }
	        if (tbl.equals("doctor")) {
	        values.put("ID", queryValues.get("ID"));
	        values.put("CLINIC", queryValues.get("CLINIC"));
	        values.put("CLINIC_ID", queryValues.get("CLINIC_ID"));
	        values.put("DEPT", queryValues.get("DEPT"));
	        values.put("DOCTOR", queryValues.get("DOCTOR"));
	        values.put("QUALIFICATION", queryValues.get("QUALIFICATION"));
	        values.put("CHAMBER", queryValues.get("CHAMBER"));
	        values.put("OFF", queryValues.get("OFF"));
	        values.put("TIME", queryValues.get("TIME"));
	        values.put("BOOKING", queryValues.get("BOOKING"));
	        values.put("DIST", queryValues.get("DIST"));
	        values.put("SOURCE", queryValues.get("SOURCE"));
	        System.out.println(values.toString());
	        database.insert("doctor", null, values);
	        database.close();
	        }
	        
	}
	/**
	 * Ensures the drug table exists, then appends every row of assets/drug.csv, so each call adds
	 * the whole file again.
	 */
	public void insertDrug(String tbl){
		String query="CREATE TABLE IF NOT EXISTS drug ( ID INTEGER, MANUFECTURER TEXT, NAME TEXT,GENERIC TEXT, STRENGTH TEXT, TYPE TEXT, FOR TEXT)"; 
		SQLiteDatabase database = this.getWritableDatabase();
	        database.execSQL(query);
		try {
			InputStreamReader is = new InputStreamReader(mCtx.getAssets().open(
			            "drug.csv"));
			CSVReader read = new CSVReader(is);
			
			// readAll holds the whole file in memory. Each row needs at least seven fields and a
			// numeric first field. Otherwise an ArrayIndexOutOfBoundsException or
			// NumberFormatException escapes, because only IOException is caught.
			List<String[]> content = read.readAll();
			String sql="INSERT INTO drug VALUES (?,?,?,?,?,?,?);";
			// One statement is compiled once and reused for every row. Bindings persist between
			// executions, and every position is rebound for each row, so no value carries over.
			SQLiteStatement statement = database.compileStatement(sql);
			// A single transaction commits all rows at once instead of one implicit commit per
			// insert.
			database.beginTransaction();
			statement.clearBindings();
        for (String[] row : content) {
            // Positions follow the table's column order. For row ["12","M","N","G","S","T","F"],
            // 12 goes to ID, "M" to MANUFECTURER, "N" to NAME and so on up to "F" in FOR. Binding
            // 3 before 2 has no effect.
            statement.bindLong(1, Long.parseLong(row[0]));
            statement.bindString(3, row[2]);
            statement.bindString(2, row[1]);
            statement.bindString(4, row[3]);
            statement.bindString(5, row[4]);
            statement.bindString(6, row[5]);
            statement.bindString(7, row[6]);
            statement.execute();
            System.out.println(statement.toString());
        }
         // Without setTransactionSuccessful before endTransaction, every insert in the loop would
         // be rolled back.
         database.setTransactionSuccessful();
         database.endTransaction();
         read.close();
		} catch (IOException e) {
			Log.d("input_ex", e.toString());
		}
		 }
	/**
	 * Unlike insertDrug, this drops pharmacy first, so afterwards the table holds exactly the rows
	 * of assets/pharmacy.csv. Each row needs six fields with a numeric first one.
	 */
	public void insertPhar(String tbl){
		SQLiteDatabase database = this.getWritableDatabase();
		String query="DROP TABLE IF EXISTS pharmacy"; 
        database.execSQL(query);
        query="CREATE TABLE IF NOT EXISTS pharmacy ( ID INTEGER, District TEXT, UPZILLA TEXT,NAME TEXT, DETAIL TEXT, PHONE TEXT)"; 
	        database.execSQL(query);
		try {
			InputStreamReader is = new InputStreamReader(mCtx.getAssets().open(
			            "pharmacy.csv"));
			CSVReader read = new CSVReader(is);
			
			List<String[]> content = read.readAll();
			String sql="INSERT INTO pharmacy VALUES (?,?,?,?,?,?);";
			SQLiteStatement statement = database.compileStatement(sql);
			database.beginTransaction();
			statement.clearBindings();
        for (String[] row : content) {
            statement.bindLong(1, Long.parseLong(row[0]));
            statement.bindString(2, row[1]);
            statement.bindString(3, row[2]);
            statement.bindString(4, row[3]);
            statement.bindString(5, row[4]);
            statement.bindString(6, row[5]);
            
            statement.execute();
            System.out.println(statement.toString());
        }
         database.setTransactionSuccessful();
         database.endTransaction();
         read.close();
		} catch (IOException e) {
			Log.d("input_ex", e.toString());
		}
		 }
	/**
	 * Whatever the argument, doctor and clinic are dropped and then recreated empty by onCreate,
	 * ready for fresh insertUser calls.
	 */
	public void delTable(String table) {
		SQLiteDatabase database = this.getWritableDatabase();
		String query;
		query = "DROP TABLE IF EXISTS doctor";
        database.execSQL(query);
		query = "DROP TABLE IF EXISTS clinic";
        database.execSQL(query);
        query = "DROP TABLE IF EXISTS pharmachy";
        database.execSQL(query);
        onCreate(database);
		}

	/**
	 * type is pasted into GROUP BY and ORDER BY, so it must be a column name. With "DEPT", each
	 * map is one department: userId is CLINIC from some row of the group, lavel is the doctor
	 * count and data is the DEPT. Example: three doctors with DEPT "Eye" give lavel "3" and data
	 * "Eye". The text "null" in DEPT marks no department and maps to data "doctors"; DEPT must not
	 * be SQL NULL, or equals is called on null.
	 */
	public ArrayList<HashMap<String, String>> getAllUsers(String type) {
		ArrayList<HashMap<String, String>> usersList = new ArrayList<HashMap<String, String>>();
		String selectQuery = "SELECT CLINIC, DEPT,count(DOCTOR) as num FROM doctor group by "+type+" order by "+type;
		SQLiteDatabase database = this.getWritableDatabase();
		Cursor cursor = database.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
            do {
            	HashMap<String, String> usermap = new HashMap<String, String>();
            	if (type.equals("DEPT"))
            	{
            	usermap.put("userId", cursor.getString(0));
            	usermap.put("lavel", cursor.getString(2));
            	if (!cursor.getString(1).equals("null"))  usermap.put("data", cursor.getString(1)); else usermap.put("data", "doctors");
            	}
            	else
                	{
            		   	// In the non-DEPT branch, userId holds DEPT and data holds CLINIC. The
            		   	// "doctors" fallback is still chosen by DEPT's text, not CLINIC's.
            		   	usermap.put("userId", cursor.getString(1));
                    	usermap.put("lavel", cursor.getString(2));
                    	if (!cursor.getString(1).equals("null"))  usermap.put("data", cursor.getString(0)); else usermap.put("data", "doctors");
                	}
            	
            	usersList.add(usermap);
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
        return usersList;
	}
	public ArrayList<HashMap<String, String>> getAllClinic(String type) {
		ArrayList<HashMap<String, String>> usersList = new ArrayList<HashMap<String, String>>();
		// Same pattern for clinics grouped by the type column. lavel is the clinic count per group
		// and data is DIST, or "doctors" when DIST is the text "null".
		String selectQuery = "SELECT NAME, DIST,count(NAME) as num FROM clinic group by "+type+" order by "+type;
		SQLiteDatabase database = this.getWritableDatabase();
		Cursor cursor = database.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
            do {
            	HashMap<String, String> usermap = new HashMap<String, String>();
            	usermap.put("userId", cursor.getString(0));
            	usermap.put("lavel", cursor.getString(2));
            	if (!cursor.getString(1).equals("null"))  usermap.put("data", cursor.getString(1)); else usermap.put("data", "doctors");
            	
            	usersList.add(usermap);
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
        return usersList;
	}
	/**
	 * Returns every drug row unfiltered: userId is ID, lavel is GENERIC and data is NAME.
	 */
	public ArrayList<HashMap<String, String>> getAllDrug(String type) {
		ArrayList<HashMap<String, String>> usersList = new ArrayList<HashMap<String, String>>();
		String selectQuery = "SELECT * FROM drug";
		SQLiteDatabase database = this.getWritableDatabase();
		Cursor cursor = database.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
            do {
            	HashMap<String, String> usermap = new HashMap<String, String>();
            	// 0ID INTEGER, 1MANUFECTURER TEXT, 2NAME TEXT,3GENERIC TEXT, 4STRENGTH TEXT, 5TYPE TEXT, 6FOR TEXT
            	 usermap.put("userId", cursor.getString(0));
            	 usermap.put("lavel", cursor.getString(3));
            	 usermap.put("data", cursor.getString(2));
            	 usersList.add(usermap);
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
        return usersList;
	}
	public ArrayList<HashMap<String, String>> getDrugDetail(String gen) {
		ArrayList<HashMap<String, String>> usersList = new ArrayList<HashMap<String, String>>();
		// GENERIC must match exactly, and the value is bound as a parameter rather than
		// concatenated.
		String selectQuery = "SELECT * FROM drug where GENERIC=?";
		SQLiteDatabase database = this.getWritableDatabase();
		Cursor cursor = database.rawQuery(selectQuery, new String[] { String.valueOf(gen) });
		if (cursor.moveToFirst()) {
            do {
            	HashMap<String, String> usermap = new HashMap<String, String>();
            	// 0ID INTEGER, 1MANUFECTURER TEXT, 2NAME TEXT,3GENERIC TEXT, 4STRENGTH TEXT, 5TYPE TEXT, 6FOR TEXT
            	 usermap.put("data", cursor.getString(2));
            	 usermap.put("manufecturer", cursor.getString(1));
            	 usermap.put("strength", cursor.getString(4));
            	 usermap.put("type", cursor.getString(5));
            	 usermap.put("for", cursor.getString(6));
            	 // The summary always ends with a comma, e.g.
            	 // "Manufecturer:M,Strength:S,Type:T,For:F,". A SQL NULL column appears as the
            	 // word null in it.
            	 usermap.put("lavel", "Manufecturer:"+cursor.getString(1)+",Strength:"+cursor.getString(4)+",Type:"+cursor.getString(5)+",For:"+cursor.getString(6)+",");
            	 usersList.add(usermap);
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
        return usersList;
	}
	public ArrayList<HashMap<String, String>> getAllPhar(String type) {
		ArrayList<HashMap<String, String>> usersList = new ArrayList<HashMap<String, String>>();
		// First level of the pharmacy drill-down: one map per District with its pharmacy count. A
		// count is never the text "null", so lavel is always set.
		String selectQuery = "SELECT District,count(District) as num FROM pharmacy group by District order by District";
		SQLiteDatabase database = this.getWritableDatabase();
		Cursor cursor = database.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
            do {
            	HashMap<String, String> usermap = new HashMap<String, String>();
            	usermap.put("data", cursor.getString(0));
            	 if (!cursor.getString(1).equals("null"))  usermap.put("lavel", cursor.getString(1));
            	 usersList.add(usermap);
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
        return usersList;
	}
	public ArrayList<HashMap<String, String>> getPharUp(String type) {
		ArrayList<HashMap<String, String>> usersList = new ArrayList<HashMap<String, String>>();
		// Second level: type is the District chosen from getAllPhar's data. Each map is one
		// UPZILLA with its count.
		String selectQuery = "SELECT UPZILLA,count(UPZILLA) as num FROM pharmacy where District=? group by UPZILLA order by UPZILLA";
		SQLiteDatabase database = this.getWritableDatabase();
		Cursor cursor = database.rawQuery(selectQuery, new String[] { String.valueOf(type) });
		if (cursor.moveToFirst()) {
            do {
            	HashMap<String, String> usermap = new HashMap<String, String>();
            	System.out.println(cursor.getString(0));
            	usermap.put("data", cursor.getString(0));
            	 if (!cursor.getString(1).equals("null"))  usermap.put("lavel", cursor.getString(1));
            	 usersList.add(usermap);
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
        return usersList;
	}
	public ArrayList<HashMap<String, String>> getPharUpAll(String dist, String up) {
		ArrayList<HashMap<String, String>> usersList = new ArrayList<HashMap<String, String>>();
		// Third level: pharmacies in one District and UPZILLA, sorted by name. lavel is left out
		// when DETAIL is the text "null", so readers of these maps must allow the key to be
		// missing.
		String selectQuery = "SELECT NAME,DETAIL FROM pharmacy where District=? and UPZILLA=? order by NAME";
		SQLiteDatabase database = this.getWritableDatabase();
		Cursor cursor = database.rawQuery(selectQuery, new String[] { String.valueOf(dist), String.valueOf(up) });
		if (cursor.moveToFirst()) {
            do {
            	HashMap<String, String> usermap = new HashMap<String, String>();
            	System.out.println(cursor.getString(0));
            	usermap.put("data", cursor.getString(0));
            	 if (!cursor.getString(1).equals("null"))  usermap.put("lavel", cursor.getString(1));
            	 usersList.add(usermap);
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
        return usersList;
	}
	public ArrayList<HashMap<String, String>> getSubUsers(String dept) {
		ArrayList<HashMap<String, String>> usersList = new ArrayList<HashMap<String, String>>();
		// Doctors of one department sorted by DOCTOR. did (ID) and cid (CLINIC_ID) are the values
		// getDoctorDetail expects. data is omitted when DEPT is the text "null".
		String selectQuery = "SELECT * FROM doctor where DEPT=? order by DOCTOR";
		SQLiteDatabase database = this.getWritableDatabase();
		Cursor cursor = database.rawQuery(selectQuery, new String[] { String.valueOf(dept) });
		if (cursor.moveToFirst()) {
            do {
            	HashMap<String, String> usermap = new HashMap<String, String>();
            	 if (!cursor.getString(3).equals("null")) usermap.put("data", cursor.getString(4));
            	 usermap.put("lavel", cursor.getString(1));
            	 usermap.put("did", cursor.getString(0));
            	 usermap.put("cid", cursor.getString(2));
            	usersList.add(usermap);
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
        return usersList;
	}
	public ArrayList<HashMap<String, String>> getClinicWise(String clinic) {
		ArrayList<HashMap<String, String>> usersList = new ArrayList<HashMap<String, String>>();
		// Same shape as getSubUsers but filtered by clinic name, and lavel carries DEPT instead of
		// CLINIC.
		String selectQuery = "SELECT * FROM doctor where CLINIC=? order by DOCTOR";
		SQLiteDatabase database = this.getWritableDatabase();
		Cursor cursor = database.rawQuery(selectQuery, new String[] { String.valueOf(clinic) });
		if (cursor.moveToFirst()) {
            do {
            	HashMap<String, String> usermap = new HashMap<String, String>();
            	 if (!cursor.getString(3).equals("null")) usermap.put("data", cursor.getString(4));
            	 usermap.put("lavel", cursor.getString(3));
            	 usermap.put("did", cursor.getString(0));
            	 usermap.put("cid", cursor.getString(2));
            	usersList.add(usermap);
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
        return usersList;
	}
	public ArrayList<HashMap<String, String>> getClinicDistWise(String dist) {
		ArrayList<HashMap<String, String>> usersList = new ArrayList<HashMap<String, String>>();
		// Clinics of one DIST: data is NAME, lavel is URL, did is LOCATION and cid is ID.
		String selectQuery = "SELECT * FROM clinic where DIST=? order by DIST";
		SQLiteDatabase database = this.getWritableDatabase();
		Cursor cursor = database.rawQuery(selectQuery, new String[] { String.valueOf(dist) });
		if (cursor.moveToFirst()) {
            do {
            	HashMap<String, String> usermap = new HashMap<String, String>();
            	 if (!cursor.getString(3).equals("null")) usermap.put("data", cursor.getString(1));
            	 usermap.put("lavel", cursor.getString(4));
            	 usermap.put("did", cursor.getString(3));
            	 usermap.put("cid", cursor.getString(0));
            	usersList.add(usermap);
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
        return usersList;
	}
	
	public ArrayList<HashMap<String, String>> getOnline() {
		ArrayList<HashMap<String, String>> usersList = new ArrayList<HashMap<String, String>>();
		String selectQuery = "SELECT * FROM users where ONLINE='1' order by DIST,BRANCH";
		SQLiteDatabase database = this.getWritableDatabase();
		Cursor cursor = database.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
            do {
            	HashMap<String, String> usermap = new HashMap<String, String>();
            	 // data takes the first column among 3, 2 and 1 whose text is not "null", falling
            	 // back to column 1.
            	 if (!cursor.getString(3).equals("null")) usermap.put("data", cursor.getString(3));
            	 else if (!cursor.getString(2).equals("null")) usermap.put("data", cursor.getString(2));
            	 else usermap.put("data", cursor.getString(1));
            	 usermap.put("lavel", cursor.getString(0));
            	usersList.add(usermap);
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
        return usersList;
	}
	public ArrayList<HashMap<String, String>> getDoctorDetail(String did, String cid) {
		ArrayList<HashMap<String, String>> usersList = new ArrayList<HashMap<String, String>>();
		// Looks the doctor up by ID and joins the clinic whose ID equals the doctor's CLINIC_ID. A
		// doctor whose CLINIC_ID matches no clinic yields an empty list, and several matching
		// clinic rows yield several maps.
		String selectQuery = "SELECT d.CLINIC,d.DEPT,d.DOCTOR,d.QUALIFICATION,d.BOOKING, c.PHONE, d.OFF, d.TIME,c.LOCATION,d.CHAMBER from doctor d, clinic c where d.ID=?"+
				" and d.CLINIC_ID=c.ID";
		SQLiteDatabase database = this.getWritableDatabase();
		Cursor cursor = database.rawQuery(selectQuery, new String[] { String.valueOf(did) });
		if (cursor.moveToFirst()) {
            do {
            	HashMap<String, String> usermap = new HashMap<String, String>();
            	usermap.put("CLINIC", cursor.getString(0));
            	usermap.put("DEPT", cursor.getString(1));
            	usermap.put("DOCTOR", cursor.getString(2));
            	usermap.put("QUALIFICATION", cursor.getString(3));
            	String booking = null;
            	if (cursor.getString(4) != null)  booking=cursor.getString(4);
            	// BOOKING merges the doctor's booking text with the clinic phone. "B" and "P" give
            	// "B,P"; if either is NULL, only the other is used; if both are NULL, the value is
            	// null.
            	if (cursor.getString(5) != null)  if (booking != null) booking+=","+cursor.getString(5); else booking=cursor.getString(5);
            	usermap.put("BOOKING", booking);
            	usermap.put("OFF", cursor.getString(6));
            	usermap.put("TIME", cursor.getString(7));
            	// CHAMBER joins clinic LOCATION and doctor CHAMBER with a space; a NULL part shows
            	// as the word null.
            	usermap.put("CHAMBER", cursor.getString(8)+" "+cursor.getString(9));
						usersList.add(usermap);
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
        return usersList;
	}
	public ArrayList<HashMap<String, String>> getSearch(String strDis,
			String strSear) {
		ArrayList<HashMap<String, String>> usersList = new ArrayList<HashMap<String, String>>();
		 String selectQuery = "SELECT userId,userName,dis from users WHERE dis=?"
					+ " and "+"userName"+" LIKE ?";
		 SQLiteDatabase database = this.getWritableDatabase();
	        // Wrapping strSear in % makes LIKE a substring match. Any % or _ typed by the user
	        // also acts as a wildcard.
	        Cursor cursor = database.rawQuery(selectQuery, new String[] { String.valueOf(strDis), "%" + strSear + "%" });
	        if (cursor.moveToFirst()) {
	            do {
	            	HashMap<String, String> usermap = new HashMap<String, String>();
	            	 
	            	//cursor.getString(0) is USERID
	            	usermap.put("userId", cursor.getString(0));
	            	usermap.put("phone", cursor.getString(1));
	                
	                usersList.add(usermap);
	            } while (cursor.moveToNext());
	        }
	        cursor.close();
	        database.close();
	        return usersList;
	}}
