/*
 * Persists a login session in the private SharedPreferences file "DOCTORS". createLoginSession
 * writes a logged-in flag plus the user's fields, and getUserDetails reads them back, giving null
 * for any never written. logoutUser wipes the file and opens Activity_Login. checkLogin and
 * LoginCK both rely on isLoggedIn, whose flag defaults to false when absent. The email field with
 * its setter and getter lives only in this object and is never stored.
 */
package com.soltetix.doctors.Class;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.soltetix.doctors.Activity_Login;

import java.util.HashMap;

public class SessionManager {
	private String email ;
	public void setEmail(String Email)  { email=Email; }
	public String getEmail() {  return email; }
	 SharedPreferences pref;
	    /**
	     * One editor, made in the constructor, is shared by every write; clear and put calls stay
	     * pending until commit.
	     */
	    SharedPreferences.Editor editor;
	    Context _context;
	    int PRIVATE_MODE = Context.MODE_PRIVATE;
	    private static final String PREF_NAME = "DOCTORS";
	    private static final String IS_LOGIN = "IsLoggedIn";
	    public static final String KEY_EMAIL = "email";
	    public static final String KEY_NAME = "name";
	    public static final String KEY_DIST = "DIST";
	    public static final String KEY_BLOOD = "BLOOD";
	    public static final String KEY_MOBILE = "MOBILE";
	    public static final String KEY_USERTYPE="userType";
	    public static final String KEY_USER_ID="userId";
	    public SessionManager(Context context){
	        this._context = context;
	        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
	        editor = pref.edit();
	    }
	    public void createLoginSession(String userType, String email,String name, String BLOOD,String DIST,String MOBILE,String userId){
	        // Writing the flag and the fields in one commit stores them together; commit writes
	        // synchronously before returning.
	        editor.putBoolean(IS_LOGIN, true);
	        editor.putString(KEY_USERTYPE, userType);
	        editor.putString(KEY_EMAIL, email);
	        editor.putString(KEY_BLOOD, BLOOD);
	        editor.putString(KEY_NAME, name);
	        editor.putString(KEY_DIST, DIST);
	        editor.putString(KEY_MOBILE, MOBILE);
	        editor.putString(KEY_USER_ID, userId);
	        editor.commit();
	    }       
	    public void checkLogin(){
	        if(!this.isLoggedIn()){
	            Intent i = new Intent(_context, Activity_Login.class);
	            // setFlags right after replaces the CLEAR_TOP flag, so this intent carries only
	            // NEW_TASK. NEW_TASK lets startActivity work from a non-Activity context.
	            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            _context.startActivity(i);
	        }
	      }
	    /**
	     * Returns the inverse of isLoggedIn: true means no session is stored.
	     */
	    public boolean LoginCK(){
	        if(!this.isLoggedIn()){
	          return true;
	        }
			return false;
	    }
	    public HashMap<String, String> getUserDetails() {
	        HashMap<String, String> user = new HashMap<String, String>();
	        user.put(KEY_USERTYPE, pref.getString(KEY_USERTYPE, null));
	        user.put(KEY_EMAIL, pref.getString(KEY_EMAIL, null));
	        user.put(KEY_BLOOD, pref.getString(KEY_BLOOD, null));
	        user.put(KEY_NAME, pref.getString(KEY_NAME, null));
	        user.put(KEY_DIST, pref.getString(KEY_DIST, null));
	        user.put(KEY_MOBILE, pref.getString(KEY_MOBILE, null));
	        user.put(KEY_USER_ID, pref.getString(KEY_USER_ID, null));
	        return user;
	    }
	    /**
	     * Clear session details
	     * */
	    public void logoutUser(){
	        // clear removes every key in the file, IS_LOGIN included, so isLoggedIn returns false
	        // afterwards.
	        editor.clear();
	        editor.commit();
	        Intent i = new Intent(_context, Activity_Login.class);
	        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        _context.startActivity(i);
	    }
	    public boolean isLoggedIn(){
	        return pref.getBoolean(IS_LOGIN, false);
	    }
}
